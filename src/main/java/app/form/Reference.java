/*
 * Holds a url and a display text, both protected and set only through setters.
 */
package app.form;

public final class Reference {

  protected String url;

  protected String text;

  public void setUrl(final String value) {
    url = value;
  }

  public void setText(final String value) {
    text = value;
  }
}
