/*
 * Callback that receives the finished CreditCard once the card is submitted.
 */
package app.payment.card;

public interface CreditCardListener
{
	void onCardSubmitted( final CreditCard card );
}
