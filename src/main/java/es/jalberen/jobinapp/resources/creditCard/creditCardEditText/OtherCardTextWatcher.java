/*
 * Reformats a card number field after each edit: non-digits are dropped, at most 16 digits are
 * kept, and a space goes before each group of four after the first. The watcher must be added to
 * the same CreditCardEditText it was built with, because it detaches from and reattaches to that
 * field while rewriting.
 */
package es.jalberen.jobinapp.resources.creditCard.creditCardEditText;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Groups the digits of a card number by four as they are typed: "1234 5678 9012 3456".
 */
public class OtherCardTextWatcher implements TextWatcher {

    private final CreditCardEditText editText;

    public OtherCardTextWatcher(CreditCardEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replaceAll("\\D", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length() && i < 16; i++) {
            // Example: digits 123456789 become "1234 5678 9".
            if (i > 0 && i % 4 == 0) grouped.append(' ');
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            // Detaching first keeps the replace below from calling this method again.
            editText.removeTextChangedListener(this);
            s.replace(0, s.length(), grouped);
            editText.addTextChangedListener(this);
        }
    }
}
