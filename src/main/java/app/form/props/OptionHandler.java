package app.form.props;

import app.form.ActionList;
import app.form.Binding;
import app.form.ColorScheme;
import app.form.ControlGroup;

/**
 * Builds one Binding (one form) from a forms element. name, colors, menuitems and southmenuitems
 * belong to the form; every other attribute and child (tab, header, footer, onloadactions,
 * fontsize) describes its screen and goes to a ScreenNode.
 */
public final class OptionHandler extends ElementBase
{

	private Binding formData;

	private ScreenNode screen;

	public OptionHandler()
	{
		super();
		formData = new Binding();
		screen = new ScreenNode();
		formData.setHandler((ControlGroup) screen.getData());
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("colors") ? new ColorNode()
				: xml.equals("menuitems") ? new MenuItemsHandler()
						: xml.equals("southmenuitems") ? new MenuItemsHandler() : screen.childFor(xml);
	}

	@Override
	public final Object getData()
	{
		return formData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		// menuitems make the screen's menu and southmenuitems its south menu.
		if (xmlName.equals("colors"))
			formData.setElement((ColorScheme) xmlObject);
		else if (xmlName.equalsIgnoreCase("menuitems"))
			formData.setActions((ActionList) xmlObject);
		else if (xmlName.equals("southmenuitems"))
			formData.setFallbackActions((ActionList) xmlObject);
		else
			screen.setObject(xmlName, xmlObject);
		return formData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		if (xmlName.equals("name"))
			formData.setName(xmlText);
		else
			screen.setText(xmlName, xmlText);
		return formData;
	}
}
