/*
 * Holds a title, notes and an image string together with a latitude and longitude kept as
 * BigDecimal rather than double, so the coordinates keep their exact decimal digits; every field
 * is null until its setter runs.
 */
package com.belvetec.jaxws;

import java.math.BigDecimal;

public class SiteInfo {
	private BigDecimal longitude;
	private String ssiteTitle;
	private String ssiteNotes;
	private String ssiteImage;
	private BigDecimal latitude;

	public void setLongitude(BigDecimal longitude) {
		this.longitude = longitude;
	}
	public String getSsiteTitle() {
		return ssiteTitle;
	}
	public void setSsiteTitle(String ssiteTitle) {
		this.ssiteTitle = ssiteTitle;
	}
	public String getSsiteNotes() {
		return ssiteNotes;
	}
	public void setSsiteNotes(String ssiteNotes) {
		this.ssiteNotes = ssiteNotes;
	}
	public String getSsiteImage() {
		return ssiteImage;
	}
	public void setSsiteImage(String ssiteImage) {
		this.ssiteImage = ssiteImage;
	}
	public void setLatitude(BigDecimal latitude) {
		this.latitude = latitude;
	}

}
