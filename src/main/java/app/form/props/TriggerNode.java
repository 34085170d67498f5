/*
 * Builds a Section for one field trigger. Both action and elseaction children are parsed by
 * FieldActionNode, and the resulting ConfigItems go to two separate lists, fields and subsections,
 * so the two branches stay apart and each keeps document order.
 */
package app.form.props;

import app.form.ConfigItem;
import app.form.OperatorList;
import app.form.Section;

public final class TriggerNode extends ElementBase
{

	private Section triggerData;

	public TriggerNode()
	{
		super();
		triggerData = new Section();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("action") ? new FieldActionNode()
				: xml.equals("elseaction") ? new FieldActionNode() : null;
	}

	@Override
	public final Object getData()
	{
		return triggerData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("action"))
			triggerData.getFields().addElement((ConfigItem) xmlObject);
		else if (xmlName.equals("elseaction"))
			triggerData.getSubsections().addElement((ConfigItem) xmlObject);
		return triggerData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		if (xmlName.equals("value"))
			triggerData.setName(xmlText);
		else if (xmlName.equals("field"))
			triggerData.setCaption(xmlText);
		else if (xmlName.equals("operator"))
			triggerData.setIndex(OperatorList.indexOf(xmlText));
		return triggerData;
	}
}
