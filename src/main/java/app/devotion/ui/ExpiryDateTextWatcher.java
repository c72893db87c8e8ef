/*
 * Rewrites monthField on every edit into an MM/YY mask. It branches on whether text was deleted
 * and on where the cursor sits. Each branch replaces the text and sets the cursor, usually to the
 * end. Once the field reaches five characters, focus moves to the end of yearField.
 */
package app.devotion.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Custom TextWatcher that sets the requested format for card expiry date.
 */
public class ExpiryDateTextWatcher implements TextWatcher {
	public AppCompatEditText monthField;
	public AppCompatEditText yearField;
	public ExpiryDateTextWatcher( Context context, AppCompatEditText month, AppCompatEditText year ) {
		monthField = month;
		yearField = year;
	}
	
	/**
	 * Throws StringIndexOutOfBoundsException when index is outside the string.
	 */
	public final String charAsString( String string, int index) {
        return Character.toString( string.charAt( index ) );
    }

	public final int getFieldLength() {
		return monthField.getText().length();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    /**
     * Sets mask format to be MM / YY
     * @param s character sequence after it was changed
     */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		//Delete key input
		if( before > count ) {
			int textLength = text.length();
			if(textLength > 0) {
				if(charAsString( text, textLength - 1 ).equalsIgnoreCase( "/")) {
					monthField.setText( text.replace( "/", "" ));
					monthField.setSelection(getFieldLength());
				}
			}
		} else if(monthField.getSelectionStart() == 1) {
			if( getFieldLength() == 1 ) {
				monthField.setText( text.replace( "/", "" ));
				monthField.setSelection( getFieldLength() );
			} else if( getFieldLength() > 3) {
				int selectionEnd = monthField.getSelectionEnd();
				String formatedDate = text.substring( 0, 2 ).replace( "/", "" ) + "/" + text.substring( 2, getFieldLength()).replace( "/", "" );
				monthField.setText( formatedDate );
				monthField.setSelection( getFieldLength() == 5 ? 5 : selectionEnd );
			}
		} else if(monthField.getSelectionStart() == 2) {
			if(text.equalsIgnoreCase( "00" ) || text.equalsIgnoreCase( "0/")) {
				monthField.setText( "0" );
			} else if( charAsString(text, 0).equalsIgnoreCase( "/")) {
				if( charAsString(text, 1).equalsIgnoreCase( "/")) {
					monthField.setText("/");
				} else {
					monthField.setText("0" + charAsString(text, 0) + "/");
				}
			} else if( charAsString(text, 1).equalsIgnoreCase( "/")) {
				if( charAsString(text, 0).equalsIgnoreCase( "/")) {
					monthField.setText("/");
				} else {
					monthField.setText("0" + charAsString(text, 0) + "/");
				}
			} else {
				String month = text.substring(0, 2).replace("/", "");
				monthField.setText(month + "/");
			}
			monthField.setSelection(getFieldLength());
		} else if(monthField.getSelectionStart() == 3) {
			String dateText;
			if(charAsString(text, 1).equalsIgnoreCase( "/")) {
				String month = "0" + text.substring(0, 1).replace("/", "");
				dateText = month + "/";
			}
			else dateText = text.substring( 0, 2 ) + "/" + text.substring( 2, getFieldLength()).replace( "/", "" );

			monthField.setText( dateText );
			monthField.setSelection( getFieldLength() );
		} else if(monthField.getSelectionStart() == 4) {
			String dateText;
			if(charAsString(text, 2).equalsIgnoreCase( "/") && charAsString(text, 3).equalsIgnoreCase( "/")) {
				String month = text.substring(0, 3).replace("/", "");
				dateText = month + "/";
			}
			else dateText = text.substring( 0, 2 ) + "/" + text.substring( 2, getFieldLength()).replace( "/", "" );

			monthField.setText( dateText );
			monthField.setSelection( getFieldLength() );
		} else if(monthField.getSelectionStart() > 4) {
			String formatedDate = text.substring( 0, 2 ) + "/" + text.substring( 2, getFieldLength()).replace( "/", "" );
			monthField.setText( formatedDate );
			monthField.setSelection( getFieldLength() );
			if(getFieldLength() == 5) {
				yearField.requestFocus();
				yearField.setSelection( yearField.length() );
			}
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) { }
}
