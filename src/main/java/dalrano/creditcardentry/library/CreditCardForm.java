/*
 * Puts one numeric text field, capped at 19 characters, inside the layout and re-evaluates the
 * number after every edit. getCreditCard trims the text and asks CardType for the brand. The
 * watcher then calls the listener only when the brand is known, the length is one that brand
 * issues and the Luhn sum holds. Every later edit that also passes calls it again.
 */
package dalrano.creditcardentry.library;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import app.payment.card.CardType;
import app.payment.card.CreditCard;
import app.payment.card.CreditCardListener;

/**
 * The card number entry of the card payment dialog. The callback hears of each complete number
 * that passes the Luhn check.
 */
public class CreditCardForm extends LinearLayout {

    public final AppCompatEditText cardEditText;
    public CreditCardListener onCardValidCallback;

    public CreditCardForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardEditText = new AppCompatEditText(context);
        cardEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // 19 is the longest length any CardType issues (VERVE), so the field never holds more
        // digits than a complete number.
        cardEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
        cardEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                CreditCard card = getCreditCard();
                // The brand is checked first because isCompleteLength is called on it and needs a
                // non-null type.
                if (onCardValidCallback != null && card.cardType != null
                        && card.cardType.isCompleteLength(card.cardNumber.length()) && passesLuhn(card.cardNumber)) {
                    onCardValidCallback.onCardSubmitted(card);
                }
            }
        });
        addView(cardEditText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public CreditCard getCreditCard() {
        String number = cardEditText.getText().toString().trim();
        // Only the number and the brand are filled; the other three fields are null here.
        return new CreditCard(number, null, null, null, CardType.fromNumber(number));
    }

    public AppCompatEditText getCardEditText() {
        return cardEditText;
    }

    public void setOnCardValidCallback(CreditCardListener callback) {
        onCardValidCallback = callback;
    }

    /**
     * Walks from the rightmost digit, doubling every second one and subtracting 9 when the double
     * exceeds 9. For "18": 8 stays 8, then 1 doubled is 2, the sum is 10, divisible by 10, so
     * true. An empty string sums to 0 and passes, which the length check in the watcher keeps from
     * counting.
     */
    public static boolean passesLuhn(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
