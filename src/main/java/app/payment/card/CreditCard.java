/*
 * Holds one card's number, expiry, security code, ZIP code and type in final fields. It is
 * Serializable so the whole object can be passed as one value.
 */
package app.payment.card;

import java.io.Serializable;

public class CreditCard implements Serializable
{
	public final String cardNumber;
	public final String expDate;
	public final String securityCode;
	public final String zipCode;
	public final CardType cardType;

	public CreditCard( final String cardNumber, final String expDate, final String cvv, final String zipCode,final CardType cardType )
	{
		this.cardNumber = cardNumber;
		this.expDate = expDate;
		this.securityCode = cvv;
		this.zipCode = zipCode;
		this.cardType = cardType;
	}
	
	/**
	 * Lists all five fields in declaration order, with string values in single quotes.
	 */
	@Override
	public String toString()
	{
		return "CreditCard{" +
		       "cardNumber='" + cardNumber + '\'' +
		       ", expDate='" + expDate + '\'' +
		       ", securityCode='" + securityCode + '\'' +
		       ", zipCode='" + zipCode + '\'' +
		       ", cardType=" + cardType +
		       '}';
	}
}
