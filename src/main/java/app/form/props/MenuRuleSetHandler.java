package app.form.props;

import app.form.ConfigItem;
import app.form.ItemCollection;
import app.form.ItemGroup;

/**
 * Builds one named action list (ItemGroup) from a pushactionlists element: name is the key a
 * push message asks for, and the action children run in document order.
 */
public final class MenuRuleSetHandler extends ElementBase
{

	private ItemGroup ruleSetData;

	public MenuRuleSetHandler()
	{
		super();
		ruleSetData = new ItemGroup();
		ruleSetData.setItems(new ItemCollection());
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("action") ? new FieldActionNode() : null;
	}

	@Override
	public final Object getData()
	{
		return ruleSetData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("action"))
			ruleSetData.getItems().getItems().addElement((ConfigItem) xmlObject);
		return ruleSetData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		if (xmlName.equals("name"))
			ruleSetData.setKey(xmlText);
		return ruleSetData;
	}
}
