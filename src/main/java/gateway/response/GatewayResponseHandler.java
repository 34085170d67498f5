/*
 * Handler for the GatewayResponse root element. ResponseSaxHandler asks it for a child handler at
 * each nested start tag and calls update when each child closes. findChild returns a fresh
 * TextValueHandler for each of sixteen known element names and null otherwise. update copies the
 * trimmed element text into the matching GatewayResponse setter. getValue, getData and update all
 * return the same response object, so the parse result is this one object filled in place.
 */
package gateway.response;

public final class GatewayResponseHandler extends ResponseHandler
{
  /**
   * Made once per handler, and ResponseSaxHandler makes a new handler at each GatewayResponse
   * start tag, so each root element gets a fresh response.
   */
  private GatewayResponse response = new GatewayResponse();


  public GatewayResponseHandler()
  {
  }

  /**
   * Name matching is case-sensitive, so "TransactionId" gets null and a printed message. The name
   * list here and the one in update must stay in step, or an element is accepted but its text is
   * never stored.
   */
  @Override
  public final ResponseHandler findChild(String localName)
  {
    ResponseHandler responseHandler = null;

    if (localName.equals("ResponseCode"))
    {
      responseHandler = new TextValueHandler();
    }
    else if (localName.equals("ResponseDescription"))
    {
      responseHandler = new TextValueHandler();
    }
    else if (localName.equals("TransactionID"))
    {
      responseHandler = new TextValueHandler();
    }
    else if (localName.equals("Amount"))
    {
      responseHandler = new TextValueHandler();
    }
    else if (localName.equals("CardType"))
    {
      responseHandler = new TextValueHandler();
    }
    else if (localName.equals("MaskedAcctNum"))
    {
      responseHandler = new TextValueHandler();
    }
    else if (localName.equals("ExpDate"))
    {
      responseHandler = new TextValueHandler();
    }
    else if (localName.equals("AcctNumSource"))
    {
      responseHandler = new TextValueHandler();
    }
    else if (localName.equals("ProcessorResponse"))
    {
      responseHandler = new TextValueHandler();
    }
    else if (localName.equals("BatchNum"))
    {
      responseHandler = new TextValueHandler();
    }
    else if (localName.equals("BatchAmount"))
    {
      responseHandler = new TextValueHandler();
    }
    else if (localName.equals("ApprovalCode"))
    {
      responseHandler = new TextValueHandler();
    }
    else if (localName.equals("CommercialCardResponseCode"))
    {
      responseHandler = new TextValueHandler();
    }
    else if (localName.equals("AVSResponseCode"))
    {
      responseHandler = new TextValueHandler();
    }
    else if (localName.equals("CardCodeResponse"))
    {
      responseHandler = new TextValueHandler();
    }
    else if (localName.equals("TaxAmount"))
    {
      responseHandler = new TextValueHandler();
    }
    else
    {
      System.out.println("no hndler found" + localName);
    }

    return responseHandler;
  }

  @Override
  public final Object getValue()
  {
    return response;
  }

  /**
   * Only receivedText is used; the child's value is ignored. Called with the child's local name
   * when it closes, so </Amount> with text " 12.50 " arrives trimmed and sets amount to "12.50".
   */
  @Override
  public final Object update(String localName, Object value, String receivedText)
  {
    if (localName.equals("ResponseCode"))
    {
      response.setResponseCode(receivedText);
    }
    else if (localName.equals("ResponseDescription"))
    {
      response.setResponseDescription(receivedText);
    }
    else if (localName.equals("TransactionID"))
    {
      response.setTransactionId(receivedText);
    }
    else if (localName.equals("Amount"))
    {
      response.setAmount(receivedText);
    }
    else if (localName.equals("CardType"))
    {
      response.setCardType(receivedText);
    }
    else if (localName.equals("MaskedAcctNum"))
    {
      response.setMaskedAcctNum(receivedText);
    }
    else if (localName.equals("ExpDate"))
    {
      response.setExpDate(receivedText);
    }
    else if (localName.equals("AcctNumSource"))
    {
      response.setAcctNumSource(receivedText);
    }
    else if (localName.equals("ProcessorResponse"))
    {
      response.setProcessorResponse(receivedText);
    }
    else if (localName.equals("BatchNum"))
    {
      response.setBatchNum(receivedText);
    }
    else if (localName.equals("BatchAmount"))
    {
      response.setBatchAmount(receivedText);
    }
    else if (localName.equals("ApprovalCode"))
    {
      response.setApprovalCode(receivedText);
    }
    else if (localName.equals("CommercialCardResponseCode"))
    {
      response.setCommercialCardResponseCode(receivedText);
    }
    else if (localName.equals("AVSResponseCode"))
    {
      response.setAvsResponseCode(receivedText);
    }
    else if (localName.equals("CardCodeResponse"))
    {
      response.setCardCodeResponse(receivedText);
    }
    else if (localName.equals("TaxAmount"))
    {
      response.setTaxAmount(receivedText);
    }
    else
    {
      System.out.println("no tag found" + localName);
    }

    // ResponseSaxHandler stores this return value as its result, so the result becomes the filled
    // response.
    return response;
  }

  @Override
  public final Object getData()
  {
    return response;
  }
}
