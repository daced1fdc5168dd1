/*
 * Holds an event's text fields (description, notes, location name, level id and level type) with a
 * start and an end Date. Every accessor stores or returns the reference as given, so the Dates are
 * shared with callers rather than copied, and any field not set is null.
 */
package com.belvetec.jaxws;

import java.util.Date;

public class EventDescription {
	private String description;
	private String notes;
	private String locationName;
	private String levelId;
	private String levelType;
	private Date startdateTime;
	private Date enddateTime;

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public String getLevelId() {
		return levelId;
	}
	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}
	public String getLevelType() {
		return levelType;
	}
	public void setLevelType(String levelType) {
		this.levelType = levelType;
	}
	public void setStartdateTime(Date startdateTime) {
		this.startdateTime = startdateTime;
	}
	public void setEnddateTime(Date enddateTime) {
		this.enddateTime = enddateTime;
	}

}
