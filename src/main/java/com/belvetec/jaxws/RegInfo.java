/*
 * Mutable holder for one record with a title, notes, an image string and a position given as
 * latitude and longitude. Each field is read and written through its own getter and setter, with
 * no range checks on the coordinates.
 */
package com.belvetec.jaxws;

import java.math.BigDecimal;

public class RegInfo {
	private BigDecimal longitude;
	private String regTitle;
	private String regNotes;
	private String regImage;
	private BigDecimal latitude;

	public BigDecimal getLongitude() {
		return longitude;
	}
	public void setLongitude(BigDecimal longitude) {
		this.longitude = longitude;
	}
	public String getRegTitle() {
		return regTitle;
	}
	public void setRegTitle(String regTitle) {
		this.regTitle = regTitle;
	}
	public String getRegNotes() {
		return regNotes;
	}
	public void setRegNotes(String regNotes) {
		this.regNotes = regNotes;
	}
	public String getRegImage() {
		return regImage;
	}
	public void setRegImage(String regImage) {
		this.regImage = regImage;
	}
	public BigDecimal getLatitude() {
		return latitude;
	}
	public void setLatitude(BigDecimal latitude) {
		this.latitude = latitude;
	}

}
