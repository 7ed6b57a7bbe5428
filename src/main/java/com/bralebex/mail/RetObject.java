/*
 * A mutable holder for one string result code; it stays null until set.
 */
package com.bralebex.mail;

/**
 * What Mail.sendMail returns: its return code is Mail.G_TRUE or Mail.G_FALSE.
 */
public class RetObject {
	private String retCode;
	
	public String getRetCode() {
		return retCode;
	}
	
	public void setRetCode(String retCode) {
		this.retCode=retCode;
	}
}
