/*
 * IcsSpinner for the budget category picker; getIsBudget returns true unconditionally, otherwise
 * behaving exactly like IcsSpinner.
 */
package com.torrivio.monas.budget;

import android.content.Context;
import android.util.AttributeSet;

import com.actionbarsherlock.internal.widget.IcsSpinner;

public class BudgetIcsSpinner extends IcsSpinner {

	public BudgetIcsSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean getIsBudget() {
		return true;
	}
}
