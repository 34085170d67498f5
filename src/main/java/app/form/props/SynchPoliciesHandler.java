/*
 * Builds an ItemList of sync policies. childFor hands each policy element to a PolicyHandler,
 * which fills a Screen from attributes and leaf text in setText, and from its script, filter and
 * recordsync children in setObject. A filter becomes a ChoiceList through FilterHandler, which
 * appends one Choice for each condition built by ConditionHandler. When an element ends, the
 * parser passes the handler's getData result to the parent's setObject, so each parent receives
 * its child's object only after that child has been fully filled.
 */
package app.form.props;

import app.form.Choice;
import app.form.ChoiceList;
import app.form.ItemList;
import app.form.LogonInfo;
import app.form.OperatorList;
import app.form.Screen;
import app.form.ScriptInfo;

/**
 * The sync policies of a table: each policy element gives one Screen, which ties the table to
 * the sync rule it names.
 */
public final class SynchPoliciesHandler extends ElementBase
{

	/**
	 * Policies are appended in the order their elements end, which is document order.
	 */
	private ItemList policiesData;

	public SynchPoliciesHandler()
	{
		super();
		policiesData = new ItemList();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		// Only policy children get a handler; anything else becomes a leaf that setText ignores.
		return xml.equals("policy") ? new PolicyHandler() : null;
	}

	@Override
	public final Object getData()
	{
		return policiesData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		// The cast expects the Screen that PolicyHandler.getData returns; other names are skipped.
		if (xmlName.equals("policy"))
			policiesData.getItems().addElement((Screen) xmlObject);
		return policiesData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		// The policy list has no values of its own.
		return policiesData;
	}

	/**
	 * One policy: the rule name, its flags and texts, a script, a row filter and the
	 * recordsync settings.
	 */
	static final class PolicyHandler extends ElementBase
	{
		private Screen policyData;

		PolicyHandler()
		{
			super();
			policyData = new Screen();
		}

		@Override
		public final ElementBase childFor(String xml)
		{
			// Children other than these three are read as leaf values and reach setText under
			// their own names.
			return xml.equals("script") ? new ScriptHandler()
					: xml.equals("filter") ? new FilterHandler()
							: xml.equals("recordsync") ? new RecordSyncNode() : null;
		}

		@Override
		public final Object getData()
		{
			return policyData;
		}

		@Override
		public final Object setObject(String xmlName, Object xmlObject)
		{
			// Each child object is stored as given; unmatched names fall through untouched.
			if (xmlName.equals("script"))
				policyData.setScript((ScriptInfo) xmlObject);
			else if (xmlName.equals("filter"))
				policyData.setChoiceList((ChoiceList) xmlObject);
			else if (xmlName.equals("recordsync"))
				policyData.setCredentials((LogonInfo) xmlObject);
			return policyData;
		}

		@Override
		public final Object setText(String xmlName, String xmlText)
		{
			// Flags are true only for the exact text "true"; priority and order must be decimal
			// integers, or parseInt throws NumberFormatException.
			boolean flag = xmlText.equals("true");
			// The parser trims leaf element text but passes attribute values unchanged, so
			// <priority> 5 </priority> parses to 5 while priority=" 5" throws. The flag is
			// computed for every name, but only the boolean branches use it; repeat is kept as raw
			// text.
			if (xmlName.equals("rule"))
				policyData.setGroupName(xmlText);
			else if (xmlName.equals("code"))
				policyData.setCode(xmlText);
			else if (xmlName.equals("title"))
				policyData.setTitleKey(xmlText);
			else if (xmlName.equals("subtitle"))
				policyData.setSubtitleKey(xmlText);
			else if (xmlName.equals("priority"))
				policyData.setPriority(Integer.parseInt(xmlText));
			else if (xmlName.equals("order"))
				policyData.setOrder(Integer.parseInt(xmlText));
			else if (xmlName.equals("repeat"))
				policyData.setRepeat(xmlText);
			else if (xmlName.equals("autostart"))
				policyData.setAutoStart(flag);
			else if (xmlName.equals("allowreuse"))
				policyData.setAllowReuse(flag);
			else if (xmlName.equals("enabled"))
				policyData.setEnabled(flag);
			else if (xmlName.equals("hidden"))
				policyData.setHidden(flag);
			else if (xmlName.equals("selected"))
				policyData.setSelected(flag);
			else if (xmlName.equals("pinned"))
				policyData.setPinned(flag);
			else if (xmlName.equals("ready"))
				policyData.setReady(flag);
			else if (xmlName.equals("movable"))
				policyData.setMovable(flag);
			else if (xmlName.equals("focusable"))
				policyData.setFocusable(flag);
			else if (xmlName.equals("scalable"))
				policyData.setScalable(flag);
			else if (xmlName.equals("modal"))
				policyData.setModal(flag);
			else if (xmlName.equals("scrollable"))
				policyData.setScrollable(flag);
			else if (xmlName.equals("fullscreen"))
				policyData.setFullscreen(flag);
			// Unmatched names change nothing, and the same Screen is returned.
			return policyData;
		}
	}

	/**
	 * Row filter of a policy: condition elements, any one of which lets a row through.
	 */
	static final class FilterHandler extends ElementBase
	{
		/**
		 * Conditions are appended in document order.
		 */
		private ChoiceList filterData;

		FilterHandler()
		{
			super();
			filterData = new ChoiceList();
		}

		@Override
		public final ElementBase childFor(String xml)
		{
			// Only condition children get a handler; other children are leaves that setText
			// ignores.
			return xml.equals("condition") ? new ConditionHandler() : null;
		}

		@Override
		public final Object getData()
		{
			return filterData;
		}

		@Override
		public final Object setObject(String xmlName, Object xmlObject)
		{
			// The cast expects the Choice that ConditionHandler.getData returns.
			if (xmlName.equals("condition"))
				filterData.getChoices().addElement((Choice) xmlObject);
			return filterData;
		}

		@Override
		public final Object setText(String xmlName, String xmlText)
		{
			// The filter itself has no values of its own.
			return filterData;
		}
	}

	/**
	 * One filter condition: field, operator (stored as its OperatorList position) and value.
	 */
	static final class ConditionHandler extends ElementBase
	{
		/**
		 * Filled only through setText, since a condition has no child handlers.
		 */
		private Choice conditionData;

		ConditionHandler()
		{
			super();
			conditionData = new Choice();
		}

		@Override
		public final Object getData()
		{
			return conditionData;
		}

		@Override
		public final Object setObject(String xmlName, Object xmlObject)
		{
			return conditionData;
		}

		@Override
		public final Object setText(String xmlName, String xmlText)
		{
			// The field name, the operator's position in OperatorList and the value each come from
			// an attribute or a trimmed leaf element of the same name.
			if (xmlName.equals("field"))
				conditionData.setName(xmlText);
			else if (xmlName.equals("operator"))
				conditionData.setIndex(OperatorList.indexOf(xmlText));
			else if (xmlName.equals("value"))
				conditionData.setValue(xmlText);
			// Unmatched names leave the condition unchanged.
			return conditionData;
		}
	}
}
