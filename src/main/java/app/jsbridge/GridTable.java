/*
 * Script view of a data form's grid. memberNamed maps each property name to a bridge member:
 * values such as rowCount or focusRow, some paired with a function that handles assignment. Action
 * names map to function objects that each hold this table to reach the form. Unknown names and
 * every index lookup return null.
 */
package app.jsbridge;

import app.filter.BrowserHelper;
import app.filter.DataForm;
import app.filter.ItemBrowser;
import lua.bridge.Indexable;
import lua.bridge.Member;
import lua.bridge.NullProperty;
import listeners.ListenerBinding;

public final class GridTable implements Indexable
{
	/**
	 * The wrapped form; the function classes in this package reach it through this field.
	 */
	DataForm grid;
	/**
	 * Column helpers taken from the form at construction; DisplayFilterPopupFunction searches them
	 * by url.
	 */
	BrowserHelper[] columns;
	
	public GridTable(DataForm grid)
	{
		this.grid = grid;
		this.columns = grid.getCells();
	}

	@Override
	public final Member memberAt(int i)
	{
		return null;
	}

	@Override
	public final Member memberNamed(String name)
	{
		if (name.equals("gridrows"))
		{
			return ListenerBinding.enumValue(name, new GridRowsTable(this), null);
		}
		else if (name.equals("rowCount"))
		{
			ItemBrowser grd;
			grd = grid.getGrid();

			// Without an item browser the count is reported as 0.
			return ListenerBinding.intValue(name, grd != null ? grd.getCount() : 0, null);
		}
		else if (name.equals("table"))
		{
			return ListenerBinding.enumValue(name, grid.database, null);
		}
		else if (name.equals("focusRowPkValue"))
		{
			// Reading gives the current key; assigning goes through FocusRowPkFunction.
			return ListenerBinding.stringValue(name, grid.getCurrentKey(), new FocusRowPkFunction(this));
		}
		else if (name.equals("focusRowIndex"))
		{
			// With no item browser, both focusRowIndex and focusRow yield a NullProperty instead
			// of a value.
			if (grid.getGrid() != null)
			{
				return ListenerBinding.intValue(name, grid.getGrid().getSelectedIndex(), new FocusRowIndexFunction(this));
			}
			else
			{
				return new NullProperty(name);
			}
		}
		else if (name.equals("focusRow"))
		{
			if (grid.getGrid() != null)
			{
				return ListenerBinding.enumValue(name, grid.getGrid().getSelectedSource(), new FocusRowFunction(this));
			}
			else
			{
				return new NullProperty(name);
			}
		}
		else if (name.equals("setColumnVisible"))
		{
			return ListenerBinding.objectValue(name, new SetColumnVisibleFunction(this));
		}
		else if (name.equals("filter"))
		{
			return ListenerBinding.objectValue(name, new FilterFunction(this));

		}
		else if (name.equals("filterDate"))
		{
			return ListenerBinding.objectValue(name, new FilterDateFunction(this));
		}
		else if (name.equals("sort"))
		{
			return ListenerBinding.objectValue(name, new SortFunction(this));
		}
		else if (name.equals("sortAsc"))
		{
			return ListenerBinding.objectValue(name, new SortAscFunction(this));
		}
		else if (name.equals("sortDesc"))
		{
			return ListenerBinding.objectValue(name, new SortDescFunction(this));
		}
		else if (name.equals("parentScreen"))
		{
			// Carries a null value, so the parent is only reached through ParentScreenFunction.
			return ListenerBinding.enumValue(name, (Indexable) null, new ParentScreenFunction(this));
		}
		else if (name.equals("showDetailForm"))
		{
			return ListenerBinding.objectValue(name, new ShowDetailFormFunction(this));
		}
		else if (name.equals("getGridRowByPk"))
		{
			return ListenerBinding.objectValue(name, new GetGridRowByPkFunction(this));
		}
		else if (name.equals("visible"))
		{
			// The value read comes from the form's isBordered, while assigning calls
			// VisibleFunction.
			return ListenerBinding.booleanValue(name, grid.isBordered(), new VisibleFunction(this));
		}
		else if (name.equals("startCamera"))
		{
			return ListenerBinding.objectValue(name, new StartCameraFunction(this));
		}
		else if (name.equals("displayFilterPopup"))
		{
			return ListenerBinding.objectValue(name, new DisplayFilterPopupFunction(this));
		}
		return null;
	}

	@Override
	public final String typeName()
	{
		// Lists seven of the property names; visible and the action names are absent.
		return "gridrows,rowCount,table,focusRowPkValue,focusRowIndex,focusRow,parentScreen";
	}
}
