package app.form.props;

import java.util.Vector;

import app.form.Criteria;
import app.form.Timer2;
import app.form.ValueList;

/**
 * Builds the Criteria of an application from its metadata element: the tables (sync type 4),
 * the single-row tables (sync type 5) and the sync rules.
 */
public final class TableHandler extends ElementBase
{

	private Criteria metadata;

	public TableHandler()
	{
		super();
		metadata = new Criteria();
	}

	@Override
	public final ElementBase childFor(String xml)
	{
		return xml.equals("tables") ? new TableListNode()
				: xml.equals("singlerowtables") ? new TableListNode()
						: xml.equals("synchrules") ? new RuleListHandler() : null;
	}

	@Override
	public final Object getData()
	{
		return metadata;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		if (xmlName.equals("tables"))
			metadata.setStart((ValueList) xmlObject);
		else if (xmlName.equals("singlerowtables"))
			metadata.setEnd((ValueList) xmlObject);
		else if (xmlName.equals("synchrules"))
			metadata.setRules((Vector) xmlObject);
		return metadata;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		return metadata;
	}

	/**
	 * The sync rules: each rule element gives one Timer2, in document order.
	 */
	static final class RuleListHandler extends ElementBase
	{
		private Vector rulesData;

		RuleListHandler()
		{
			super();
			rulesData = new Vector();
		}

		@Override
		public final ElementBase childFor(String xml)
		{
			return xml.equals("rule") ? new RuleHandler() : null;
		}

		@Override
		public final Object getData()
		{
			return rulesData;
		}

		@Override
		public final Object setObject(String xmlName, Object xmlObject)
		{
			if (xmlName.equals("rule"))
				rulesData.addElement((Timer2) xmlObject);
			return rulesData;
		}

		@Override
		public final Object setText(String xmlName, String xmlText)
		{
			return rulesData;
		}
	}

	/**
	 * One sync rule: its name, the interval in seconds for timed runs (0 runs it only on
	 * request), whether it runs at start-up, and the active and paused flags of the timed run.
	 */
	static final class RuleHandler extends ElementBase
	{
		private Timer2 ruleData;

		RuleHandler()
		{
			super();
			ruleData = new Timer2();
		}

		@Override
		public final Object getData()
		{
			return ruleData;
		}

		@Override
		public final Object setObject(String xmlName, Object xmlObject)
		{
			return ruleData;
		}

		@Override
		public final Object setText(String xmlName, String xmlText)
		{
			// interval must be a decimal integer, or parseInt throws NumberFormatException.
			if (xmlName.equals("name"))
				ruleData.setLabel(xmlText);
			else if (xmlName.equals("interval"))
				ruleData.setCount(Integer.parseInt(xmlText));
			else if (xmlName.equals("atstartup"))
				ruleData.setStarted(xmlText);
			else if (xmlName.equals("active"))
				ruleData.setActive(new Boolean(xmlText.equals("true")));
			else if (xmlName.equals("paused"))
				ruleData.setPaused(new Boolean(xmlText.equals("true")));
			return ruleData;
		}
	}
}
