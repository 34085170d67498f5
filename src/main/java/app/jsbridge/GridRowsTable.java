/*
 * Index and name lookups on the grid rows, resolved through the item browser on each access; the
 * type name is empty.
 */
package app.jsbridge;

import lua.bridge.Indexable;
import lua.bridge.Member;
import listeners.ListenerBinding;

public final class GridRowsTable implements Indexable {
	private GridTable owner;

	public GridRowsTable(GridTable owner) {
		this.owner = owner;
	}

	@Override
	public final Member memberAt(int index) {
		// Each indexed member is named "gridrows", whatever the index.
		return ListenerBinding.enumValue("gridrows", owner.grid.getGrid().getItem(
				index), null);
	}


	@Override
	public final Member memberNamed(String name) {
		return ListenerBinding.enumValue(name, owner.grid.getGrid().findByName(name), null);
	}


	@Override
	public final String typeName() {
		return "";
	}
}
