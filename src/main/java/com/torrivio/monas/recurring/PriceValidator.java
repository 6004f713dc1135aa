/*
 * Accepts a field only when its text parses as a float above zero, e.g. "12.5" passes while "0",
 * "-3" and "abc" fail, the last after printing the parse error.
 */
package com.torrivio.monas.recurring;

import android.content.Context;
import android.widget.EditText;

import com.torrivio.monas.R;

public final class PriceValidator extends com.andreabaccega.formedittextvalidator.Validator {
    public PriceValidator(Context context) {
        super(context.getString(R.string.recurring_price_validator));
    }

    @Override
    public final boolean isValid(EditText et) {
        try {
            float price = Float.valueOf(et.getText().toString());
            if (price > 0) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }
}
