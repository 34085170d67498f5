/*
 * Builds the parse result with two parallel stacks. Each start tag pushes the handler for that
 * element and its data; the handler comes from the GatewayResponse root or from findChild on the
 * enclosing handler. Each end tag pops the top pair and, if a parent remains, calls the parent's
 * update with the element name and trimmed text, storing the return value in result. Text is
 * collected per element and cleared at every start and end tag.
 */
package gateway.response;

import java.io.StringReader;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public final class ResponseSaxHandler extends DefaultHandler
{
  private String text;
  Object result = null;
  private ResponseHandler currentHandler;
  /**
   * Pushed and popped together with handlerStack, so index i in both stacks belongs to the same
   * open element.
   */
  private Vector handlerStack = new Vector();
  private Vector valueStack = new Vector();

  public ResponseSaxHandler()
  {
  }

  // External entities are never loaded; they resolve to empty content
  @Override
  public InputSource resolveEntity(String publicId, String systemId)
  {
    return new InputSource(new StringReader(""));
  }

  @Override
  public final void characters(char[] ch, int start, int length)
  {
    // Each call appends to text. A closing tag sees all chunks delivered since the last tag, trimmed.
    text = (text == null ? "" : text) + new String(ch, start, length);
  }

  @Override
  public final void endElement(String uri, String localName, String qName)
  {
    // Get the value and remove it from the stack
    Object value = null;
    int valueLocation = -1;

    // For <GatewayResponse><Amount>5</Amount></GatewayResponse>, closing Amount pops index 1 and
    // updates the root at index 0; closing the root pops index 0 and updates nothing.
    int handlerStackTop = handlerStack.size() - 1;
    if (handlerStackTop >= 0)
    {
      value = valueStack.elementAt(handlerStackTop);
      handlerStack.removeElementAt(handlerStackTop);
      valueStack.removeElementAt(handlerStackTop);
      valueLocation = handlerStackTop - 1;
    }

    // Update the parent handler, passing it the hadler's value.
    ResponseHandler parent = null;
    if (valueLocation >= 0)
    {
      try
      {
        parent = (ResponseHandler) handlerStack.elementAt(valueLocation);
        result = parent.update(localName, value, text == null ? null : text.trim());
        currentHandler = (ResponseHandler) handlerStack.elementAt(valueLocation);

      }
      catch (IllegalArgumentException e)
      {
      }
    }
    text = null;
  }

  @Override
  public final void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    text = null;
    String tag = localName.trim();
    if (tag.equals("GatewayResponse"))
    {
      currentHandler = new GatewayResponseHandler();
    }
    else
    {
      currentHandler = currentHandler.findChild(tag);
    }
    
    ResponseHandler value = currentHandler;
    int i = 0;
    try{
    while (i < attributes.getLength())
    {
      String name = attributes.getLocalName(i);
      String val = attributes.getValue(i);
      result=value.getValue();
      i++;
    }
    handlerStack.addElement(value);
    valueStack.addElement(value.getData());
    }
    catch(IllegalArgumentException e)
    {
      e.printStackTrace();
    }
  }

}
