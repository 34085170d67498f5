package app.form.props;

import app.form.ScriptInfo;

/**
 * Builds one ScriptInfo. The element's text is the script source; language, target, compressed
 * and data (a precompiled chunk) come as attributes or leaf elements.
 */
public final class ScriptHandler extends ElementBase
{

	private ScriptInfo scriptData;

	public ScriptHandler()
	{
		super();
		scriptData = new ScriptInfo();
	}

	@Override
	public final Object getData()
	{
		return scriptData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		return scriptData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		if (xmlName.equals("language"))
			scriptData.setLanguage(xmlText);
		else if (xmlName.equals("target"))
			scriptData.setTarget(xmlText);
		else if (xmlName.equals("compressed"))
			scriptData.setCompressed(xmlText.equals("true"));
		else if (xmlName.equals("data"))
			scriptData.setData(xmlText);
		else {
			// The source arrives under the element's own name (global, timer, onDisplay,
			// script...), which also labels the script.
			scriptData.setName(xmlText);
			scriptData.setLabel(xmlName);
		}
		return scriptData;
	}
}
