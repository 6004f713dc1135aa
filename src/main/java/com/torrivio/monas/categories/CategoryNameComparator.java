/*
 * Orders CategoryItems by name using String.compareTo, which is case-sensitive: "Zoo" comes before
 * "apple". A null name throws NullPointerException.
 */
package com.torrivio.monas.categories;

import java.util.Comparator;

final class CategoryNameComparator implements Comparator {
	CategoryNameComparator(CategoriesFragment owner) {
		this.owner = owner;
	}
	final CategoriesFragment owner;

	public final int compare(Object obj1, Object obj2) {
		CategoryItem item = (CategoryItem) obj1;
		CategoryItem item1 = (CategoryItem) obj2;
		return item.getName().compareTo(item1.getName());
	}


}
