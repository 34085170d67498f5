/*
 * Collects "fieldtrigger" children, each built by TriggerNode into a Section, and appends them to
 * the sections of a SectionList in document order. Leaf text and other names change nothing.
 */
package app.form.props;

import app.form.Section;
import app.form.SectionList;

public final class TriggerListNode extends ElementBase
{

	private SectionList triggerListData;

	public TriggerListNode()
	{
		super();
		triggerListData = new SectionList();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("fieldtrigger") ? new TriggerNode() : null;
	}

	@Override
	public final Object getData()
	{
		return triggerListData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("fieldtrigger"))
			triggerListData.getSections().addElement((Section) xmlObject);
		return triggerListData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		return triggerListData;
	}
}
