package app.field;

import app.combo.MenuHost;
import app.image.base.AbstractImageField;
import app.database.Row;
import app.form.Control;
import app.form.ControlTypeCodes;

/**
 * Field encapsulating a text input.
 */
public class TextInputPage extends AbstractImageField {

	private boolean prefixed;
	private String prefix;
	private com.sun.lwuit.ac editor;

	private int columns;

	/**
	 * Constructor
	 * 
	 * @param ctrl
	 *            the control description
	 * @param owner
	 *            the owning host
	 * @param width
	 *            the available width
	 * @param prefixed
	 *            determines if created for prefix usage
	 */
	protected TextInputPage(Control ctrl, MenuHost owner, int width, boolean prefixed) {
		super(owner, ctrl);
		this.prefixed = prefixed;

		prefix = fieldInfo.getHint();
		
		if(prefix == null)
			prefix = "";
		
		editor = new InputArea(this, prefix.equals("") ? "ABC" : prefix);
		editor.aq();
		editor.a(false);
		editor.c(false);
			
		applyFieldStyle(editor, ctrl);
		
		editor.p((int)fieldInfo.getColumnSpan());

		if (prefixed) {
			com.sun.lwuit.g.d style = editor.u_();
			style.a(0, 0, 0, 0);
			style.b(0, 0, 0, 0);
			if (ctrl.isExpandable())
				style.a(com.sun.lwuit.g.a_2.a(1));
			else
				style.a((com.sun.lwuit.g.a_2) null);
		}
		editor.e(prefix);
		
		columns = fieldInfo.computeWidth(width);

		editor.i(columns);
		editor.g(columns);
		f(editor);
	}

	/**
	 * Creates a text input control
	 * 
	 * @param ctrl
	 *            the control description
	 * @param owner
	 *            the owning host
	 * @param width
	 *            the available width
	 * @param prefixed
	 *            determines if created for prefix usage
	 */
	public static TextInputPage create(Control ctrl, MenuHost owner, int width, boolean prefixed) {
		return new TextInputPage(ctrl, owner, width, prefixed);
	}

	public final void onReset() {
	}

	/**
	 * Sets the number of columns of the editor.
	 */
	protected final void setColumns(int count) {
		editor.p(count);
	}

	/**
	 * The style of the editor.
	 */
	protected final com.sun.lwuit.g.d getPadding() {
		return editor.u_();
	}

	public final void onChange(Row entity, String attr, int op) {
		getOwnerHandler().setBusy(true);
		try {
			bindRow(entity, false);
		} finally {
			getOwnerHandler().setBusy(false);
		}
	}

	public final void bindRow(Row entity, boolean clear) {
		if (clear)
			reset();
		if (prefixed) {
			if (entity != null) {
				Object val = entity.getField(getFilter());
				if (val != null)
					editor.e(prefix + " " + val.toString());
				else
					editor.e(prefix);
			} else
				editor.e(prefix);
		} else if (entity != null) {
			setValue(entity.getField(getFilter()));
		}
		setRowData(entity);
	}

	/**
	 * Applies a value to the text input field
	 */
	public final void setValue(Object value) {
		if (value != null) {
			int orVal = editor.z();
			editor.e(String.valueOf(value));
			if (fieldInfo.isSortable()) {
				editor.a((com.sun.lwuit.c.a_2) null);
				editor.g(columns);
				// refresh the form when the size changed
				if (orVal != editor.F()) {
					ab().r_();
				}
			}
		}
	}

	public final void setEditable(boolean edit) {
	}

	@Override
	public final void refreshLayout() {
		applyLayoutInfo(editor, layoutInfo);
	}

	/**
	 * @see app.image.base.AbstractImageField#getValue()
	 */
	public final Object getValue() {
		String text = editor.h();
		if (prefixed && prefix != null) {
			if (!text.startsWith(prefix)) {
				return text;
			}
			text = text.substring(prefix.length());
		}
		text = text.trim();
		return text;
	}

	public final void onSizeChanged(int width, int availableHeight) {
		if (!prefixed && getFieldInfo().getDataType() != ControlTypeCodes.SEPARATOR_CODE) {
			columns = fieldInfo.computeWidth(width);
			editor.g(columns);
		} else
			editor.g(width);
	}

	@Override
	public final void reset() {
		editor.e(prefix);
		if (getFieldInfo() != null)
			setLayoutInfo(getFieldInfo().getBox(), getFieldInfo().getLayout());
	}
}
