/*
 * Mutable holder for one region entry: its id, name, description and the enterprise id it is tied
 * to. The getters and setters pass values through unchanged, so unset fields read as null.
 */
package com.belvetec.jaxws;

import java.math.BigDecimal;

public class RegionsActivityList {
	
	private String regionDesc;
	private BigDecimal regionId;
	private String regionName;
	private BigDecimal enterpriseId;
	public String getRegionDesc() {
		return regionDesc;
	}
	public void setRegionDesc(String regionDesc) {
		this.regionDesc = regionDesc;
	}
	public BigDecimal getRegionId() {
		return regionId;
	}
	public void setRegionId(BigDecimal regionId) {
		this.regionId = regionId;
	}
	public String getRegionName() {
		return regionName;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	public BigDecimal getEnterpriseId() {
		return enterpriseId;
	}
	public void setEnterpriseId(BigDecimal enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

}
