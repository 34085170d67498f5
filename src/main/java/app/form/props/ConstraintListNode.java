/*
 * Collects "constraint" children, each a ConstraintNode producing a Choice2, into the items of a
 * ChoiceList2 in document order. Any other child name gets no handler and nothing is stored for
 * it.
 */
package app.form.props;

import app.form.Choice2;
import app.form.ChoiceList2;

public final class ConstraintListNode extends ElementBase
{

	private ChoiceList2 constraintListData;

	public ConstraintListNode()
	{
		super();
		constraintListData = new ChoiceList2();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("constraint") ? new ConstraintNode() : null;
	}

	@Override
	public final Object getData()
	{
		return constraintListData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("constraint"))
			constraintListData.getItems().addElement((Choice2) xmlObject);
		return constraintListData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		return constraintListData;
	}
}
