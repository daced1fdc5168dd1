/*
 * Mutable holder for one entity entry: an id, a URL string, a value string and an enterprise id.
 * Values go in and out through plain getters and setters with no parsing of the URL, and unset
 * fields read as null.
 */
package com.belvetec.jaxws;

import java.math.BigDecimal;

public class SiteImgsandVideos {
	
	private BigDecimal entityId;
	private String entityurl;
	private String entityvalue;
	private BigDecimal enterpriseId;
	public BigDecimal getEntityId() {
		return entityId;
	}
	public void setEntityId(BigDecimal entityId) {
		this.entityId = entityId;
	}
	public String getEntityurl() {
		return entityurl;
	}
	public void setEntityurl(String entityurl) {
		this.entityurl = entityurl;
	}
	public String getEntityvalue() {
		return entityvalue;
	}
	public void setEntityvalue(String entityvalue) {
		this.entityvalue = entityvalue;
	}
	public BigDecimal getEnterpriseId() {
		return enterpriseId;
	}
	public void setEnterpriseId(BigDecimal enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

}
