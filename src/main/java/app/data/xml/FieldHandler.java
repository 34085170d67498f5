/*
 * Turns a field element's value and name attributes into a NameValue bound to the given table, so
 * the pair is stored there once both attributes have been seen.
 */
package app.data.xml;

import java.util.Hashtable;

import app.data.model.NameValue;

/**
 * Auxiliary handler for single field
 *
 * XML structure:
 * 
 * 	<field value="..." name="..."/>
 * 
 */
final public class FieldHandler extends ElementHandler {

	private NameValue field;
	
	@SuppressWarnings("unused")
	private FieldHandler() {
	}
	
	public FieldHandler(Hashtable table) {
		this.field = new NameValue(table);
	}

	@Override
	final public Object addChild(String name, Object obj) {
		return field;
	}

	@Override
	final public Object setAttribute(String attr, String attrValue) {
		if (attr.equalsIgnoreCase("value")) {
			field.setValue(attrValue);
		} else if (attr.equalsIgnoreCase("name")) {
			field.setName(attrValue);
		} else {
			// An unknown attribute is only printed and does not stop the element.
			System.out.println("no attribute found" + attr);
		}
		return field;
	}

	@Override
	final public Object getResult() {
		return field;
	}

}
