/*
 * Carries an int event id, a Date and a description string. The accessors store and return the
 * very same Date object, which is mutable, so a caller's later change to it shows here.
 */
package com.belvetec.jaxws;

import java.util.Date;

public class DateandDescription {
	private int eventId;
	private Date eventdate;
	private String eventdescription;

	public int getEventId() {
		return eventId;
	}
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}
	public Date getEventdate() {
		return eventdate;
	}
	public void setEventdate(Date eventdate) {
		this.eventdate = eventdate;
	}
	public String getEventdescription() {
		return eventdescription;
	}
	public void setEventdescription(String eventdescription) {
		this.eventdescription = eventdescription;
	}

}
