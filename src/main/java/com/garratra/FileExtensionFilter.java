package com.garratra;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Lets the file browser list directories and the files whose names end with one of the given
 * extensions. The extensions come upper-cased, so the name is compared upper-cased too.
 */
public class FileExtensionFilter implements FilenameFilter {

  private String[] extensions;

  public FileExtensionFilter(String[] extensions) {
    this.extensions = extensions;
  }

  @Override
  public boolean accept(File dir, String name) {
    // Directories always pass, so the user can still browse into them.
    if (new File(dir, name).isDirectory()) {
      return true;
    }

    String upperName = name.toUpperCase();
    for (int i = 0; i < extensions.length; i++) {
      if (upperName.endsWith(extensions[i])) {
        return true;
      }
    }
    return false;
  }
}
