package com.evnedor.parks;

/** FilterImageID class is a POJO and is referenced to set and get the elements of the FilterImageID.*/
public class FilterImageID {
	
	/**
	 * Boxed, so it stays null until set, which is distinct from zero.
	 */
	private Integer filterImageId;


	public Integer getFilterImageId() {
		return filterImageId;
	}

	public void setFilterImageId(Integer filterImageId) {
		this.filterImageId = filterImageId;
	}
	

}
