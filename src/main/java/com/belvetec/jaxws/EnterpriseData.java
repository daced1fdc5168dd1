/*
 * Holds an int id and two strings through accessors that do no checks; the int id reads 0 until it
 * is set, and the strings read null.
 */
package com.belvetec.jaxws;

public class EnterpriseData {
	private int enterpriseId;
	private String enterpriseName;
	private String enterpriseImage;

	public int getEnterpriseId() {
		return enterpriseId;
	}
	public void setEnterpriseId(int enterpriseId) {
		this.enterpriseId = enterpriseId;
	}
	public String getEnterpriseName() {
		return enterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}
	public void setEnterpriseImage(String enterpriseImage) {
		this.enterpriseImage = enterpriseImage;
	}

}
