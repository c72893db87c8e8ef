/*
 * Maps a card number's leading digits to a brand and checks whether a digit count is one that
 * brand issues. Each constant keeps its allowed lengths as a varargs array.
 */
package app.payment.card;

/**
 * The card brands the card form tells apart by their leading digits, with the number lengths
 * each one issues.
 */
public enum CardType
{
	VISA( 16 ),
	MASTERCARD( 16 ),
	AMEX( 15 ),
	VERVE( 16, 19 );

	public final int[] lengths;

	CardType( final int... lengths )
	{
		this.lengths = lengths;
	}

	/**
	 * Linear scan of this brand's lengths: VERVE accepts 16 or 19, so 17 returns false.
	 */
	public boolean isCompleteLength( final int length )
	{
		for( int each : lengths ) {
			if( each == length ) return true;
		}
		return false;
	}

	// null when the leading digits belong to none of these brands
	public static CardType fromNumber( final String number )
	{
		if( number.startsWith( "4" ) ) return VISA;
		if( number.startsWith( "34" ) || number.startsWith( "37" ) ) return AMEX;
		if( number.startsWith( "5060" ) || number.startsWith( "5061" ) || number.startsWith( "6500" ) ) return VERVE;
		// Mastercard needs four digits. "51" gives null until two more digits arrive, and "2300"
		// parses to 2300, inside 2221–2720, so it is MASTERCARD.
		if( number.length() >= 4 ) {
			int prefix = Integer.parseInt( number.substring( 0, 4 ) );
			if( ( prefix >= 5100 && prefix <= 5599 ) || ( prefix >= 2221 && prefix <= 2720 ) ) return MASTERCARD;
		}
		return null;
	}
}
