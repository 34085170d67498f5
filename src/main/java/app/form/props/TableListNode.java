/*
 * Builds a ValueList of tables: each "table" child is parsed by TableNode into a Layout and
 * appended to the values in document order. TableNode uses this class again for joinedtables and
 * detailtables, so tables can nest to any depth.
 */
package app.form.props;

import app.form.Layout;
import app.form.ValueList;

public final class TableListNode extends ElementBase
{

	private ValueList tablesData;

	public TableListNode()
	{
		super();
		tablesData = new ValueList();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("table") ? new TableNode() : null;
	}

	@Override
	public final Object getData()
	{
		return tablesData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("table"))
			tablesData.getValues().addElement((Layout) xmlObject);
		return tablesData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		return tablesData;
	};
}
