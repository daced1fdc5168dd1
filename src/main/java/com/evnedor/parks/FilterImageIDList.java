package com.evnedor.parks;

import java.util.ArrayList;
import java.util.List;

/** FilterImageIDList class is a POJO holding a list of FilterImageID elements.*/
public class FilterImageIDList {
	

	/**
	 * Created empty; add appends any element, nulls and duplicates included.
	 */
	private List<FilterImageID> list;

	public FilterImageIDList() {
		list = new ArrayList<FilterImageID>();
	}
	
	public void add(FilterImageID p){
		list.add(p);
	}
			

}
