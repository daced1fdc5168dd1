/*
 * Pairs a latitude and a longitude held as primitive doubles, which read 0.0 until set, with a
 * description string and a BigDecimal id that stay null until set; the accessors pass values
 * through unchanged.
 */
package com.belvetec.jaxws;

import java.math.BigDecimal;

public class LatLongClass {
	private double latitude;
	private double longitude;
	private String description;
	private BigDecimal id;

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
	public BigDecimal getId() {
		return id;
	}
	public void setId(BigDecimal id) {
		this.id = id;
	}

}
