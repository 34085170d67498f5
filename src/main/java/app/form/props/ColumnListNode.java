/*
 * Builds a FieldList from "column" children: each one is handled by a ColumnNameNode, and its
 * String result is appended to the fields in order.
 */
package app.form.props;

import app.form.FieldList;

public final class ColumnListNode extends ElementBase
{

	private FieldList columnListData;

	public ColumnListNode()
	{
		super();
		columnListData = new FieldList();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("column") ? new ColumnNameNode() : null;
	}

	@Override
	public final Object getData()
	{
		return columnListData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("column"))
			columnListData.getFields().addElement(xmlObject);
		return columnListData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		return columnListData;
	}
}
