/*
 * Holds the fields of one gateway reply as strings. GatewayResponseHandler fills them as the
 * parser reaches each matching XML element, and ResponseParser.parse4 returns the object. No value
 * is converted or checked: amounts, dates and codes stay exactly as the trimmed element text, and
 * any field whose element was absent stays null. Setters overwrite, so a repeated element keeps
 * its last value.
 */
package gateway.response;

public final class GatewayResponse
{
  /**
   * Set from the ResponseCode element's trimmed text; null until that element is parsed.
   */
  private String responseCode;
  private String responseDescription;

  /**
   * Filled from the element named TransactionID, spelled with a capital D unlike this field.
   */
  private String transactionId;

  /**
   * Amounts stay text: an element reading "12.50" is stored as the string "12.50", and callers
   * must parse it themselves.
   */
  private String amount;
  private String taxAmount;
  private String cardType;
  /**
   * Stored exactly as received; this class neither masks nor checks it.
   */
  private String maskedAcctNum;
  private String expDate;
  private String acctNumSource;
  private String processorResponse;
  /**
   * Batch number and batch amount come from separate BatchNum and BatchAmount elements and are not
   * linked to each other here.
   */
  private String batchNum;
  private String batchAmount;
  private String approvalCode;
  private String commercialCardResponseCode;
  /**
   * Filled from the element AVSResponseCode, whose capitals differ from this field's name.
   */
  private String avsResponseCode;
  private String cardCodeResponse;

  public GatewayResponse()
  {
  }

  public final String getResponseCode()
  {
    return responseCode;
  }

  public final void setResponseCode(String responseCode)
  {
    this.responseCode = responseCode;
  }

  public final String getResponseDescription()
  {
    return responseDescription;
  }

  public final void setResponseDescription(String responseDescription)
  {
    this.responseDescription = responseDescription;
  }

  public final String getTransactionId()
  {
    return transactionId;
  }

  public final void setTransactionId(String transactionId)
  {
    this.transactionId = transactionId;
  }

  public final String getAmount()
  {
    return amount;
  }

  public final void setAmount(String amount)
  {
    this.amount = amount;
  }

  public final String getTaxAmount()
  {
    return taxAmount;
  }

  public final void setTaxAmount(String taxAmount)
  {
    this.taxAmount = taxAmount;
  }

  public final String getCardType()
  {
    return cardType;
  }

  public final void setCardType(String cardType)
  {
    this.cardType = cardType;
  }

  public final String getMaskedAcctNum()
  {
    return maskedAcctNum;
  }

  public final void setMaskedAcctNum(String maskedAcctNum)
  {
    this.maskedAcctNum = maskedAcctNum;
  }

  public final String getExpDate()
  {
    return expDate;
  }

  public final void setExpDate(String expDate)
  {
    this.expDate = expDate;
  }

  public final String getAcctNumSource()
  {
    return acctNumSource;
  }

  public final void setAcctNumSource(String acctNumSource)
  {
    this.acctNumSource = acctNumSource;
  }

  public final String getProcessorResponse()
  {
    return processorResponse;
  }

  public final void setProcessorResponse(String processorResponse)
  {
    this.processorResponse = processorResponse;
  }

  public final String getBatchNum()
  {
    return batchNum;
  }

  public final void setBatchNum(String batchNum)
  {
    this.batchNum = batchNum;
  }

  public final String getBatchAmount()
  {
    return batchAmount;
  }

  public final void setBatchAmount(String batchAmount)
  {
    this.batchAmount = batchAmount;
  }

  public final String getApprovalCode()
  {
    return approvalCode;
  }

  public final void setApprovalCode(String approvalCode)
  {
    this.approvalCode = approvalCode;
  }

  public final String getCommercialCardResponseCode()
  {
    return commercialCardResponseCode;
  }

  public final void setCommercialCardResponseCode(String commercialCardResponseCode)
  {
    this.commercialCardResponseCode = commercialCardResponseCode;
  }

  public final String getAvsResponseCode()
  {
    return avsResponseCode;
  }

  public final void setAvsResponseCode(String avsResponseCode)
  {
    this.avsResponseCode = avsResponseCode;
  }

  public final String getCardCodeResponse()
  {
    return cardCodeResponse;
  }

  public final void setCardCodeResponse(String cardCodeResponse)
  {
    this.cardCodeResponse = cardCodeResponse;
  }
}
