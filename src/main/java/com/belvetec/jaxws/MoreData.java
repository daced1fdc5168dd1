/*
 * Holds three strings, an id, a title and a link, through accessors that store values unchanged.
 */
package com.belvetec.jaxws;

public class MoreData {
	private String linkId;
	private String title;
	private String link;

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}

}
