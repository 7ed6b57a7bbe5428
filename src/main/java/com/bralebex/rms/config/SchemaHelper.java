/*
 * Loads four schema names from db.properties once, when the class is first initialised, into
 * static fields that the getters return. A key missing from the file leaves its field null. The
 * fields are public and non-final, so assigning them elsewhere changes what every getter returns.
 */
package com.bralebex.rms.config;

import com.utl.db.DBHelper;
import com.utl.property.PropertyUtl;

import java.util.Properties;

public class SchemaHelper {
	public static String srmSchema=null;
	public static String scfSchema=null;
	public static String rmsSchema=null;
	public static String ccuSchema=null;
	
	static{
		PropertyUtl propertyUtl=new PropertyUtl("db.properties","FILE_IN_PROJECT");
		
		Properties p=propertyUtl.getProperties(DBHelper.class);
		
		srmSchema=p.getProperty("srmSchema");
		scfSchema=p.getProperty("scfSchema");
		rmsSchema=p.getProperty("rmsSchema");
		ccuSchema=p.getProperty("ccuSchema");
	}
	
	public static String getSRMSchema() {
		return srmSchema;
	}
	
	public static String getSCFSchema() {
		return scfSchema;
	}
	
	public static String getRMSSchema() {
		return rmsSchema;
	}
	
	public static String getCCUSchema() {
		return ccuSchema;
	}
	
}
