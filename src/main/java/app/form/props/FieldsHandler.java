package app.form.props;

import app.form.ObjectList;

/**
 * List of the controls of a tab, header, footer or panel: field elements give Controls and grid
 * elements give Pages, in document order.
 */
public final class FieldsHandler extends ElementBase
{

	private ObjectList fieldsData;

	public FieldsHandler()
	{
		super();
		fieldsData = new ObjectList();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("field") ? new FieldHandler()
				: xml.equals("grid") ? new TableProps() : null;
	}

	@Override
	public final Object getData()
	{
		return fieldsData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("field") || xmlName.equals("grid"))
			fieldsData.getItems().addElement(xmlObject);
		return fieldsData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		return fieldsData;
	}
}
