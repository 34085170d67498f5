/*
 * Builds a clickable field from a control description: the formula holds a Base64 icon, onClick a
 * pressed icon source and the label the caption, and the button constructor is chosen by which of
 * these are present. The field registers itself as the button's listener, and both the callback
 * a(...) and b(int, int) run executeActions. That method first tries a single command loaded from
 * the binding and otherwise evaluates each primary section's rule against a looked-up item value
 * or this field's own text. StyledButton reads icon, pressedIcon and showIcons from this field
 * while styling and painting.
 */
package app.field;

import app.actions.ActionExecutor;
import app.actions.BaseCommand;
import app.actions.ItemState;
import app.combo.ItemList;
import app.combo.MenuHost;
import app.image.base.AbstractImageField;
import app.database.Row;
import app.form.Control;
import app.form.Section;
import app.form.SectionList;
import app.listener.DataHost;
import app.codec.Base64Encoder;
import app.log.AppLogger;
import app.ui.BorderStyles;

import java.io.IOException;

/**
 * A field approaching button functions
 */
public final class ButtonPage extends AbstractImageField implements
		app.listener.ViewHost, com.sun.lwuit.b.a_2 {

	private StyledButton button;

	// the current value
	private String text;


	/**
	 * Both stay null when the formula is empty or decoding fails; StyledButton uses pressedIcon in
	 * place of icon only while aa() is true.
	 */
	com.sun.lwuit.q icon = null, pressedIcon = null;

	boolean showIcons = true;

	private ButtonPage(Control ctrl, MenuHost owner, int width) {
		super(owner, ctrl);

		// icon sources
		String icSource = ctrl.getFormula();

		// Must be set before any StyledButton is built, because its constructors read showIcons.
		showIcons = ctrl.isExpandable();

		String pressedICon = ctrl.getOnClick();
		if (icSource != null && !icSource.equals("")) {

			try {

				byte[] btn = new Base64Encoder().decode(icSource);
				icon = com.sun.lwuit.q.a(btn, btn.length);

				// The pressed icon is loaded only when a formula icon exists, so an onClick value
				// alone has no effect.
				if (pressedICon != null && !pressedICon.equals("")) {
					pressedIcon = com.sun.lwuit.q.a(pressedICon);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// checks for both background and caption
		String caption = ctrl.getLabel();

		if (icon != null && caption != null) {
			button = new StyledButton(this, caption, icon);
		} else if (icon != null) {
			button = new StyledButton(this, icon);
		} else if (caption != null) {
			button = new StyledButton(this, caption);
		} else {
			button = new StyledButton(this);
		}

		// listen for button actions
		button.a((com.sun.lwuit.b.a_2) this);

		if (pressedIcon != null) {
			button.a(pressedIcon);
		}

		com.sun.lwuit.g.d padDir = button.ah();
		com.sun.lwuit.g.d iPadDir = button.ai();

		// butHeight reads padDir before its insets are cleared below; nMin is the larger of the
		// preferred width and butHeight, e.g. preferred 20 and butHeight 30 give 30.
		int butHeight = padDir.e(2) * 2 + theme.a();

		int nMin = ctrl.getPreferredWidth() > butHeight ? (int) ctrl
				.getPreferredWidth() : butHeight;

		button.a(new com.sun.lwuit.c.a_2(ctrl.computeWidth(width), BorderStyles
				.adjustWidth(BorderStyles.defaultSize, nMin)));

		// remove insets
		padDir.b(0, 0, 0, 0);
		// Zeroed only after sizing, so the size set above still reflects the original padding.
		iPadDir.b(0, 0, 0, 0);

		button.a(iPadDir);

		f(button);
	}

	public static ButtonPage create(Control ctrl, MenuHost owner, int width) {
		return new ButtonPage(ctrl, owner, width);
	}

	private boolean executeActions() {

		// Paired with the call in the finally block, so a(true) runs even when a rule or command
		// throws.
		com.sun.lwuit.l.b().a(false);

		try {

			ItemList ac = new ItemList();

			// When a single bound command runs, no section rules are evaluated.
			if (loadFromBinding(ac) && BaseCommand.runIfSingle(ac)) {
				return true;
			}

			SectionList tForm = getFieldInfo().getPrimarySections();

			if (tForm != null) {

				DataHost ast = getEditor();

				ItemState frmCont = new ItemState(ast.getRoot(),
						getOwnerHandler().getTheme(), ast.getStyle(),
						getOwnerHandler(), ast);


				frmCont.setView(this);

				for (int i = 0; i < tForm.getCount(); i++) {
					
					Section gd = tForm.getSection(i);
					
					// An exception in one section is logged and the loop continues with the next.
					try {

						app.listener.ViewHost targ = frmCont.getListener()
								.lookupItem(gd.getCaption());
						
						// When the caption names no item, the rule is tested against this field's
						// own text.
						Object value = targ != null ? targ.getValue() : text;
						
						// A true rule runs the section's forms; a false rule runs rule actions
						// only when the section has subsections.
						if (ActionExecutor.evaluateRule(gd, value)) {
							ActionExecutor.runRuleForms(gd, frmCont);
						}

						else if (gd.getSubsections().size() > 0) {
							ActionExecutor.runActionsForRule(gd, frmCont);
						}

					} catch (Exception e) {
						AppLogger.logError("executeAction", e);
					}
				}
			}

		} finally {
			com.sun.lwuit.l.b().a(true);
		}

		return true;
	}

	public final void onReset() {
		getOwnerHandler().setCurrentItem(this);
	}

	public final void setRowData(Row e) {
		
	}

	public final void onChange(Row entity, String attr, int op) {
		bindRow(entity, false);
	}

	@Override
	public final void a(com.google.zxing.client.android.c.n event) {
		executeActions();
	}

	public final void setValue(Object value) {
		// Non-null values are stored as their string form, e.g. 42 becomes "42".
		text = value != null ? String.valueOf(value) : null;
		p_();
	}

	public final void setEditable(boolean edit) {
	}

	@Override
	public final void refreshLayout() {
		applyLayoutInfo(button, layoutInfo);
	}

	@Override
	public final void b(int x, int y) {
		// runs the button's actions
		executeActions();
	}

	/**
	 * @see app.image.base.AbstractImageField#getValue()
	 */
	public final Object getValue() {
		return text;
	}

	@Override
	public final void onSizeChanged(int width, int targPage) {

		// Only the width is applied; targPage is not used.
		int thisWidth = fieldInfo.computeWidth(width);
		
		button.g(thisWidth);
	}

	@Override
	public final void reset() {
		if (getFieldInfo() != null)
			setLayoutInfo(getFieldInfo().getBox(), getFieldInfo().getLayout());
	}

	@Override
	public final String getFilter() {
		return getFieldInfo().getTitle();
	}

	@Override
	public final String getDescription() {
		return getFieldInfo().getTag();
	}
}
