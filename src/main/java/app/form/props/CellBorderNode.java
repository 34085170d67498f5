/*
 * Collects four border flags of a cell-border element into a DisplayOptions. It has no child
 * handlers, so setObject only returns the data, and setText maps topborder, bottomborder,
 * leftborder and rightborder to the four boolean setters.
 */
package app.form.props;

import app.form.DisplayOptions;

public final class CellBorderNode extends ElementBase
{

	private DisplayOptions cellBorderData;

	public CellBorderNode()
	{
		super();
		cellBorderData = new DisplayOptions();
	}

	@Override
	public final Object getData()
	{
		return cellBorderData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		return cellBorderData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		if (xmlName.equals("topborder"))
			cellBorderData.setShowTitles(xmlText.equals("true"));
		else if (xmlName.equals("bottomborder"))
			cellBorderData.setAutoSave(xmlText.equals("true"));
		else if (xmlName.equals("leftborder"))
			cellBorderData.setCompact(xmlText.equals("true"));
		else if (xmlName.equals("rightborder"))
			cellBorderData.setShowIcons(xmlText.equals("true"));
		return cellBorderData;
	}
}
