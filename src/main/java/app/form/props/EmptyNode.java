/*
 * Absorbs an element and everything under it. childFor returns a fresh EmptyNode for every name,
 * so whole subtrees are consumed, and every call returns the same plain Object.
 */
package app.form.props;

public final class EmptyNode extends ElementBase
{

	private Object emptyData;

	public EmptyNode()
	{
		super();
		emptyData = new Object();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return new EmptyNode();
	}

	@Override
	public final Object getData()
	{
		return emptyData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		return emptyData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		return emptyData;
	}
}
