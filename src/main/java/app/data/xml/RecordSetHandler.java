/*
 * Builds a RecordSet. Record and detailrecord children each produce a Record, appended in document
 * order, and a deleted child supplies the DeletedKeys. The field attribute becomes the label under
 * which a parent Record stores this set.
 */
package app.data.xml;

import app.data.model.DeletedKeys;
import app.data.model.Record;
import app.data.model.RecordSet;

/**
 * Handler for recordset node (table contents)
 */
final public class RecordSetHandler extends ElementHandler {

	private RecordSet recordSet;

	public RecordSetHandler() {
		this.recordSet = new RecordSet();
	}

	@Override
	final public ElementHandler getChildHandler(String name) {
		ElementHandler child = null;
		if (name.equals("record")) {
			child = new RecordHandler();
		} else if (name.equals("detailrecord")) {
			child = new RecordHandler();
		} else if (name.equals("deleted")) {
			child = new DeletedHandler();
		} else {
			System.out.println("no hndler found" + name);
		}

		return child;
	}

	@Override
	final public Object addChild(String name, Object obj) {
		if (name.equals("record")) {
			recordSet.getRecords().addElement((Record) obj);
		} else if (name.equals("detailrecord")) {
			recordSet.getRecords().addElement((Record) obj);
		} else if (name.equals("deleted")) {
			// A second deleted child replaces the first.
			recordSet.setDeleted((DeletedKeys) obj);
		} else {
			System.out.println("no tag found" + name);
		}
		return recordSet;
	}

	@Override
	final public Object setAttribute(String attr, String attrValue) {
		if (attr.equalsIgnoreCase("field")) {
			// Example: field set to lines labels the set lines, so the parent Record's
			// getRecordSet with lines finds it.
			recordSet.setLabel(attrValue);
		} else {
			// Other attributes are printed and ignored.
			System.out.println("no attr found " + attr);
		}
		return recordSet;
	}

	@Override
	final public Object getResult() {
		return recordSet;
	}

}
