/*
 * Caches a category row's label so that reused rows skip findViewById.
 */
package com.torrivio.monas.categories;

import android.widget.TextView;

final class CategoryViewHolder {

	TextView label;


	CategoryViewHolder() {
	}
}
