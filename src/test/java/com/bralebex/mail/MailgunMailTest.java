/*
 * Sends one text mail through MailgunMail to two receivers joined by a semicolon, then expects a
 * success code and a separate mailbox entry for each receiver.
 */
package com.bralebex.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Needs the Mailgun stand-in running, writing target/mailbox.txt, as the README starts it.
 */
public class MailgunMailTest {
	
	@Test
	public void sendsOneMessageToEachReceiver() throws Exception {
		// The nanoTime suffix keeps the title unique, since the mailbox file still holds every
		// earlier run's messages.
		String title="title "+System.nanoTime();
		RetObject ret=new MailgunMail().sendMail("me@localhost", "a@localhost;b@localhost", title, "body", Mail.MAIL_TEXT);
		String mailbox=new String(Files.readAllBytes(Paths.get("target/mailbox.txt")));
		
		assertEquals(Mail.G_TRUE, ret.getRetCode());
		assertTrue(mailbox.contains("From: me@localhost\nTo: a@localhost\nSubject: "+title+"\n\nbody\n"));
		assertTrue(mailbox.contains("From: me@localhost\nTo: b@localhost\nSubject: "+title+"\n\nbody\n"));
	}
}
