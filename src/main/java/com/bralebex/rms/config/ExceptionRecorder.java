/*
 * Records an exception for a named program. It stores the full printed stack trace through the
 * program_exp_recorder procedure, commits, then mails the same trace under a title carrying the
 * RMS schema name. Failures inside the try are printed and swallowed, so the caller's flow goes
 * on.
 */
package com.bralebex.rms.config;

import com.utl.db.DBHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.CallableStatement;
import java.util.Date;

public class ExceptionRecorder {
	
	static final String newLine="\r\n";
	
	public ExceptionRecorder() {
		
	}
	
	/**
	 * Builds one line per stack frame in the form "[time] [class.method line] [exception class]",
	 * each ending in CRLF; an empty stack trace yields "".
	 */
	private static String getStackTraceElement(Exception e) {
		StringBuffer stringBuffer=new StringBuffer();
		StackTraceElement[] st=e.getStackTrace();
		String expclass=null;
		String expmethod=null;
		String expName=null;
		int expLineNum=0;
		for(StackTraceElement stackTraceElement:st) {
			expclass=stackTraceElement.getClassName();
			expmethod=stackTraceElement.getMethodName();
			expName=e.getClass().getName();
			expLineNum=stackTraceElement.getLineNumber();
			stringBuffer.append(" ["+(new Date())+"]")
						.append(" ["+expclass+"."+expmethod+" "+expLineNum+"]")
						.append(" ["+expName+"]")
						.append(newLine);
		}
		
		return stringBuffer.toString();
	}
	
	/**
	 * Printing into a StringWriter captures the same text printStackTrace would write, including
	 * any cause chain.
	 */
	private static String getStackTrace(Exception e) {
		String stackTrace=null;
		
		StringWriter sw=new StringWriter();
		PrintWriter pw=new PrintWriter(sw);
		e.printStackTrace(pw);
		stackTrace=sw.toString();
		pw.close();
		
		return stackTrace;
	}
	
	public static void record(String program,Exception e) {
		// With no program name or no exception, nothing is stored and no mail is sent.
		if(program==null||e==null) {
			return ;
		}
		
		DBHelper dbHelper=null;
		
		try {
			dbHelper=new DBHelper();
			
			String sql="{call program_exp_recorder(?,?)}";
			
			String stackTrace=getStackTrace(e);
			
			CallableStatement callable=dbHelper.getConn().prepareCall(sql);
			callable.setString(1, program);
			callable.setString(2, stackTrace);
			callable.execute();
			dbHelper.getConn().commit();
			
			// Example: schema "RMS" and program "job1" give "[RMS] error occured in program
			// [job1]".
			String mailTitle="["+SchemaHelper.getRMSSchema()+"] error occured in program ["+program+"]";
			
			// The row is committed before the mail goes out, so a mail failure doesn't lose it.
			MailUtl.sendMail(mailTitle,stackTrace);
			
			dbHelper.free();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if(dbHelper!=null) dbHelper.free();
		}
	}
}
