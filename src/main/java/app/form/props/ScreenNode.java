/*
 * Builds a ControlGroup for one screen element. childFor gives handlers to the action lists, menu
 * items, tabs, header and footer, and setObject places each finished object by name. Tabs are
 * appended to the children in document order, while the header and footer become the primary and
 * secondary DataBinding.
 */
package app.form.props;

import app.form.ControlGroup;
import app.form.DataBinding;
import app.form.ItemCollection;

public final class ScreenNode extends ElementBase
{

	private ControlGroup screenData;

	public ScreenNode()
	{
		super();
		screenData = new ControlGroup();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		// onloadactions and afterloadactions are matched case-sensitively and the other names in
		// any case, so "Tab" and "TAB" both get a TabNode.
		return xml.equals("onloadactions") ? new ActionListNode()
				: xml.equals("afterloadactions") ? new ActionListNode()
						: xml.equalsIgnoreCase("menuitems") ? new MenuItemsHandler() : xml.equalsIgnoreCase("tab") ? new TabNode()
								: xml.equalsIgnoreCase("header") ? new HeaderProps()
										: xml.equalsIgnoreCase("footer") ? new HeaderProps() : null;
	}

	@Override
	public final Object getData()
	{
		return screenData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("onloadactions"))
			screenData.setItems((ItemCollection) xmlObject);
		else if (xmlName.equalsIgnoreCase("tab"))
			screenData.getChildren().addElement(xmlObject);
		else if (xmlName.equalsIgnoreCase("header"))
			screenData.setPrimary((DataBinding) xmlObject);
		else if (xmlName.equalsIgnoreCase("footer"))
			screenData.setSecondary((DataBinding) xmlObject);
		return screenData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		if (xmlName.equals("fontsize"))
			screenData.setKind(Integer.parseInt(xmlText));
		return screenData;
	}
}
