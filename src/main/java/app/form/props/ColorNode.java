/*
 * Copies four color strings from a colors element into a ColorScheme. It has no child handlers and
 * does not parse the text.
 */
package app.form.props;

import app.form.ColorScheme;

public final class ColorNode extends ElementBase
{

	private ColorScheme colorData;

	public ColorNode()
	{
		super();
		colorData = new ColorScheme();
	}

	@Override
	public final Object getData()
	{
		return colorData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		return colorData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		// The mapping is backcolor to foreground, forecolor to accent, bordercolor to background
		// and focuscolor to border.
		if (xmlName.equals("backcolor"))
			colorData.setForeground(xmlText);
		else if (xmlName.equals("forecolor"))
			colorData.setAccent(xmlText);
		else if (xmlName.equals("bordercolor"))
			colorData.setBackground(xmlText);
		else if (xmlName.equals("focuscolor"))
			colorData.setBorder(xmlText);
		return colorData;
	}
}
