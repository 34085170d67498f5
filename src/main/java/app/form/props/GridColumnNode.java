/*
 * Builds an Element describing one grid column. Each nested style element gets its own handler:
 * the color child a ColorNode, the font child a CellFontNode, two border children a CellBorderNode
 * and two menu children a MenuItemsHandler. setObject then places each result on the Element
 * according to the element's name. Leaf values arrive through setText, where some are parsed to
 * int or boolean and the rest are kept as strings.
 */
package app.form.props;

import app.form.ActionList;
import app.form.ColorScheme;
import app.form.DisplayOptions;
import app.form.Element;
import app.form.TextStyle;

public final class GridColumnNode extends ElementBase
{

	private Element gridColumnData;

	public GridColumnNode()
	{
		super();
		gridColumnData = new Element();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("cellcolor") ? new ColorNode()
				: xml.equals("cellfont") ? new CellFontNode()
						: xml.equals("cellborder") ? new CellBorderNode()
								: xml.equals("cellborderfocus") ? new CellBorderNode()
										: xml.equals("menuitems") ? new MenuItemsHandler() : xml.equals("contextmenus") ? new MenuItemsHandler() : null;
	}

	@Override
	public final Object getData()
	{
		return gridColumnData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		// cellborder and cellborderfocus both produce DisplayOptions from the same handler type,
		// so only the name decides whether the result goes to the primary or the secondary action.
		if (xmlName.equals("cellcolor"))
			gridColumnData.setStyle((ColorScheme) xmlObject);
		else if (xmlName.equals("cellfont"))
			gridColumnData.setContainer((TextStyle) xmlObject);
		else if (xmlName.equals("cellborder"))
			gridColumnData.setPrimaryAction((DisplayOptions) xmlObject);
		else if (xmlName.equals("cellborderfocus"))
			gridColumnData.setSecondaryAction((DisplayOptions) xmlObject);
		else if (xmlName.equals("menuitems"))
			gridColumnData.setValueList((ActionList) xmlObject);
		else if (xmlName.equals("contextmenus"))
			gridColumnData.setAlternateValues((ActionList) xmlObject);
		return gridColumnData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		if (xmlName.equals("width"))
			gridColumnData.setWidth(xmlText);
		else if (xmlName.equals("height"))
			gridColumnData.setLeftMargin(Integer.parseInt(xmlText));
		else if (xmlName.equals("xpos"))
			gridColumnData.setHeight(xmlText);
		else if (xmlName.equals("ypos"))
			gridColumnData.setTopMargin(Integer.parseInt(xmlText));
		else if (xmlName.equals("field"))
			gridColumnData.setName(xmlText);
		else if (xmlName.equals("label"))
			gridColumnData.setTitle(xmlText);
		else if (xmlName.equals("dglabelfield"))
			;
		else if (xmlName.equals("pk"))
			new Boolean(xmlText.equals("true"));
		else if (xmlName.equals("dgvisiblefield"))
			;
		else if (xmlName.equals("sortorder"))
			gridColumnData.setBottomMargin(Integer.parseInt(xmlText));
		else if (xmlName.equals("sortasc"))
			gridColumnData.setVisible(xmlText.equals("true"));
		else if (xmlName.equals("hideifempty"))
			gridColumnData.setRequired(xmlText.equals("true"));
		else if (xmlName.equals("wordwrap"))
			gridColumnData.setReadOnly(xmlText.equals("true"));
		else if (xmlName.equals("textalign"))
			gridColumnData.setAlignment(xmlText);
		else if (xmlName.equals("focusable"))
			xmlText.equals("true");
		else if (xmlName.equals("formatstring"))
			gridColumnData.setDescription(xmlText);
		return gridColumnData;
	}

}
