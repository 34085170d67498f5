package app.combo2;

import app.field.SingleLineTextField;

final class ChoiceViewAction extends SingleLineTextField {
	private ChoiceController parent;

	ChoiceViewAction(final ChoiceController parent, final String value) {
		super(value);
		this.parent = parent;
	}

	/**
	 * Releasing the pointer on the view refreshes the controller, wherever it is released.
	 */
	@Override
	public final void b(int param, int param2) {
		parent.refreshView();
	}

}
