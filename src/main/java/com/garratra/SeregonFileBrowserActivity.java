package com.garratra;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * This brings up a simple file browser, the job of this class is to display files and directories and then
 * return the path of the selected file to the calling Activity.
 *
 */
public class SeregonFileBrowserActivity extends ListActivity {

  /**
   * Holds label strings, then File objects. Index 0 is the current-directory label. Index 1 is the
   * up-one-level label only when a parent exists. At "/" the files therefore start at index 1,
   * elsewhere at 2.
   */
  private List entries = new ArrayList();

  File currentDir = new File("/");
  private String filters[] = null;

  public SeregonFileBrowserActivity() {
    super();
  }

  final void browseRoot() {
    browseDirectory(new File("/"));
  }

  /**
   * This method browses to the specified directory. There is the one to one mapping between the
   * entry and the display object including the two additional entries
   *
   * @param directory To browse
   */
  final void browseDirectory(File directory) {
    // A non-directory argument is ignored, and currentDir stays as it was.
    if (!directory.isDirectory()) {
      return;
    }

    this.currentDir = directory;

    String[] fileTypes = filters;
    File[] files = {};
    if (directory.exists()) {
      if (fileTypes != null) {
        files = directory.listFiles(new FileExtensionFilter(fileTypes));
      } else {
        files = directory.listFiles();
      }
    }
    
    entries.clear();
    entries.add(getString(R.string.current_dir));
    if (currentDir.getParent() != null) {
      entries.add(getString(R.string.up_one_level));
    }
    
    // listFiles returns null when the directory cannot be read. Only the labels are shown then.
    if (files != null) {
      for (File file : files) {
        entries.add(file);
      }
    }

    ArrayAdapter<File> directoryList = new ArrayAdapter<File>(this, R.layout.file_row, entries);

    this.setListAdapter(directoryList);
    ListView lv = getListView();

    lv.setOnItemClickListener(new FileBrowserItemClickListener(this));
  }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    Bundle bundle = getIntent().getExtras();

    if (bundle != null) {
      // Null filters list every file.
      filters = (String[]) bundle.getStringArray("FileFilterValue");
      if (filters != null) {
        for (int i = 0; i < filters.length; i++) {
          // Upper-cased once, before the first browse, so every listing uses the same filter text.
          filters[i] = filters[i].toUpperCase();
        }
      }
    }
    browseRoot();
  }
}
