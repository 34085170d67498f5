/*
 * Builds a Record from a record element. The pk, origpk and error attributes set its keys and
 * flag, a fields child supplies its NameValueList, and each detailrecords child adds a RecordSet
 * under that set's label.
 */
package app.data.xml;

import app.data.model.NameValueList;
import app.data.model.Record;
import app.data.model.RecordSet;

/**
 * Auxiliary handler for record node
 */
final public class RecordHandler extends ElementHandler {

	private Record record;

	public RecordHandler() {
		this.record = new Record();
	}

	@Override
	final public ElementHandler getChildHandler(String name) {
		ElementHandler child = null;
		if (name.equals("fields")) {
			// Passing the record's own attributes table makes every parsed field readable through
			// Record.getAttribute.
			child = new FieldsHandler(record.getAttributes());
		} else if (name.equals("detailrecords")) {
			child = new RecordSetHandler();
		} else {
			System.out.println("no hndler found" + name);
		}

		return child;
	}

	@Override
	final public Object addChild(String name, Object obj) {
		if (name.equalsIgnoreCase("fields")) {
			record.setFields((NameValueList) obj);
		} else if (name.equalsIgnoreCase("detailrecords")) {
			record.addRecordSet((RecordSet) obj);
		} else {
			System.out.println("no tag found" + name);
		}
		return record;
	}

	@Override
	final public Object setAttribute(String attr, String attrValue) {
		// newrecord is accepted with no effect, so it does not reach the unknown-attribute
		// message.
		if (attr.equalsIgnoreCase("newrecord")) {

		} else if (attr.equalsIgnoreCase("origpk")) {
			record.setOrigPk(attrValue);
		} else if (attr.equalsIgnoreCase("pk")) {
			record.setPk(attrValue);
		} else if (attr.equalsIgnoreCase("error")) {
			// Only the exact string true sets the flag; TRUE or 1 give false.
			record.setError(attrValue.equals("true")? true : false);
		} else {
			System.out.println("no attr found " + attr);
		}
		return record;
	}

	@Override
	final public Object getResult() {
		return record;
	}

}
