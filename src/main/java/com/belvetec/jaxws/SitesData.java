/*
 * Holds an int id with a name and an image string through plain accessors with no checks; the id
 * reads 0 until it is set.
 */
package com.belvetec.jaxws;

public class SitesData {
	private int siteId;
	private String siteName;
	private String siteImage;

	public int getSiteId() {
		return siteId;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	public String getSiteImage() {
		return siteImage;
	}
	public void setSiteImage(String siteImage) {
		this.siteImage = siteImage;
	}

}
