/*
 * Handles taps in the file browser list. A directory is browsed into, and a plain file ends the
 * activity with its absolute path as "FileBrowserResult". The ".." entry moves to the parent of
 * currentDir, or to browseRoot when there is none.
 */
package com.garratra;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class FileBrowserItemClickListener implements AdapterView.OnItemClickListener
{
	private SeregonFileBrowserActivity activity;

	FileBrowserItemClickListener(SeregonFileBrowserActivity activity)
	{
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Object o = parent.getItemAtPosition(position);
		if (o instanceof File)
		{
			File selected = (File) o;
			if (selected.isDirectory())
			{
				//browse to this file
				activity.browseDirectory(selected);
			}
			else
			{
				//selected file is returned
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra("FileBrowserResult", selected.getAbsolutePath()));
				activity.finish();
			}
		}
		else
		{
			//only string allowed is '..'
			String dotStr = (String) o;
			// Strings other than ".." are ignored.
			if (dotStr.equals(".."))
			{
				//go up
				File parentDir = activity.currentDir.getParentFile();
				// getParentFile gives null at a root, so going up from "/" shows browseRoot
				// instead.
				if (parentDir != null)
				{
					activity.browseDirectory(parentDir);
				}
				else
				{
					//no parent
					activity.browseRoot();
				}
			}
		}
	}
}
