/*
 * Holds one entry of three strings, an id, a name and a level, through plain accessors. Because
 * the id is a String, any comparison of ids is done as text, not as numbers.
 */
package com.belvetec.jaxws;

public class SpecialAttractionsList {
	private String attractionId;
	private String attractionName;
	private String attractiontoLevel;

	public String getAttractionId() {
		return attractionId;
	}
	public void setAttractionId(String attractionId) {
		this.attractionId = attractionId;
	}
	public String getAttractionName() {
		return attractionName;
	}
	public void setAttractionName(String attractionName) {
		this.attractionName = attractionName;
	}
	public String getAttractiontoLevel() {
		return attractiontoLevel;
	}
	public void setAttractiontoLevel(String attractiontoLevel) {
		this.attractiontoLevel = attractiontoLevel;
	}

}
