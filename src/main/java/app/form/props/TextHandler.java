package app.form.props;

import app.form.ValueRef;

/**
 * Leaf element whose whole text is one value, such as the startscreen HTML.
 */
public final class TextHandler extends ElementBase
{

	private ValueRef textData;

	public TextHandler()
	{
		super();
		textData = new ValueRef();
	}

	@Override
	public final Object getData()
	{
		return textData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		return textData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		textData.setValue(xmlText);
		return textData;
	}
}
