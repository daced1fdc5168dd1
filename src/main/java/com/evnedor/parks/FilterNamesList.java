/*
 * Holds FilterNames items in a list that callers can only append to through add.
 */
package com.evnedor.parks;

import java.util.ArrayList;
import java.util.List;

/** FilterNamesList class is a POJO.*/
public class FilterNamesList {
	
	private List<FilterNames> list;
	
	public FilterNamesList(){
		list = new ArrayList<FilterNames>();
	}
	public void add(FilterNames p){
		list.add(p);
	}

}
