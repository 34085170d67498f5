/*
 * Builds an ItemCollection from an action-list element: childFor gives each "action" child a
 * FieldActionNode, and setObject appends the finished ConfigItem to the collection's items in
 * document order.
 */
package app.form.props;

import app.form.ConfigItem;
import app.form.ItemCollection;

public final class ActionListNode extends ElementBase
{

	private ItemCollection actionListData;

	public ActionListNode()
	{
		super();
		actionListData = new ItemCollection();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("action") ? new FieldActionNode()
				: null;
	}

	@Override
	public final Object getData()
	{
		return actionListData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		// Other names are ignored, and the same collection is returned either way.
		if (xmlName.equals("action"))
			actionListData.getItems().addElement((ConfigItem) xmlObject);
		return actionListData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		return actionListData;
	}
}
