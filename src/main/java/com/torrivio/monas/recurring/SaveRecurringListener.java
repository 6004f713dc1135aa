/*
 * Re-inserts a recurring entry from its card when a swipe deletion is undone. It rebuilds the
 * database row from the card's fields and recurrence model, and writes only the columns that
 * belong to the chosen frequency and end mode. This undoes the delete done by CardClickListener.
 */
package com.torrivio.monas.recurring;

import android.content.ContentValues;

import com.torrivio.monas.DatabaseManager;
import com.torrivio.monas.recurrencepicker.RecurrenceModel;
import com.torrivio.monas.utility.AppUtils;

import java.util.Calendar;

final class SaveRecurringListener
  implements it.gmariotti.cardslib.library.internal.Card.OnUndoSwipeListListener
{

    final RecurringCard card;

    SaveRecurringListener(RecurringCard recurringcard)
    {
        super();

        card = recurringcard;
    }

    // writes the card's recurring back to the database
    @Override
    public final void onUndoSwipe(it.gmariotti.cardslib.library.internal.Card basecard)
    {
        final RecurringCard recurringCard = (RecurringCard)basecard;
        final RecurrenceModel recurrence = recurringCard.getRecurrence();
        final String service_name = recurringCard.getName();
        float price = recurringCard.getAmount();
        int cat_id = recurringCard.getCategoryId();
        final ContentValues values = new ContentValues();
        
        final int repeat;
        
        // The original id is written back, so the restored row keeps the id the card and any edit
        // intent refer to.
        values.put("_id", Integer.valueOf(recurringCard.getItemId()));
        if (recurrence != null)
        {
            // Frequency 1 stores weekdays, 2 stores the month day, and 3 stores the month day and
            // month. Other values store no extra pattern column.
            values.put("type", Integer.valueOf(recurrence.getFreq()));
            values.put("interval", Integer.valueOf(recurrence.getInterval()));
            switch (recurrence.getFreq())
            {
            case 1:
                final StringBuilder ids = new StringBuilder();
                for (int i = 0; i < recurrence.weeklyByDayOfWeek.length; i++)
                {
                    if (recurrence.weeklyByDayOfWeek[i])
                    {
                        // Each selected day index is written with a trailing comma: days 1 and 3
                        // give "1,3,". buildRecurrence splits that back into indices.
                        ids.append((new StringBuilder(String.valueOf(i))).append(",").toString());
                    }
                }

                values.put("weeklybyday", ids.toString());
                break;

            case 2:
                values.put("monthday", Integer.valueOf(recurrence.getMonthlyByMonthDay()));
                break;

            case 3:
                values.put("monthday", Integer.valueOf(recurrence.getMonthlyByMonthDay()));
                values.put("yearmonth", Integer.valueOf(recurrence.getYearByMonth()));
                break;
            }
            values.put("end", Integer.valueOf(recurrence.getEnd()));
            switch (recurrence.getEnd())
            {
            case 1:
                // The end date is saved in seconds. For example, 1700000000000 ms is saved as
                // 1700000000.
                values.put("end_date", Long.valueOf(recurrence.getEndDate().toMillis(true) / 1000L));
                break;

            case 2:
                values.put("end_count", Integer.valueOf(recurrence.getEndCount()));
                break;
            }
            
            // With a recurrence model the repeat count is not used, so "start" is written as 0.
            repeat = 0;
            
            final Calendar startDate = Calendar.getInstance();
            // The yearly nth value is treated as seconds, truncated to the start of its day, and
            // saved as start_date. This mirrors how buildRecurrence reads it.
            startDate.setTimeInMillis(recurrence.getYearlyNth() * 1000L);
            
           AppUtils.truncateToDay(startDate);
           values.put("start_date", Long.valueOf(startDate.getTimeInMillis() / 1000L));
        }
        else
        {
        	// A type of -1 marks a row with no recurrence model. The loader skips buildRecurrence
        	// for any negative type.
        	values.put("type", Integer.valueOf(-1));
            
            repeat = recurringCard.getRepeat();
        	
        }
        
        DatabaseManager dbManager = new DatabaseManager(card.mContext);
        dbManager.open();
        // Income is stored negated to match the loader's amount < 0 query. An income of 250.0 is
        // written as -250.0.
        if (recurringCard.isIncome())
        {
        	price = -1*price;
        }
        
         values.put("category_id", Integer.valueOf(cat_id));
         values.put("amount", Float.valueOf(price));
         values.put("name", service_name);
         
         values.put("start", repeat);
         
		// The database is opened before and closed after this single insert.
		dbManager.insert("recurrings", values);
		
		dbManager.close();
         
    }
}
