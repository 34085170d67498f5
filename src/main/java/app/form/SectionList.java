/*
 * Wraps a Vector of Section items that getSections creates on first use. getCount is zero until
 * then, and getSection needs the vector to exist.
 */
package app.form;

import java.util.Vector;

public final class SectionList {

  private Vector sections;

  public Section getSection(final int index) {
    return (Section) sections.elementAt(index);
  }

  public Vector getSections() {
    return (sections == null) ? (sections = new Vector()) : sections;
  }

  public int getCount() {
    return (sections == null) ? 0 : sections.size();
  }
}
