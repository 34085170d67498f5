/*
 * Holds start and end ValueLists and a list of rules, and rebuilds a Hashtable of the rules by
 * label each time setRules replaces the list.
 */
package app.form;

import java.util.Hashtable;
import java.util.Vector;

public final class Criteria {

	private ValueList start;
	private ValueList end;
	private Vector rules;
	private Hashtable rulesByKey;
	
	public Criteria() {
		this.rules = new Vector();
		this.rulesByKey = new Hashtable();
	}
	
	final public ValueList getStart() {
		return start;
	}

	final public void setStart(ValueList start) {
		this.start = start;
	}

	final public ValueList getEnd() {
		return end;
	}

	final public void setEnd(ValueList end) {
		this.end = end;
	}

	final public Vector getRules() {
		return rules;
	}

	final public void setRules(Vector rules) {
		this.rules = rules;
		this.rulesByKey = new Hashtable();
		for (int i = 0; i < rules.size(); i++) {
			Timer2 rule = (Timer2) rules.elementAt(i);
			// Every element must be a Timer2 with a non-null label; when labels repeat, the later
			// rule wins.
			rulesByKey.put(rule.getLabel(), rule);
		}
	}
	
}
