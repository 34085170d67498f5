/*
 * Holds a named, captioned, indexed section with two Vectors, one of subsections and one of
 * fields. getFields and getSubsections create their vector on the first call, and the count
 * methods report zero before then. getField and getSubsection index the vector directly, so the
 * vector must already exist and the index must be in range.
 */
package app.form;

import java.util.Vector;

public final class Section {

  private Vector subsections;

  private Vector fields;

  private String name;

  private String caption;

  private int index;

  public Vector getSubsections() {
    return (subsections == null) ? (subsections = new Vector()) : subsections;
  }

  public Vector getFields() {
    return (fields == null) ? (fields = new Vector()) : fields;
  }

  public Object getField(final int index) {
    return (fields.elementAt(index));
  }

  public Object getSubsection(final int index) {
    return (subsections.elementAt(index));
  }

  public int getFieldCount() {
    return (fields == null) ? 0 : fields.size();
  }

  public int getSubsectionCount() {
    return (subsections == null) ? 0 : subsections.size();
  }

  public void setName(final String value) {
    name = value;
  }

  public void setCaption(final String value) {
    caption = value;
  }

  public void setIndex(final int value) {
    index = value;
  }

  public int getIndex() {
    return (index);
  }

  public String getName() {
    return (name);
  }

  public String getCaption() {
    return (caption);
  }
}
