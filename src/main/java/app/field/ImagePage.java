/*
 * Displays a bitmap inside an ImageContainer, with a caption widget only when the control has a
 * non-zero computed height and a non-empty label. Non-empty values arrive as byte arrays or
 * encoded strings through setValue, accept or reloadImage, and go to loadImage, which scales the
 * image within maxWidth and maxHeight, sizes the widget with its insets, keeps the unscaled bytes
 * in localImage and notifies the callback. onSizeChanged recomputes the bounds and reloads
 * localImage, so rescaling starts from the stored bytes. setValue refreshes the enclosing form
 * when the widget's size changes.
 */
package app.field;

import app.actions.BaseCommand;
import app.combo.ItemActionListener;
import app.combo.ItemList;
import app.combo.MenuHost;
import app.image.base.AbstractImageField;
import app.database.ColumnValue;
import app.database.Row;
import app.database.TableDescriptor;
import app.form.Control;
import app.listener.ByteArrayListener;
import app.log.AppLogger;
import app.support.DeviceHelper;
import app.support.ImageSaver;
import app.ui.BorderStyles;

/**
 * A field for bitmap images
 */
public final class ImagePage extends AbstractImageField implements
		ByteArrayListener {

	private byte[] localImage;

	private com.sun.lwuit.s imgWid, cappWid;

	/**
	 * imageIndex holds the field width computed from the available width, and is compared to skip
	 * rescaling when the width has not changed.
	 */
	private int imageIndex, maxHeight, maxWidth;

	private ImagePage(Control ctrl, MenuHost owner, int width) {
		super(owner, ctrl);

		a(new com.sun.lwuit.e.b_2(2));

		imageIndex = ctrl.computeWidth(width);
		int thisHeight = ctrl.computeHeight(imageIndex);

		com.sun.lwuit.s imageWidget = new ImageContainer(this);
		imageWidget.d(4);
		imageWidget.c(ctrl.isSearchable());
		
		applyFieldStyle(imageWidget, ctrl);

		imgWid = imageWidget;

		String cap = ctrl.getLabel();

		if (thisHeight != 0 && cap != null && cap.length() != 0) {
			cappWid = new com.sun.lwuit.s();
			cappWid.e(ctrl.getLabel());
			cappWid.u_().a(theme);
			f(cappWid);
		}

		f(imgWid);

		// The preferred width, or 0 when absent, is passed as the height bound.
		maxMaxWidthInit(ctrl.getPreferredWidthOrNull() == null ? 0 : ctrl.getPreferredWidthOrNull());
	}

	private void maxMaxWidthInit(int prefHeight) {

		// A zero bound falls back to l.b().p() for height and l.b().o() for width.
		maxHeight = (prefHeight == 0) ? com.sun.lwuit.l.b().p() : prefHeight;
		maxWidth = (imageIndex == 0) ? com.sun.lwuit.l.b().o() : imageIndex;
	}

	/**
	 * Creates an image field instance
	 * 
	 * @param ctrl
	 *            the control description
	 * @param owner
	 *            the owning host
	 * @param width
	 *            the available width
	 * @return a field instance
	 */
	public static ImagePage create(Control ctrl, MenuHost owner, int width) {
		return new ImagePage(ctrl, owner, width);
	}

	private void loadImage(byte[] dataLoc) {

		try {
			com.sun.lwuit.c.a_2 dim = DeviceHelper.getImageSize(dataLoc);
			int width = dim.a();
			int height = dim.b();

			// r is width over height, e.g. 800x400 gives 2.0.
			double r = (double) width / height;

			com.sun.lwuit.c.a_2 newSize = null;

			// With maxHeight 0 only width limits, e.g. 800x400 with maxWidth 200 fits 200x100;
			// otherwise a too-wide image fits maxWidth by maxHeight, and a too-tall one gets width
			// maxHeight*r, e.g. 100x600 with maxHeight 300 gives 50x300. Images within bounds keep
			// newSize null.
			if (maxHeight == 0) {
				// resize by width
				if (width > maxWidth) {
					newSize = ColumnValue.fitToBounds(dim, maxWidth, (int) (maxWidth / r));
				}
			}

			else if (width > maxWidth) {
				// resize to the maximal size
				newSize = ColumnValue.fitToBounds(dim, maxWidth, maxHeight);
			}

			else if (height > maxHeight) {
				// resize by height possibly getting width out of area
				newSize = ColumnValue.fitToBounds(dim, (int) (maxHeight * r), maxHeight);
			}

			// A null newSize decodes at full size; otherwise dim becomes the scaled size used
			// below.
			if (newSize == null) {
				imgWid.c(com.sun.lwuit.m.a(dataLoc, dataLoc.length));
			}

			// resize the area to the new image size and apply the image
			else {
				imgWid.c(DeviceHelper.decodeScaled(dataLoc, dim, newSize));
				dim = newSize;
			}

			// Twice the style's e(0) value is added to both dimensions, e.g. 200x100 with e(0) = 4
			// becomes 208x108.
			int height1 = dim.b(),

			width1 = dim.a(),

			heightInsets = imgWid.u_().e(0) * 2;

			dim.b(height1 + heightInsets);

			dim.a(width1 + heightInsets);

			imgWid.a(dim);

			// The unscaled bytes are kept so later size changes rescale from the source, not from
			// a reduced image.
			localImage = dataLoc;

			ItemActionListener ac = getCallback();
			if (ac != null)
				ac.onItemAction(this, 0);

		} catch (Exception e1) {
			// A failure before localImage is assigned keeps the previous bytes and skips the
			// callback.
			AppLogger.logAndSend("invalid img: " + e1.getMessage());
		}
	}

	public final void onReset() {
		getOwnerHandler().setCurrentItem(this);
	}

	public final void onChange(Row entity, String attr, int op) {
		// Cleared in finally, so the busy flag resets even when binding throws.
		getOwnerHandler().setBusy(true);
		try {
			bindRow(entity, false);
		} finally {
			getOwnerHandler().setBusy(false);
		}
	}

	/**
	 * Sets the image byte data or the image from an encoded string
	 * 
	 * @param value
	 *            the value of the image, either a string or the byte data
	 */
	public final void setValue(Object value) {

		// maintain value size
		com.sun.lwuit.c.a_2 vDim = imgWid.A();
		// The size before the change is recorded so the form is refreshed only when it differs
		// afterwards.
		int orHeight = vDim.b();
		int orWidth = vDim.a();

		String hint = getFieldInfo().getHint();

		if (value == null) {

			// Without a hint, the image is cleared and the widget takes a placeholder size of
			// maxWidth by the adjusted preferred width.
			if (hint != null && hint.length() > 0)


				loadImage(TableDescriptor.decodeToBytes(hint));

			else {
				imgWid.c((com.sun.lwuit.q) null);

				int heightPref = BorderStyles.adjustWidth(BorderStyles.defaultSize, getFieldInfo().getPreferredWidth());

				imgWid.a(new com.sun.lwuit.c.a_2(maxWidth, heightPref));

				localImage = null;
			}
		}

		else if (value instanceof byte[])
			loadImage((byte[]) value);

		else if (value instanceof String) {
			String dataLoc = (String) value;
			// An empty string clears the image without resizing the widget.
			if (dataLoc.equals("")) {
				imgWid.c((com.sun.lwuit.q) null);
				localImage = null;
			} else
				loadImage(TableDescriptor.decodeToBytes(dataLoc));
		}

		else {
			// Other types are logged and change nothing.
			AppLogger.logAndSend("invalid value type in bitmap");
		}

		// refresh container if image size has been changed

		com.sun.lwuit.c.a_2 dConstr = imgWid.A();
		int newHeig = dConstr.b();

		// A change in either dimension calls r_() on the form from ab(), when there is one.
		if (orHeight != newHeig || orWidth != dConstr.a()) {
			com.sun.lwuit.o frm = ab();
			if (frm != null)
				frm.r_();
		}
	}

	public final void setEditable(boolean edit) {
	}

	public final void accept(byte[] data) {
		loadImage(data);
	}

	public final void showPhoto() {

		// Does nothing until an image has been loaded.
		if (localImage != null)
			ImageSaver.saveImage(localImage);
	}

	public final void capturePhoto() {
		// Passes this field, whose accept method sends received bytes to loadImage.
		app.jsbridge.ScriptRunner.fetchBytes(this);
	}

	public final void reloadImage() {
		byte[] byteArr = DeviceHelper.pickImageFile();
		// A null result leaves the current image.
		if (byteArr != null) {

			loadImage(byteArr);
		}
	}

	@Override
	public final void refreshLayout() {
		applyLayoutInfo(imgWid, layoutInfo);
		if (cappWid != null)
			applyLayoutInfo(cappWid, layoutInfo);
	}

	protected final boolean checkCondition() {

		ItemList ac = new ItemList();

		// True only when the binding loads commands and runIfSingle runs one.
		return loadFromBinding(ac) && BaseCommand.runIfSingle(ac);
	}

	/**
	 * @see app.image.base.AbstractImageField#getValue()
	 */
	public final Object getValue() {
		return localImage;
	}

	public final void onSizeChanged(int width, int height) {

		int oldWidth = imageIndex;

		imageIndex = fieldInfo.computeWidth(width);

		// The caption height is updated on every call, even when the width is unchanged.
		if (cappWid != null) {
			cappWid.g(fieldInfo.computeHeight(imageIndex));
		}
		// A changed height alone does not recompute bounds or rescale.
		if (oldWidth == imageIndex) {
			return;
		}

		Integer ovrwidth = fieldInfo.getPreferredWidthOrNull();

		// A non-zero preferred width overrides the height argument, e.g. preferred null and height
		// 300 gives a bound of 300.
		maxHeight = (ovrwidth == null ? 0 : ovrwidth) == 0 ? height : ovrwidth;

		maxWidth = (imageIndex == 0) ? com.sun.lwuit.l.b().o() : imageIndex;

		// scale already set image
		if (localImage != null) {
			loadImage(localImage);
		}
	}

	@Override
	public final void reset() {
		// Cleared first so setValue(null) falls back to the hint or the placeholder.
		localImage = null;
		setValue(null);
		setLayoutInfo(getFieldInfo().getBox(), getFieldInfo().getLayout());

		setRowData(null);
	}

	@Override
	public final void release() {
		localImage = null;
		if (imgWid != null) {
			DeviceHelper.recycleImage(imgWid.aB());
			imgWid.c((com.sun.lwuit.q)null);
		}
	}
}
