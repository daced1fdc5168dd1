/*
 * Plain mutable record describing one application: an identifier, version, name, description,
 * notes, a date, contact email, icon and URL. Each private field is reached only through its own
 * getter and setter, which store and return values as given with no checks or conversion, so any
 * field not yet set reads as null.
 */
package com.belvetec.jaxws;

import java.math.BigDecimal;
import java.util.Date;

public class Aboutdata {
	/**
	 * Kept as BigDecimal, whose equals also compares scale, so 5 and 5.0 are not equal under
	 * equals.
	 */
	private BigDecimal applicationId;
	private String version1;
	private String applicationName1;
	private String description1;
	private String notes1;
	private Date year1;
	private String emailId1;
	private String applicationIcon1;
	private String applicationUrl1;

	public BigDecimal getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(BigDecimal applicationId) {
		this.applicationId = applicationId;
	}
	public String getVersion1() {
		return version1;
	}
	public void setVersion1(String version1) {
		this.version1 = version1;
	}
	public String getApplicationName1() {
		return applicationName1;
	}
	public void setApplicationName1(String applicationName1) {
		this.applicationName1 = applicationName1;
	}
	public String getDescription1() {
		return description1;
	}
	public void setDescription1(String description1) {
		this.description1 = description1;
	}
	public String getNotes1() {
		return notes1;
	}
	public void setNotes1(String notes1) {
		this.notes1 = notes1;
	}
	public Date getYear1() {
		return year1;
	}
	/**
	 * Stores the caller's Date object itself, so later changes to that object show through
	 * getYear1.
	 */
	public void setYear1(Date year) {
		this.year1 = year;
	}
	public String getEmailId1() {
		return emailId1;
	}
	public void setEmailId1(String emailId1) {
		this.emailId1 = emailId1;
	}
	public String getApplicationIcon1() {
	
		return applicationIcon1;
	}
	public void setApplicationIcon1(String applicationIcon1) {
		this.applicationIcon1 = applicationIcon1;
	}
	public String getApplicationUrl1() {
	
		return applicationUrl1;
	}
	public void setApplicationUrl1(String applicationUrl) {
		this.applicationUrl1 = applicationUrl;
	}
}
