/*
 * Holds three string fields through plain accessors that store and return values unchanged;
 * nothing is validated, so an unset field stays null.
 */
package com.belvetec.jaxws;

public class CalendarViewType {
	private String viewId;
	private String viewName;
	private String viewDescrpition;

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}
	public String getViewName() {
		return viewName;
	}
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	public String getViewDescrpition() {
		return viewDescrpition;
	}
	public void setViewDescrpition(String viewDescrpition) {
		this.viewDescrpition = viewDescrpition;
	}

}
