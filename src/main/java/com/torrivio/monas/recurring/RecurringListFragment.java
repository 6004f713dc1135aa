/*
 * Reads recurring entries from the database and turns each row into a fully wired RecurringCard.
 * Each card gets a header, an optional notes section, an edit click listener and, on newer
 * platforms, swipe-to-delete with undo. A static helper rebuilds a RecurrenceModel from the
 * recurrence columns of the same row.
 */
package com.torrivio.monas.recurring;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.text.format.Time;

import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.R;
import com.torrivio.monas.recurrencepicker.RecurrenceModel;
import com.torrivio.monas.utility.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class RecurringListFragment extends Fragment {

	/**
	 * An argument of 1 loads income rows, which are stored with negative amounts. Any other value
	 * loads rows with positive amounts, joined to their categories for the name and color. The
	 * database is opened, queried and closed within this call.
	 */
	protected final ArrayList loadRecurrings(int isIncome) {
    		
    		final ArrayList items = new ArrayList();
    		
    		String query = "";
    		
    		final DatabaseManager dbManager = new DatabaseManager(getActivity());
    		
    		dbManager.open();
    		
    		query = "SELECT * FROM recurrings WHERE amount < 0";
    		
    		// Only the non-income query aliases the columns as freq, itemID, recurringsName and
    		// categoryName, so each column read below picks its column name by the same flag.
    		if (isIncome != 1) {
    			query = "SELECT *,recurrings.type as freq, recurrings._id as itemID, recurrings.name as recurringsName, categories.name as categoryName FROM recurrings, categories WHERE amount > 0 AND category_id = categories._id";
    		}
    		
    		Cursor recurringsCursor = dbManager.query(query);
    		
    		    if (recurringsCursor.moveToFirst()) {
    		    	do {
    		    		
    		    		final int catID = recurringsCursor.getInt(recurringsCursor.getColumnIndex("category_id"));
    		    	    	
    		    	    	float amount = recurringsCursor.getFloat(recurringsCursor.getColumnIndex("amount"));
    		    	    	
    		    	    	// Income is stored negated, so it is flipped back for display. A
    		    	    	// stored -250.0 is shown as 250.0.
    		    	    	if (isIncome ==1)
    		    	    		amount *=-1;
    		    	    	
    		    	    	// The "start" column holds the repeat count. SaveRecurringListener
    		    	    	// writes it as 0 whenever a recurrence model is present.
    		    	    	final int repeat = recurringsCursor.getInt(recurringsCursor.getColumnIndex("start"));
    		    	    	        		    		    	
    		    	    	final String name =(isIncome ==1) ? recurringsCursor.getString(recurringsCursor.getColumnIndex("name")): recurringsCursor.getString(recurringsCursor.getColumnIndex("recurringsName"));
    		    	
    		    	    	final String categoryName =
    		    	    				(isIncome ==1)
    		    	    				?getString(R.string.income_text)
    		    	    				:recurringsCursor.getString(recurringsCursor.getColumnIndex("categoryName"));
    		    	    	
    		    	    	// Income cards use the fixed income color. Other cards use the
    		    	    	// category color from the joined row.
    		    	    	final int textColor = (isIncome ==1) ? getActivity().getResources().getColor(R.color.incomeColor) : recurringsCursor.getInt(recurringsCursor.getColumnIndex("color"));
    		    		
    		    	    	final RecurringCard card = new RecurringCard (this, getActivity(), name);
    		    	    	
    		    	    	card.setCategoryId(catID);
    		    			card.setAmount(amount);
    		    			card.setItemId(
    		    					(isIncome ==1)
    		    					?recurringsCursor.getInt(recurringsCursor.getColumnIndex("_id"))
    		    					:recurringsCursor.getInt(recurringsCursor.getColumnIndex("itemID"))
    		    				  );
    		    			card.setRepeat(repeat);
    		    			card.setIncome(isIncome ==1);
    		    			card.setCategoryName(categoryName);
    		    			card.setTextColor(textColor);
    		    			
    		    			
    		    	    	int freq = 
    		    	    			(isIncome==1)
    		    	    			?recurringsCursor.getInt(recurringsCursor.getColumnIndex("type"))
    		    	    			:recurringsCursor.getInt(recurringsCursor.getColumnIndex("freq"))
    		    	    			;
    		    	    	
		    	    			card.setFreq(freq);
		    	    	
		    	    			// A negative frequency means there is no recurrence model, and
		    	    			// SaveRecurringListener writes -1 in that case. The card then
		    	    			// keeps a null recurrence and shows the repeat count instead.
		    	    			if (freq >= 0)
		    					{
		    						card.setRecurrence(buildRecurrence(recurringsCursor));
		    					}
							
		    	    			
		    					// The card id is the database id as text, for example "42". The
		    					// list adapter uses it to identify cards, for instance for undo.
		    					card.setId("" + card.itemId);
		     
		    					final it.gmariotti.cardslib.library.internal.CardHeader header = new it.gmariotti.cardslib.library.internal.CardHeader(card.owner.getActivity());
		    					
		    					header.setTitle(card.getName());
		    					
		    					// The expand button and the notes section are added only when the
		    					// card's notes are non-null.
		    					if (card.notes != null)
		    					{
		    						header.setButtonExpandVisible(true);
		    						final NotesCard notesCard = new NotesCard(
		    								card, card.owner.getActivity(),
		    								card.notes);
		    						card.addCardExpand(notesCard);
		    					}
		     
		    					card.addCardHeader(header);
		    					card.setOnClickListener(new EditRecurringListener(card));
		     
		    					// swipe and undo are only set up on newer platforms
		    					if (!AppUtils.isBelowIceCreamSandwich()) {
		    						card.setSwipeable(true);
		    						card.setOnSwipeListener(new CardClickListener(card));
		    						card.setOnUndoSwipeListListener(new SaveRecurringListener(card));
		    					}    					
		  
		    				    items.add(card);
    		    		
    	    	} while (recurringsCursor.moveToNext());
	    	
		}
    		
    		recurringsCursor.close();
    		dbManager.close();
    		
    	return items;
    }

	/**
	 * Reads only the current row, so the cursor must already be positioned on a row that contains
	 * every recurrence column named below.
	 */
	public static RecurrenceModel buildRecurrence(
			final Cursor cursor) {
		
		final RecurrenceModel model = new RecurrenceModel();
		
		model.setFreq
		(
				cursor.getInt(cursor.getColumnIndex("type"))
		);
		
		model.setEnd
		(
				cursor.getInt(cursor.getColumnIndex("end"))
		);
		
		model.setInterval
		(
				cursor.getInt(cursor.getColumnIndex("interval"))
		);
		
		model.setMonthlyByMonthDay
		(
				cursor.getInt(cursor.getColumnIndex("monthday"))
		);
		
		model.setYearByMonth
		(
				cursor.getInt(cursor.getColumnIndex("yearmonth"))
		);			
		
		model.setEndCount
		(
				cursor.getInt(cursor.getColumnIndex("end_count"))
		);
		
		// The yearly nth value is taken from the start_date column. SaveRecurringListener writes
		// it back there, truncated to the day.
		model.setYearlyNth
		(
				cursor.getInt(cursor.getColumnIndex("start_date"))
		);
		
		final Time endDate = new Time();
		
		// end_date is stored in seconds and Time.set expects milliseconds. For example, 1000000
		// seconds becomes 1000000000 ms.
		endDate.set
		(
				cursor.getInt(cursor.getColumnIndex("end_date"))* 1000L
		);
		
		model.setEndDate(endDate);
		
		// All days are cleared first so that only the days listed in the row end up set.
		Arrays.fill(model.weeklyByDayOfWeek, false);
		
		// weekly: comma separated day indices
		if (model.getFreq() == 1)
		{
			final String weeklyBydays = cursor.getString(cursor.getColumnIndex("weeklybyday"));
			
			// The stored list ends with a comma, such as "1,3,", and split drops the trailing
			// empty piece, leaving {"1","3"}. An empty string would give {""}, and Integer.valueOf
			// throws on it.
			final String[] ids = weeklyBydays.split(",");
			
			for (int i =0; i < ids.length;i++)
			{
				// Each listed value must be a valid index into weeklyByDayOfWeek, or the
				// assignment throws.
				model.weeklyByDayOfWeek[Integer.valueOf(ids[i])] = true;
			}
			
		}
		return model;
	}

}
