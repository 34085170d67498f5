/*
 * Builds one Application from an application element. childFor maps each nested element name to a
 * handler type. setObject stores that handler's finished object on the Application under the same
 * name, and setText copies leaf values across. All matching is by case-sensitive string
 * comparison, and names that are not listed fall through with no effect.
 */
package app.form.props;

import app.form.ActionList;
import app.form.Application;
import app.form.Binding;
import app.form.Criteria;
import app.form.ItemGroup;
import app.form.ScriptInfo;

public final class AppSettingsNode extends ElementBase
{

	private Application appSettings;

	public AppSettingsNode()
	{
		super();
		appSettings = new Application();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		// global and timer both use ScriptHandler, and the three menu-item names share
		// MenuItemsHandler, so only the name later passed to setObject decides which slot a result
		// lands in.
		return xml.equals("metadata") ? new TableHandler()
				: xml.equals("grid") ? new TableProps()
						: xml.equals("forms") ? new OptionHandler()
								: xml.equals("global") ? new ScriptHandler() : xml.equals("timer") ? new ScriptHandler() : xml
										.equals("contactmenuitems") ? new MenuItemsHandler()
										: xml.equals("calendarmenuitems") ? new MenuItemsHandler()
										: xml.equals("mapsmenuitems") ? new MenuItemsHandler()
												: xml.equals("incomingcallevent") ? new ActionListNode()
														: xml.equals("answeredcallevent") ? new ActionListNode() : xml.equals("pushactionlists") ? new MenuRuleSetHandler()
																: xml.equals("globalmsgactions") ? new ActionListNode() : null;
	}

	@Override
	public final Object getData()
	{
		return appSettings;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		// Each cast assumes that the handler childFor picked for that name produced that type; a
		// mismatch throws ClassCastException. forms and pushactionlists add to the Application,
		// while the other names set a single value.
		if (xmlName.equals("metadata"))
			appSettings.setAuth((Criteria) xmlObject);
		else if (xmlName.equals("forms"))
			appSettings.addAction((Binding) xmlObject);
		else if (xmlName.equals("global"))
			appSettings.setPrimaryScript((ScriptInfo) xmlObject);
		else if (xmlName.equals("timer"))
			appSettings.setSecondaryScript((ScriptInfo) xmlObject);
		else if (xmlName.equals("contactmenuitems"))
			appSettings.setOnStart((ActionList) xmlObject);
		else if (xmlName.equals("calendarmenuitems"))
			appSettings.setOnStop((ActionList) xmlObject);
		else if (xmlName.equals("mapsmenuitems"))
			appSettings.setOnError((ActionList) xmlObject);
		else if (xmlName.equals("incomingcallevent"))
			;
		else if (xmlName.equals("answeredcallevent"))
			;
		else if (xmlName.equals("pushactionlists"))
			appSettings.addBinding((ItemGroup) xmlObject);
		return appSettings;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		if (xmlName.equals("name"))
			appSettings.setPath(xmlText);
		else if (xmlName.equals("logintype"))
			appSettings.setLogonType(xmlText);
		else if (xmlName.equals("showsystemmenudefault"))
			xmlText.equals("true");
		else if (xmlName.equals("timerscriptinterval"))
			appSettings.setOrder(Integer.parseInt(xmlText));
		else if (xmlName.equals("initialscreen"))
			appSettings.setTitle(xmlText);
		else if (xmlName.equals("gpstable"))
			appSettings.setName(xmlText);
		return appSettings;
	}

}
