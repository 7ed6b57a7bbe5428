package com.bralebex.mail;

public interface Mail {
	
	public static final String MAIL_HTML="HTML";
	public static final String MAIL_TEXT="TEXT";
	/**
	 * Return-code values for RetObject; MailgunMail sets G_FALSE when any receiver's send is refused.
	 */
	public static final String G_TRUE="T";
	public static final String G_FALSE="F";
	
	public RetObject sendMail(String sender,String receiver,String title,String body,String mailType);
	
	
	
}
