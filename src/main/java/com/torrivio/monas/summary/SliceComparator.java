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
       // Larger values sort first. Equal values return 1, never 0.
       if(r1.getValue() > r2.getValue()) {
                return -1;
       } else {
    	   	return 1;
       }
	}
}
