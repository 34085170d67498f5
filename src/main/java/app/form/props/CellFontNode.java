/*
 * Reads a cell-font element into a TextStyle: height becomes the integer size, and italic and bold
 * become Boolean flags. Nested elements get no handler.
 */
package app.form.props;

import app.form.TextStyle;

public final class CellFontNode extends ElementBase
{

	private TextStyle cellFontData;

	public CellFontNode()
	{
		super();
		cellFontData = new TextStyle();
	}

	@Override
	public final Object getData()
	{
		return cellFontData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		return cellFontData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		if (xmlName.equals("height"))
			cellFontData.setSize(Integer.parseInt(xmlText));
		else if (xmlName.equals("italic"))
			cellFontData.setItalic(new Boolean(xmlText.equals("true")));
		else if (xmlName.equals("bold"))
			cellFontData.setBold(new Boolean(xmlText.equals("true")));
		return cellFontData;
	}
}
