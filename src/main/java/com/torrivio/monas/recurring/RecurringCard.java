/*
 * Holds one recurring income or expense entry as a list card and binds its amount, category, plan
 * text and color stripe to the inner layout. The owning fragment fills it through setters, and the
 * listeners read the package-private fields directly.
 */
package com.torrivio.monas.recurring;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivio.monas.R;
import com.torrivio.monas.recurrencepicker.RecurrenceModel;
import com.torrivio.monas.utility.AppUtils;

public final class RecurringCard extends it.gmariotti.cardslib.library.internal.Card{

	 /**
	  * These fields are package-private because the click, swipe and undo listeners in this
	  * package read them without getters.
	  */
	 String name, notes;
	 int itemId, categoryId, repeat, freq;
	 float amount;
	 
	 RecurrenceModel recurrence;
	 private String categoryName;
	 boolean isIncome;

	 private int textColor;
	 
	 /**
	  * The owning list fragment supplies the activity for launching screens and the string
	  * resources used when binding.
	  */
	 final RecurringListFragment owner;

	public final int getRepeat() {
		return repeat;
	}

	public final void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public final void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public final int getCategoryId() {
		return categoryId;
	}

	public final void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public final float getAmount() {
		return amount;
	}

	public final void setAmount(float amount) {
		this.amount = amount;
	}
	
	public final String getName() {
		return name;
	}

	public final void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	
	/**
	 * The title header, listeners and expand section are attached later by the fragment that
	 * builds the card.
	 */
	public RecurringCard(RecurringListFragment recurringListFragment,
			Context context, String name) {
		
			super(context, R.layout.recurring_item_inner_content);
			
			owner = recurringListFragment;
	
			this.name = name;
		
	}

	// binds the inner content views
	@Override
	public final void setupInnerViewElements(ViewGroup parent, View view)
	  {
	    if (view != null)
	    {
	      final TextView amountText = (TextView) view.findViewById(R.id.amount);
	      
	      final TextView categoryText = (TextView) view.findViewById(R.id.category_name);
	      
	      final TextView plan = (TextView) view.findViewById(R.id.plan);
	      
	      amountText.setText(
	      			AppUtils
                    .formatCurrency(mContext, amount)
	      		);
	      categoryText.setText(categoryName);
	      categoryText.setTextColor(textColor);
	      
	      // When there is no recurrence model, the plan shows a fixed label followed by the repeat
	      // count. For example, a repeat of 3 is shown as the label followed by "3".
	      if (recurrence ==null)
	      {
	      plan.setText(owner.getString(R.string.recurring_number_picker)+repeat);
	      }
	      
	      else
	      {
	    	  // A recurrence model is turned into readable text by the add-or-edit screen's
	    	  // helper, using the owner's activity as context.
	    	  plan.setText(AddEditRecurring.recurrenceToReadable(recurrence, 
	    			  owner.getActivity()));
	      }
	      
	      final ImageView catBorderImg = (ImageView) view.findViewById(R.id.colorBorder);                                               
	                      
	          // The rectangle drawable is tinted with the category color at alpha 180. SRC_ATOP
	          // keeps the shape's own outline and replaces only its color.
	          final Drawable bgShape = mContext.getResources().getDrawable(R.drawable.rectangle);                                                                  
	          bgShape.setColorFilter(AppUtils.colorWithAlpha(180,textColor), PorterDuff.Mode.SRC_ATOP);                
	      catBorderImg.setBackgroundDrawable(bgShape);

	    }
	  }


	
	public final int getItemId() {
		return itemId;
	}


	public final void setItemId(int itemId) {
		this.itemId = itemId;
	}	

	public final boolean isIncome() {
		return isIncome;
	}

	public final void setIncome(boolean isIncome) {
		this.isIncome = isIncome;
	}
	
	public final RecurrenceModel getRecurrence() {
		return recurrence;
	}

	public final void setRecurrence(RecurrenceModel recurrence) {
		this.recurrence = recurrence;
	}

	public final void setFreq(int freq) {
		this.freq = freq;
	}

}
