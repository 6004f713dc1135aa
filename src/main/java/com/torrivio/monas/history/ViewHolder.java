/*
 * Holds a history row's four TextViews so HistoryAdapter looks them up once per view.
 */
package com.torrivio.monas.history;

import android.widget.TextView;

final class ViewHolder {
	TextView categoryView, noteView, dateView, priceView;
}
