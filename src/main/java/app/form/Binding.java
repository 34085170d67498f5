/*
 * Holds a named binding: a primary and a fallback ActionList, a ControlGroup stored as handler and
 * a ColorScheme stored as element. Every method only stores or returns the reference it is given,
 * with no defaults.
 */
package app.form;

final public class Binding {
	
	private String name;
	private ActionList actions;
	private ActionList fallbackActions;
	private ControlGroup handler;
	private ColorScheme element;
	
	public final ActionList getActions() {
		return actions;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final void setActions(ActionList actions) {
		this.actions = actions;
	}
	
	public final void setHandler(ControlGroup handler) {
		this.handler = handler;
	}
	
	public final void setElement(ColorScheme element) {
		this.element = element;
	}

	public final ActionList getFallbackActions() {
		return fallbackActions;
	}

	public final void setFallbackActions(ActionList fallbackActions) {
		this.fallbackActions = fallbackActions;
	}

	public final ColorScheme getElement() {
		return element;
	}

	public final ControlGroup getHandler() {
		return handler;
	}
	
	public final String getName() {
		return name;
	}
	
}
