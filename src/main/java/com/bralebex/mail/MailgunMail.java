/*
 * Sends mail through the Mailgun HTTP API, reading the API key, endpoint URL, default sender and
 * default receivers from a properties file when the object is built. sendMail posts one form
 * request per receiver, authenticated as user "api", and reports through the return code whether
 * every post was answered with OK.
 */
package com.bralebex.mail;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;
import com.sun.jersey.core.util.MultivaluedMapImpl;
import com.utl.property.PropertyUtl;

import java.util.Properties;

public class MailgunMail implements Mail {
	private String mailGunApi;
	private String mailGunUrl;
	private String defaultSender;
	private String defaultReceivers; 
	
	public MailgunMail() {
		PropertyUtl prop=new PropertyUtl("hscf.mailgun.config.properties", "FILE_IN_PROJECT");
		Properties p=prop.getProperties(MailgunMail.class);
		this.mailGunApi=p.getProperty("mailgunApi");
		this.mailGunUrl=p.getProperty("mailgunUrl");
		this.defaultSender=p.getProperty("defaultSender");
		this.defaultReceivers=p.getProperty("defaultReceivers");
	}

	

	@Override
	public RetObject sendMail(String sender, String receivers, String title, String body, String mailType) {
		RetObject retObj=new RetObject();
		// Set before sending; a receiver whose POST isn't answered with OK turns it to G_FALSE.
		retObj.setRetCode(G_TRUE);
		
		// A null receiver list falls back to the configured defaults; MailUtl depends on this
		// because it always passes null.
		if(receivers==null) {
			receivers=this.defaultReceivers;
		}
		
		Client client = Client.create();
		client.addFilter(new HTTPBasicAuthFilter("api",mailGunApi));
		WebResource webResource = client.resource(mailGunUrl);
		
		// Example: "a@x;b@y" yields two separate posts, so each address gets its own message
		// rather than sharing one "to" list.
		String[] receiver=receivers.split(";");
		
		for(int i=0;i<receiver.length;i++) {
			MultivaluedMapImpl formData = new MultivaluedMapImpl();
			formData.add("from",sender==null?defaultSender:sender);
			formData.add("subject", title);
			// Any mailType other than MAIL_HTML, including null, sends the body as plain text.
			formData.add(MAIL_HTML.equals(mailType)?"html":"text", body);
			formData.add("to", receiver[i]);
			ClientResponse response=webResource.type("application/x-www-form-urlencoded").post(ClientResponse.class, formData);
			// A refused receiver only changes the return code; the loop still goes on to the
			// remaining receivers.
			if(response.getStatus()!=ClientResponse.Status.OK.getStatusCode()) {
				retObj.setRetCode(G_FALSE);
			}
			response.close();
		}
		client.destroy();
		
		return retObj;
	}

}
