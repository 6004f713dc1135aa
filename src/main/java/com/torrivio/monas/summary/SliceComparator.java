package com.torrivio.monas.summary;

import java.util.Comparator;

final class SliceComparator implements Comparator {
	
	final PieFragment fragment;
	
	SliceComparator(PieFragment fragment) {
		this.fragment = fragment;
    }
	
	@Override
    public final int compare(Object o1, Object o2) {
       PieSlice r1 = (PieSlice) o1;
       PieSlice r2 = (PieSlice) o2;
       // Larger values sort first. Equal values return 0, so they keep their order.
       return Float.compare(r2.getValue(), r1.getValue());
	}
}
