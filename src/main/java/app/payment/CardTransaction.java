package app.payment;

/**
 * This class encapsulates standard fields required for processing a non swiped
 * card
 *
 *
 */
final class CardTransaction {

	/**
	 * Every field but taxAmount has a preset value.
	 */
	public String amount = "1.0";

	public String accountNumber = "4003000123456781";

	public String expirationDate = "1015";

	public String cardCode = "123";

	/**
	 * Null means no TaxAmount element is sent.
	 */
	public String taxAmount = null;

	public String address = "12 Sample Plaza";

	public String zipCode = "99999";

}
