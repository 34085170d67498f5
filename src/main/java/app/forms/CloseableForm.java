/*
 * Form used as the sync screen's log text. When an ItemList reports a selection, it adds a "Close"
 * CloseCommand to that list.
 */
package app.forms;

import app.combo.ItemList;
import app.combo.SelectionListener;

import com.sun.lwuit.ac;

final class CloseableForm extends ac implements SelectionListener
{
	public CloseableForm(String title)
	{
		super(title);
	}
	
	@Override
	public final void onSelect(ItemList caller, 
		int selectIndex)
	{
		caller.addItem(new CloseCommand("Close"));
	}
}
