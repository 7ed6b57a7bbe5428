/*
 * Opens a connection in the constructor from the url, user and password keys that PropertyUtl
 * loads, and hands the same connection out through getConn until free closes it.
 */
package com.utl.db;

import com.utl.property.PropertyUtl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * One JDBC connection from db.properties, with auto-commit off: callers commit themselves.
 */
public class DBHelper {
	private Connection conn;
	
	public DBHelper() throws SQLException {
		Properties p=new PropertyUtl("db.properties","FILE_IN_PROJECT").getProperties(DBHelper.class);
		conn=DriverManager.getConnection(p.getProperty("url"),p.getProperty("user"),p.getProperty("password"));
		conn.setAutoCommit(false);
	}
	
	public Connection getConn() {
		return conn;
	}
	
	/**
	 * Closes the connection; a second call does nothing.
	 */
	public void free() {
		try {
			conn.close();
		} catch (SQLException e) {
			// A close failure is only printed, so free never throws to its callers.
			e.printStackTrace();
		}
	}
}
