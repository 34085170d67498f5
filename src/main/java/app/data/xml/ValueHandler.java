package app.data.xml;

/**
 * Auxiliary handler for nodes carrying a "value" attribute
 * (e.g., for keys in deleted records)
 */
public final class ValueHandler extends ElementHandler {

	private String value;
	
	public ValueHandler() {
		// Empty until a value attribute arrives; other attributes and children are ignored.
		value = "";
	}
	
	@Override
	public Object addChild(String name, Object obj) {
		return value;
	}

	@Override
	public Object setAttribute(String attr, String attrValue) {
		if (attr.equals("value")) {
			value = attrValue;
		}
		return value;
	}

	@Override
	public Object getResult() {
		return value;
	}

}
