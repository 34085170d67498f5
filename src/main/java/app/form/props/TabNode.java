/*
 * Fills a TabSettings for one tab. The colors come from a ColorNode, the tab title from
 * FieldHandler and the field list from FieldsHandler, each placed by element name in setObject.
 * Leaf text then sets the mode, flags, opacity and title.
 */
package app.form.props;

import app.form.ColorScheme;
import app.form.Control;
import app.form.ObjectList;
import app.form.TabSettings;

public final class TabNode extends ElementBase
{

	private TabSettings tabData;

	public TabNode()
	{
		super();
		tabData = new TabSettings();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("colors") ? new ColorNode()
				: xml.equals("tabtitle") ? new FieldHandler() : xml.equals("fields") ? new FieldsHandler() : xml
						.equals("menuitems") ? new MenuItemsHandler() : null;
	}

	@Override
	public final Object getData()
	{
		return tabData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("colors"))
			tabData.setColors((ColorScheme) xmlObject);
		else if (xmlName.equals("tabtitle"))
			tabData.setFont((Control) xmlObject);
		else if (xmlName.equals("fields"))
			tabData.setBackground((ObjectList) xmlObject);
		else if (xmlName.equals("menuitems"))
			;
		return tabData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		if (xmlName.equals("name"))
			tabData.setMode(xmlText);
		else if (xmlName.equals("visibleheader"))
			tabData.setEnabled(xmlText.equals("true"));
		else if (xmlName.equals("size"))
			tabData.setOpacity(new Integer(Integer.parseInt(xmlText)));
		else if (xmlName.equals("active"))
			tabData.setVisible(new Boolean(xmlText.equals("true")));
		else if (xmlName.equals("shortcut"))
			tabData.setTitle(xmlText);
		else if (xmlName.equals("bold"))
			new Boolean(xmlText.equals("true"));
		return tabData;
	}

}
