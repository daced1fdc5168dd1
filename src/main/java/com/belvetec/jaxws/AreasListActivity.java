/*
 * Holds one area's values as a JavaBean: a BigDecimal id and two strings. Each is read and written
 * through a getter and setter pair with no checks, so any field may be null.
 */
package com.belvetec.jaxws;

import java.math.BigDecimal;

public class AreasListActivity {
	private BigDecimal areaId;
	private String areaName;
	private String areaIcon;

	public BigDecimal getAreaId() {
		return areaId;
	}
	public void setAreaId(BigDecimal areaId) {
		this.areaId = areaId;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getAreaIcon() {
		return areaIcon;
	}
	public void setAreaIcon(String areaIcon) {
		this.areaIcon = areaIcon;
	}

}
