package app.combo2;

import app.field.SingleLineTextField;

final class ChoiceViewAction extends SingleLineTextField {
	private ChoiceController parent;

	ChoiceViewAction(final ChoiceController parent, final String value) {
		super(value);
		this.parent = parent;
	}

	/**
	 * Every event refreshes the controller, whatever the parameters.
	 */
	@Override
	public final void onEvent(int param, int param2) {
		parent.refreshView();
	}

}
