// Stand-in for the card payment SDK's card (minified name): b() checks number (Luhn), expiry and CVV.
package i.a.a.n;

import java.util.Calendar;

import dalrano.creditcardentry.library.CreditCardForm;

public class b {
    private final String number;
    private final Integer month;
    private final Integer year;
    private final String cvv;

    public b(String number, Integer month, Integer year, String cvv) {
        this.number = number;
        this.month = month;
        this.year = year;
        this.cvv = cvv;
    }

    public boolean b() {
        return validNumber() && validExpiry() && cvv != null && cvv.matches("\\d{3,4}");
    }

    private boolean validNumber() {
        String digits = number == null ? "" : number.replaceAll("\\s", "");
        return digits.matches("\\d{12,19}") && CreditCardForm.passesLuhn(digits);
    }

    // month 1-12; the year (two digits are 20xx) and month not past
    private boolean validExpiry() {
        if (month == null || year == null || month < 1 || month > 12) return false;
        int fullYear = year < 100 ? 2000 + year : year;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return fullYear > thisYear || (fullYear == thisYear && month >= now.get(Calendar.MONTH) + 1);
    }
}
