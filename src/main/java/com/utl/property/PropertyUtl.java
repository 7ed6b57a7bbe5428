/*
 * Loads key-value settings from a classpath resource into a new Properties on each call,
 * rethrowing read errors unchecked.
 */
package com.utl.property;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Reads a properties file. FILE_IN_PROJECT, the one source in use, is a file that ships on the
 * classpath, found through the class loader of the class given.
 */
public class PropertyUtl {
	private String fileName;
	
	public PropertyUtl(String fileName,String source) {
		this.fileName=fileName;
	}
	
	public Properties getProperties(Class<?> clazz) {
		Properties p=new Properties();
		// A missing resource gives a null stream, so load fails with NullPointerException rather
		// than UncheckedIOException.
		try(InputStream in=clazz.getClassLoader().getResourceAsStream(fileName)) {
			p.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return p;
	}
}
