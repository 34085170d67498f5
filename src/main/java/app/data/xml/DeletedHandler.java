/*
 * Builds a DeletedKeys from a deleted element. Each pk child is read by a ValueHandler, and its
 * value string is appended in document order.
 */
package app.data.xml;

import app.data.model.DeletedKeys;

/**
 * Auxiliary handler for deleted keys node
 */
public final class DeletedHandler extends ElementHandler {

	private DeletedKeys keys;
	
	public DeletedHandler() {
		this.keys = new DeletedKeys();
	}
	
	@Override
	public ElementHandler getChildHandler(String name) {
		ElementHandler child = null;
		if (name.equals("pk")) {
			child = new ValueHandler();
		} else {
			System.out.println("no handler found" + name);
		}

		return child;
	}

	@Override
	public Object addChild(String name, Object obj) {
		if (name.equals("pk")) {
			keys.getKeys().addElement((String) obj);
		}
		// Children other than pk are ignored, and the same DeletedKeys is returned either way.
		return keys;
	}

	@Override
	public Object setAttribute(String attr, String attrValue) {
		// Attributes of the deleted element are ignored.
		return keys;
	}

	@Override
	public Object getResult() {
		return keys;
	}
	
}
