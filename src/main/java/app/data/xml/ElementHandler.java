/*
 * Base for the per-element handlers that XmlSaxHandler drives; the default getChildHandler returns
 * null, so leaf handlers accept no children.
 */
package app.data.xml;

abstract public class ElementHandler {
	public ElementHandler getChildHandler(String name) {
		System.out.println("no class found");
		return null;
	}

	abstract Object addChild(String name, Object obj);

	abstract Object setAttribute(String name, String attrValue);

	abstract Object getResult();
}
