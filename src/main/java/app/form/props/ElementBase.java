package app.form.props;

/**
 * Handler for one element of the definition XML: creates handlers for child
 * elements and collects their text and objects into its own data.
 */
public abstract class ElementBase
{

	/** Handler for a child element, or null if the element has no children of that name. */
	public ElementBase childFor(String xml)
	{
		// Leaf elements keep this default, so anything nested inside them gets no handler.
		return null;
	}

	abstract Object getData();

	abstract Object setText(String nodeName, String nodeData);

	abstract Object setObject(String nodeName, Object childObject);
}
