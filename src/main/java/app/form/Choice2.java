/*
 * Holds one selectable choice: four public text fields that callers read and write directly, plus
 * a key and a group reached through accessors.
 */
package app.form;

public final class Choice2 {

  public String value;

  public String label;

  public String code;

  public String tooltip;

  private String key;

  private String group;

  public String getKey() {
    return (key);
  }

  public void setKey(final String value) {
    key = value;
  }

  public String getGroup() {
    return (group);
  }

  public void setGroup(final String value) {
    group = value;
  }
}
