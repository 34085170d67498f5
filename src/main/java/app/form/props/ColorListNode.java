/*
 * Gathers "color" children, each built by a ColorNode, into the columns of a ColumnList in
 * document order. Text and other child names leave the list unchanged.
 */
package app.form.props;

import app.form.ColumnList;

public final class ColorListNode extends ElementBase
{

	private ColumnList colorListData;

	public ColorListNode()
	{
		super();
		colorListData = new ColumnList();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("color") ? new ColorNode() : null;
	}

	@Override
	public final Object getData()
	{
		return colorListData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("color"))
			colorListData.getColumns().addElement(xmlObject);
		return colorListData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		return colorListData;
	}
}
