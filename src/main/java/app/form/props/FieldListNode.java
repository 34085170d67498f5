/*
 * Builds an EntryHolder from "field" children: each FieldNode's ButtonInfo is appended to the
 * entries in document order. Leaf text directly under the list is ignored.
 */
package app.form.props;

import app.form.ButtonInfo;
import app.form.EntryHolder;

public final class FieldListNode extends ElementBase
{

	private EntryHolder fieldsData;

	public FieldListNode()
	{
		super();
		fieldsData = new EntryHolder();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("field") ? new FieldNode() : null;
	}

	@Override
	public final Object getData()
	{
		return fieldsData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("field"))
			fieldsData.getEntries().addElement((ButtonInfo) xmlObject);
		return fieldsData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		return fieldsData;
	};
}
