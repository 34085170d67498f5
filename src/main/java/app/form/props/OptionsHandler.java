/*
 * Collects the forms of a grid into a BindingList. Each form child is parsed by its own
 * OptionHandler, and when it ends, setObject appends its Binding. The grid's own text and
 * attributes are ignored.
 */
package app.form.props;

import app.form.Binding;
import app.form.BindingList;

/**
 * The forms of a grid: each form element gives one Binding, in document order.
 */
public final class OptionsHandler extends ElementBase
{

	private BindingList formsData;

	public OptionsHandler()
	{
		super();
		formsData = new BindingList();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("form") ? new OptionHandler() : null;
	}

	@Override
	public final Object getData()
	{
		return formsData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("form"))
			formsData.getBindings().addElement((Binding) xmlObject);
		return formsData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		return formsData;
	}
}
