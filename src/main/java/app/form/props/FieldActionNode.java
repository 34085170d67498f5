/*
 * Builds a ConfigItem for one action element. A "script" child is parsed by ScriptHandler, and its
 * ScriptInfo is set as the item's action. The other settings arrive as leaf text through setText.
 * Both ActionListNode and TriggerNode use this class, and they append the returned item to their
 * own lists.
 */
package app.form.props;

import app.form.ConfigItem;
import app.form.ScriptInfo;

public final class FieldActionNode extends ElementBase
{

	private ConfigItem actionData;

	public FieldActionNode()
	{
		super();
		actionData = new ConfigItem();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("script") ? new ScriptHandler()
				: null;
	}

	@Override
	public final Object getData()
	{
		return actionData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("script"))
			actionData.setAction((ScriptInfo) xmlObject);
		return actionData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		// Most text is stored unparsed. readonly becomes a Boolean and hidefield a primitive
		// boolean, each true only for the exact text "true", so "yes" gives false.
		if (xmlName.equals("field"))
			actionData.setTitle(xmlText);
		else if (xmlName.equals("action"))
			actionData.setAlignment(xmlText);
		else if (xmlName.equals("actionstring"))
			actionData.setHelpText(xmlText);
		else if (xmlName.equals("newvalue"))
			actionData.setLabel(xmlText);
		else if (xmlName.equals("readonly"))
			actionData.setEnabled(new Boolean(xmlText.equals("true")));
		else if (xmlName.equals("backcolor"))
			actionData.setPreferredWidth(xmlText);
		else if (xmlName.equals("forecolor"))
			actionData.setPreferredHeight(xmlText);
		else if (xmlName.equals("focuscolor"))
			actionData.setTabIndex(xmlText);
		else if (xmlName.equals("hidefield"))
			actionData.setReadOnly(xmlText.equals("true"));
		else if (xmlName.equals("confirm"))
			actionData.setErrorText(xmlText);
		else if (xmlName.equals("validationstr"))
			actionData.setDefaultValue(xmlText);
		else if (xmlName.equals("databindtype"))
			actionData.setRefreshMode(xmlText);
		return actionData;
	}

}
