/*
 * Base for element handlers: the SAX handler keeps one handler per open element, asks findChild
 * for nested tags and calls update on close.
 */
package gateway.response;

public abstract class ResponseHandler
{

  abstract Object getData();

  abstract Object update(String str, Object obj1, String str2);

  public ResponseHandler findChild(String str)
  {
    ResponseHandler responseHandler = null;

    System.out.println("no class found");
    return responseHandler;
  }

  abstract Object getValue();
}
