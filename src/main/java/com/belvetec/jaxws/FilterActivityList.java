/*
 * Mutable holder for one filter entry: an image string, its name, an integer id and a checked flag
 * that starts false.
 */
package com.belvetec.jaxws;

public class FilterActivityList {
	
	private String filterImg;
	private boolean checked=false;
	private String filterImageName;
	private int filterImgId;
	public String getFilterImg() {
		return filterImg;
	}
	public void setFilterImg(String filterImg) {
		this.filterImg = filterImg;
	}
	
	public String getFilterImageName() {
		return filterImageName;
	}
	public void setFilterImageName(String filterImageName) {
		this.filterImageName = filterImageName;
	}
	public int getFilterImgId() {
		return filterImgId;
	}
	public void setFilterImgId(int filterImgId) {
		this.filterImgId = filterImgId;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	/**
	 * Flips the flag in place, so two calls in a row leave it as it was before.
	 */
	public void toggleChecked() {
	    checked = !checked;
	   }
	
	

}
