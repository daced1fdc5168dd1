/*
 * Holds latitude and longitude as doubles that read 0.0 until set, a description, an icon string
 * and a BigDecimal id. The accessors store and return values as given, with no range checks on the
 * coordinates.
 */
package com.belvetec.jaxws;

import java.math.BigDecimal;

public class Uimages {
	private double latitude;
	private double longitude;
	private String description;
	private String areaIcon;
	private BigDecimal uid;

	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getAreaIcon() {
		return areaIcon;
	}
	public void setAreaIcon(String areaIcon) {
		this.areaIcon = areaIcon;
	}
	public void setUid(BigDecimal uid) {
		this.uid = uid;
	}

}
