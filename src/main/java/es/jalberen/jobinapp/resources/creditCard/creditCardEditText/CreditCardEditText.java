/*
 * An AppCompatEditText with only the two constructors needed to create it from code or from a
 * layout.
 */
package es.jalberen.jobinapp.resources.creditCard.creditCardEditText;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field of a card number.
 */
public class CreditCardEditText extends AppCompatEditText {

    public CreditCardEditText(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor, passing in the XML attributes.
     */
    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
