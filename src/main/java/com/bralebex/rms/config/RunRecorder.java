/*
 * Logs a program run by calling program_run_recorder with the program name and a run type. It uses
 * the caller's DBHelper and never commits, so the caller owns the transaction, as main shows by
 * committing and freeing afterward.
 */
package com.bralebex.rms.config;

import com.utl.db.DBHelper;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class RunRecorder {
	
	public RunRecorder() {
		
	}
	
	public void record(DBHelper dbHelper,String program,String programType) throws SQLException {
		// A null or empty type is stored as "NORMAL".
		programType=(programType==null||programType.isEmpty())?"NORMAL":programType;
		
		String sql="{call program_run_recorder(?,?)}";
		CallableStatement callable=dbHelper.getConn().prepareCall(sql);
		callable.setString(1, program);
		callable.setString(2, programType);
		callable.execute();
	}
	
	public void record(DBHelper dbHelper,String program) throws SQLException {
		record(dbHelper,program,null);
	}
	
	/**
	 * test
	 * @throws Exception 
	 */
	public static void main(String args[]) throws Exception {
		DBHelper dbHelper=new DBHelper();
		
		RunRecorder recorder=new RunRecorder();
		recorder.record(dbHelper,"111");
		
		dbHelper.getConn().commit();
		
		dbHelper.free();
	}
}
