/*
 * Mutable holder of four strings: a logo, a name, fun facts text and a header logo. Each has a
 * plain getter and setter; nothing is checked, and unset fields read as null.
 */
package com.belvetec.jaxws;

public class WelcomeScreen {

	private String entLogo;
	private String entName;
	private String funfacts;
	private String entheaderlogo;
	
	public String getEntheaderlogo() {
		return entheaderlogo;
	}
	public void setEntheaderlogo(String entheaderlogo) {
		this.entheaderlogo = entheaderlogo;
	}
	public String getFunfacts() {
		return funfacts;
	}
	public void setFunfacts(String funfacts) {
		this.funfacts = funfacts;
	}
	public String getEntLogo() {
		return entLogo;
	}
	public void setEntLogo(String entLogo) {
		this.entLogo = entLogo;
	}
	public String getEntName() {
		return entName;
	}
	public void setEntName(String entName) {
		this.entName = entName;
	}
	
}
