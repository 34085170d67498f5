/*
 * Copies three leaf values of a sync element into a LogonInfo. Names are matched
 * case-insensitively, so RecordsReceived and recordsreceived both work, and the element has no
 * children.
 */
package app.form.props;

import app.form.LogonInfo;

public final class RecordSyncNode extends ElementBase
{

	private LogonInfo syncData;

	public RecordSyncNode()
	{
		super();
		syncData = new LogonInfo();
	}

	@Override
	public final Object getData()
	{
		return syncData;
	}

	@Override
	public final Object setObject(String xmlName, Object xmlObject)
	{
		return syncData;
	}

	@Override
	public final Object setText(String xmlName, String xmlText)
	{
		// recordsreceived goes to the username, recordsremoved to the domain and removerecords to
		// the password.
		if (xmlName.equalsIgnoreCase("recordsreceived"))
			syncData.setUsername(xmlText);
		else if (xmlName.equalsIgnoreCase("recordsremoved"))
			syncData.setDomain(xmlText);
		else if (xmlName.equalsIgnoreCase("removerecords"))
			syncData.setPassword(xmlText);
		return syncData;
	}
}
