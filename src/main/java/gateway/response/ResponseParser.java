/*
 * Parses a gateway XML reply string into a GatewayResponse by running a namespace-aware SAX parser
 * with a ResponseSaxHandler over the string's bytes.
 */
package gateway.response;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class ResponseParser
{
  /**
   * One handler serves every call, so its result from an earlier parse stays until the next parse
   * overwrites it.
   */
  private ResponseSaxHandler handler = new ResponseSaxHandler();


  public final GatewayResponse parse4(String gwResponse)
      throws IOException, ParserConfigurationException, SAXException
  {
    SAXParserFactory parserFactory = SAXParserFactory.newInstance();
    // The handler reads local names, which only a namespace-aware parser fills in.
    parserFactory.setNamespaceAware(true);
    SAXParser parser= parserFactory.newSAXParser();
    ByteArrayInputStream bis = new ByteArrayInputStream(gwResponse.getBytes());
    parser.parse(bis, handler);

    return (GatewayResponse)handler.result;
  }
}
