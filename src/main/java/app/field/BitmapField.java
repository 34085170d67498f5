/*
 * Shows one image from a bound row inside a form field, scaling it to fit width and height limits
 * taken from the field's Control and the display. Values arrive through setValue, either directly
 * or through onChange and the inherited bindRow when the bound row changes. loadImage measures the
 * bytes, picks a target size, decodes them, sizes the view with padding added, and keeps the
 * source bytes in imageData. onSizeChanged recomputes the limits and reloads from imageData, so
 * imageData must always hold the unscaled source. captureSignature sends captured bytes down the
 * same path and then fires the field's callback.
 */
package app.field;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import app.combo.ItemActionListener;
import app.combo.ItemList;
import app.combo.MenuHost;
import app.database.ColumnValue;
import app.database.Row;
import app.database.TableDescriptor;
import app.support.DeviceHelper;
import app.support.ImageSaver;
import app.form.Control;
import app.listener.ViewHost;
import app.image.base.AbstractImageField;
import app.log.AppLogger;
import app.ui.BorderStyles;
import listeners.CursorListener;

import com.sun.lwuit.c.a_2;
import com.sun.lwuit.s;

import java.io.ByteArrayOutputStream;

/**
 * The inherited setRowData adds this field as a listener on the bound row, which is how onChange
 * and onReset get called.
 */
public final class BitmapField extends AbstractImageField implements CursorListener, ViewHost
{
   private s bitmapView;
   private s captionView;
   /**
    * Returned by getValue. It is null after a clear, reset, refresh or release.
    */
   private byte[] imageData;
   /**
    * Controls captureSignature: 0 and 1 keep the captured bytes as they are, and any other value
    * flattens them onto white and re-encodes them as JPEG.
    */
   private int imageMode = 0;
   /**
    * Width from Control.computeWidth. Zero means no width limit, so maxWidth falls back to
    * com.sun.lwuit.l.b().o().
    */
   private int scaleValue;
   private int maxWidth;
   /**
    * A zero maxHeight makes loadImage enforce only the width.
    */
   private int maxHeight;

   private BitmapField(Control info, MenuHost host, int mode)
   {
      super(host, info);

      a(new com.sun.lwuit.e.b_2(2));
      // mode goes to computeWidth, and the caption height is then derived from that width.
      scaleValue = info.computeWidth(mode);
      int height = info.computeHeight(scaleValue);
      // The view is a BitmapFieldRefresher, so its b(int, int) callback calls back into bindData
      // on this field.
      bitmapView = new BitmapFieldRefresher(this);
      bitmapView.d(4);
      bitmapView.c(info.isSearchable());

      applyFieldStyle(bitmapView, info);

      // this field can have a caption above the image
      if (height != 0 && info.getLabel() != null && info.getLabel().length() != 0)
      {
         // Created only for a nonzero height and a non-empty label, so captionView may stay null;
         // refreshLayout and onSizeChanged check for that.
         captionView = new s();
         captionView.e(info.getLabel());
         captionView.u_().a(theme);
         f(captionView);
      }

      f(bitmapView);

      // limits used when scaling loaded images
      maxHeight = (info.getPreferredWidthOrNull() == null ? 0: info.getPreferredWidthOrNull());
      maxHeight = (maxHeight == 0 ? com.sun.lwuit.l.b().p(): maxHeight);
      maxWidth = (scaleValue == 0 ? com.sun.lwuit.l.b().o(): scaleValue);
   }

   public static BitmapField create(Control info, MenuHost host, int mode)
   {
      return new BitmapField(info, host, mode);
   }

   /**
    * Scales only when a limit is exceeded, and keeps the aspect ratio. Example: maxWidth 300,
    * maxHeight 0 and a 600x400 image (aspect 1.5) give fitToBounds(imageDim, 300, 200). With
    * maxHeight 200, a 250x400 image passes the width test but fails the height test, so aspect
    * 0.625 gives fitToBounds(imageDim, 125, 200).
    */
   private void loadImage(byte[] data)
   {
      try
      {
         a_2 imageDim = DeviceHelper.getImageSize(data);
         int imageWidth = imageDim.a(), imageHeight = imageDim.b();
         double aspect = (double) imageWidth / imageHeight;
         a_2 useDim = null;

         if (maxHeight == 0)
         {
            // no height limit, only the width is enforced
            if (imageWidth > maxWidth)
               useDim = ColumnValue.fitToBounds(imageDim, maxWidth, (int) (maxWidth / aspect));
         }
         else
         {
            // When both limits are exceeded, the width branch wins and passes both bounds to
            // fitToBounds.
            if (imageWidth > maxWidth)
               useDim = ColumnValue.fitToBounds(imageDim, maxWidth, maxHeight);

            else if (imageHeight > maxHeight)
            {
               useDim = ColumnValue.fitToBounds(imageDim, (int) (maxHeight * aspect), maxHeight);
            }
         }

         // compute and set size before display
         if (useDim == null)
            bitmapView.c(com.sun.lwuit.m.a(data, data.length));
         else
         {
            // Only the scaled path replaces imageDim, so the sizing below uses the decoded size.
            bitmapView.c(DeviceHelper.decodeScaled(data, imageDim, useDim));
            imageDim = useDim;
         }

         // add margin border values so target size is modified
         imageHeight = imageDim.b();
         imageWidth = imageDim.a();
         // The style value is doubled and added to each dimension. For example, 300x200 with a
         // value of 4 becomes 308x208.
         int padding = bitmapView.u_().e(0) * 2;
         imageDim.b(imageHeight + padding);
         imageDim.a(imageWidth + padding);
         bitmapView.a(imageDim);

         // The unscaled bytes are kept so onSizeChanged can rescale from the source.
         imageData = data;
      }
      catch (Exception e)
      {
         // imageData is assigned only after every step succeeds, so a failure keeps the previous
         // bytes.
         AppLogger.logAndSend("invalid img: " + e.getMessage());
      }
   }

   @Override
   public final void onReset()
   {
      getOwnerHandler().setCurrentItem(this);
   }

   @Override
   public final void onChange(Row row, String colName, int rowsAffected)
   {
      // The busy flag is cleared in finally, even if bindRow throws. Passing false means bindRow
      // does not reset first.
      getOwnerHandler().setBusy(true);
      try
      {
         bindRow(row, false);
      }
      finally
      {
         getOwnerHandler().setBusy(false);
      }
   }

   @Override
   public final void setValue(Object value)
   {
      // The size before the update is kept, so relayout only happens on a real change.
      a_2 current = bitmapView.A();
      int prevH = current.b(), prevW = current.a();

      if (value != null)
      {
         if (value instanceof byte[])
            loadImage((byte[]) value);

         else if (value instanceof String)
         {
            // An empty string clears the image; any other string is turned into bytes by
            // TableDescriptor.decodeToBytes.
            if (value.equals(""))
            {
               // Clearing leaves the view's current size as it is.
               bitmapView.c((com.sun.lwuit.q) null);
               imageData = null;
            }
            else
               loadImage(TableDescriptor.decodeToBytes((String) value));
         }
         else AppLogger.logAndSend("invalid value type in bitmap");
      }
      else if (getFieldInfo().getHint() != null)
         loadImage(TableDescriptor.decodeToBytes(getFieldInfo().getHint()));

      else
      {
         // With no value and no hint, the image is removed and the view keeps a box of maxWidth by
         // the adjustWidth height, so the empty field still takes up space.
         bitmapView.c((com.sun.lwuit.q) null);
         int height = app.ui.BorderStyles.adjustWidth(BorderStyles.defaultSize, getFieldInfo().getPreferredWidth());
         bitmapView.a(new a_2(maxWidth, height));
         imageData = null;
      }

      current = bitmapView.A();
      int newW = current.a();

      if (prevH != current.b() || prevW != newW)
      {
         // the size changed, so the containing form has to lay out again
         com.sun.lwuit.o frame = ab();
         if (frame != null)
            frame.r_();
      }
   }

   @Override
   public final void setEditable(boolean editable)
   {
      // no action implemented
   }

   /**
    * refresh clears imageData again and then shows the hint or the empty box.
    */
   public final void reset()
   {
      if (imageData != null)
         imageData = null;

      refresh();
   }

   public final void captureSignature()
   {
      // Out-parameter: slot 0 is read as the captured bytes only after captureSignature returns
      // true.
      Object[] storage = new Object[1];

      if (DeviceHelper.captureSignature(storage))
      {
         byte[] data = (byte[]) storage[0];

         // data contains the image and mode contains the type
         int mode = imageMode;
         if ((data != null) && (mode != 0))
         {
            // Drawing onto a white-filled RGB_565 copy turns transparent pixels white. The copy is
            // then re-encoded as JPEG at quality 50.
            Bitmap bmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            // need white background
            if (mode != 1)
            {
               Bitmap copy = Bitmap.createBitmap(bmap.getWidth(), bmap.getHeight(), Bitmap.Config.RGB_565);
               Canvas gfx = new Canvas(copy);
               gfx.drawColor(Color.WHITE);
               gfx.drawBitmap(bmap, 0, 0, null);

               ByteArrayOutputStream output = new ByteArrayOutputStream();
               copy.compress(Bitmap.CompressFormat.JPEG, 50, output);
               data = output.toByteArray();
            }
         }

         if (data != null)
            loadImage(data);

         // have the same effect as a button press
         ItemActionListener cb = getCallback();
         // The callback fires whenever the capture returned true, even if no bytes were produced.
         if (cb != null)
            cb.onItemAction(this, 0);
      }
   }

   /**
    * Opens the last loaded image in the device's image viewer, as ImagePage.showPhoto does.
    */
   public final void showSignature()
   {
      if (imageData != null)
         ImageSaver.saveImage(imageData);
   }

   @Override
   public final void refreshLayout()
   {
      // The caption is skipped when it was never created.
      applyLayoutInfo(bitmapView, layoutInfo);
      if (captionView != null)
         applyLayoutInfo(captionView, layoutInfo);
   }

   protected final boolean bindData()
   {
      ItemList itemList = new ItemList();
      // runIfSingle runs only when loadFromBinding built a menu, because && short-circuits.
      return loadFromBinding(itemList) && app.actions.BaseCommand.runIfSingle(itemList);
   }

   public final int getImageMode()
   {
      return imageMode;
   }

   @Override
   public final Object getValue()
   {
      return imageData;
   }

   @Override
   public final void onSizeChanged(int max, int screen)
   {
      // Limits and image are rebuilt only when the computed width changes. Here maxHeight falls
      // back to the screen argument rather than the framework value used by the constructor.
      int oldMax = scaleValue;
      scaleValue = fieldInfo.computeWidth(max);

      if (captionView != null)
      {
         int height = fieldInfo.computeHeight(scaleValue);
         // The caption height is updated on every call, even when the width is unchanged.
         captionView.g(height);
      }

      if (oldMax != scaleValue)
      {
         // derive the usable height and width during reflow
         maxHeight = (fieldInfo.getPreferredWidthOrNull() == null ? 0: fieldInfo.getPreferredWidthOrNull());
         maxHeight = (maxHeight == 0 ? screen: maxHeight);
         maxWidth = (scaleValue == 0 ? com.sun.lwuit.l.b().o(): scaleValue);

         // loadImage stores the same array again.
         if (imageData != null)
            loadImage(imageData);
      }
   }

   public final void refresh()
   {
      // imageData is cleared first so that setValue(null) shows the hint or the empty box.
      // setRowData(null) then detaches this field from its row.
      imageData = null;
      setValue(null);
      setLayoutInfo(getFieldInfo().getBox(), getFieldInfo().getLayout());
      setRowData(null);
   }

   public final void setImageMode(int mode)
   {
      imageMode = mode;
   }

   @Override
   public final void release()
   {
      imageData = null;

      if (bitmapView != null)
      {
         // The view's current image is handed to recycleImage before the reference is dropped.
         DeviceHelper.recycleImage(bitmapView.aB());
         bitmapView.c((com.sun.lwuit.q) null);
      }
   }
}
