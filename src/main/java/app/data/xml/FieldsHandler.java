/*
 * Collects the field children of a fields element into a NameValueList, passing each FieldHandler
 * the shared table so that every field value can also be read by name there.
 */
package app.data.xml;

import java.util.Hashtable;

import app.data.model.NameValue;
import app.data.model.NameValueList;

/**
 * Auxiliary handler for fields node
 * 
 * XML structure:
 * 
 *	<fields>
 *		<field value="..." name="..."/>
 *			...
 *	</fields>
 * 
 */
final public class FieldsHandler extends ElementHandler {

	private NameValueList fieldList;
	
	private Hashtable table;
	
	/**
	 * Leaves table null, so FieldHandlers created from this instance get a null table.
	 */
	public FieldsHandler() {
		this.fieldList = new NameValueList();
	}
	
	public FieldsHandler(Hashtable table) {
		this.fieldList = new NameValueList();
		
		this.table = table;
		
	}
	
	@Override
	final public ElementHandler getChildHandler(String name) {
		ElementHandler child = null;
		if (name.equals("field")) {
			child = new FieldHandler(table);
		} else {
			System.out.println("no hndler found" + name);
		}

		return child;
	}

	@Override
	final public Object addChild(String name, Object obj) {
		if (name.equals("field")) {
			// Each field is appended in document order; tag names are matched case-sensitively.
			fieldList.getItems().addElement((NameValue) obj);
		} else {
			System.out.println("no tag found" + name);
		}
		return fieldList;
	}

	@Override
	final public Object setAttribute(String attr, String attrValue) {
		return fieldList;
	}

	@Override
	final public Object getResult() {
		return fieldList;
	}

}
