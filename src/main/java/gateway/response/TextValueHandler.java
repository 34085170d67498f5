/*
 * Leaf handler for a text-only element: it has no children, and its value and data stay an empty
 * string because the parent reads the element text itself.
 */
package gateway.response;

public final class TextValueHandler extends ResponseHandler
{
  private String value = new String();

  public TextValueHandler()
  {
  }

  @Override
  public final ResponseHandler findChild(String localName)
  {
    return null;
  }

  @Override
  public final Object getValue()
  {
    return value;
  }

  @Override
  public final Object update(String localName, Object value, String receivedText)
  {
    return value;
  }

  @Override
  public final Object getData()
  {
    return value;
  }

}
