/*
 * Builds an ElementList from "column" children. Each one is parsed by GridColumnNode into an
 * Element and appended to the items in document order, while other names and leaf text leave the
 * list as it is.
 */
package app.form.props;

import app.form.Element;
import app.form.ElementList;

public final class GridColumnListNode extends ElementBase
{

	private ElementList gridColumnListData;

	public GridColumnListNode()
	{
		super();
		gridColumnListData = new ElementList();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("column") ? new GridColumnNode() : null;
	}

	@Override
	public final Object getData()
	{
		return gridColumnListData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("column"))
			gridColumnListData.getItems().addElement((Element) xmlObject);
		return gridColumnListData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		return gridColumnListData;
	}
}
