/*
 * Fills a ButtonInfo describing one field from leaf text. The updatefields and insertfields
 * subtrees are handed to EmptyNode, so their contents are consumed without being kept.
 */
package app.form.props;

import app.form.ButtonInfo;
import app.form.FieldTypeCodes;

public final class FieldNode extends ElementBase
{

	private ButtonInfo fieldData;

	public FieldNode()
	{
		super();
		fieldData = new ButtonInfo();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("updatefields") ? new EmptyNode()
				: xml.equals("insertfields") ? new EmptyNode() : null;
	}

	@Override
	public final Object getData()
	{
		return fieldData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("updatefields"))
			;
		else if (xmlName.equals("insertfields"))
			;
		return fieldData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		if (xmlName.equals("name"))
			fieldData.setName(xmlText);
		else if (xmlName.equals("type"))
			fieldData.setCount(FieldTypeCodes.typeCode(xmlText));
		else if (xmlName.equals("pkprefix"))
			fieldData.setLabel(xmlText);
		else if (xmlName.equals("querysql") || xmlName.equals("updatesql"))
			;
		else if (xmlName.equals("insertsql"))
			;
		else if (xmlName.equals("pk"))
			fieldData.setLocked(new Boolean(xmlText.equals("true")));
		else if (xmlName.equals("synch"))
			fieldData.setChecked(new Boolean(xmlText.equals("true")));
		return fieldData;
	}
}
