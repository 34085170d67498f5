/*
 * Script view of a sync change set: list names return functions that build iterators over the
 * change lists, and count names return the current size of a list.
 */
package app.jsbridge;

import app.sync.SyncChanges;
import lua.bridge.Indexable;
import lua.bridge.Member;
import listeners.ListenerBinding;

public final class SynchTable implements Indexable
{
	/**
	 * Change set read by the function classes created here.
	 */
	SyncChanges source;

	public SynchTable(SyncChanges source)
	{
		this.source = source;
	}

	@Override
	public final Member memberAt(int i)
	{
		return null;
	}

	@Override
	public final Member memberNamed(String name)
	{
		if (name.equals("deletedPks"))
		{
			return ListenerBinding.objectValue(name, new DeletedPksFunction(this, name));
		}
		else if (name.equals("rows") || name.equals("newRecordPks"))
		{
			return ListenerBinding.objectValue(name, new ReturnedPksFunction(this, name));
		}
		else if (name.equals("newRows"))
		{
			return ListenerBinding.objectValue(name, new NewRowsFunction(this, name));
		}
		else if (name.equals("updatedRows"))
		{
			return ListenerBinding.objectValue(name, new UpdatedRowsFunction(this, name));
		}
		else if (name.equals("recordCount") || name.equals("newRecordPkCount"))
		{
			// A missing rows list counts as 0 for both recordCount and newRecordPkCount.
			if (source.getRows() == null)
			{
				return ListenerBinding.intValue(name, 0, null);
			}

			return ListenerBinding.intValue(name, source.getRows().size(), null);
		}
		else if (name.equals("newRecordCount"))
		{
			return ListenerBinding.intValue(name, source.getInserts().size(), null);
		}
		else if (name.equals("updatedRecordCount"))
		{
			// The count is taken from getDeletes, the same list UpdatedRowsFunction iterates.
			return ListenerBinding.intValue(name, source.getDeletes().size(), null);
		}

		return null;
	}

	@Override
	public final String typeName()
	{
		return "";
	}
}
