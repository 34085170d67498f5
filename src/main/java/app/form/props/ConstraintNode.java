/*
 * Fills a Choice2 from two leaf values: constraintfield becomes its key and lookupfield its group.
 * It has no children, and any other text is ignored, so the same Choice2 comes back unchanged.
 */
package app.form.props;

import app.form.Choice2;

public final class ConstraintNode extends ElementBase
{

	private Choice2 constraintData;

	public ConstraintNode()
	{
		super();
		constraintData = new Choice2();
	}

	@Override
	public final Object getData()
	{
		return constraintData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		return constraintData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		if (xmlName.equals("constraintfield"))
			constraintData.setKey(xmlText);
		else if (xmlName.equals("lookupfield"))
			constraintData.setGroup(xmlText);
		return constraintData;
	}
}
