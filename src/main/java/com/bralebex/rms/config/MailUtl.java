/*
 * Sends a plain-text mail from the configured default sender to the configured default receivers,
 * ignoring the result.
 */
package com.bralebex.rms.config;

import com.bralebex.mail.Mail;
import com.bralebex.mail.MailgunMail;

public class MailUtl {
	
	public MailUtl() {
		
	}
	
	public static void sendMail(String title,String body) {
		Mail mail=new MailgunMail();
		mail.sendMail(null, null, title, body,Mail.MAIL_TEXT);
	}
}
