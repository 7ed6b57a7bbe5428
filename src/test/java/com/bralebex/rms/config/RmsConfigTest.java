/*
 * Integration tests for the rms config helpers: they call the recorders and the mail helper, then
 * check the results through fresh database connections and the mail stub's mailbox file. Each test
 * tags its program name or mail title with System.nanoTime, so rows and messages left by earlier
 * runs don't match.
 */
package com.bralebex.rms.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralebex.mail.MailgunMail;
import com.utl.db.DBHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Needs PostgreSQL set up and the Mailgun stand-in running, writing target/mailbox.txt, as the
 * README starts them.
 */
public class RmsConfigTest {
	
	/**
	 * Runs a query with one string parameter on its own connection and returns the first column of
	 * each row. The finally block closes the connection even when the query throws. Nothing is
	 * committed, since it only reads.
	 */
	private static List<String> query(String sql,String program) throws Exception {
		DBHelper dbHelper=new DBHelper();
		List<String> values=new ArrayList<>();
		try {
			PreparedStatement ps=dbHelper.getConn().prepareStatement(sql);
			ps.setString(1, program);
			ResultSet rs=ps.executeQuery();
			while(rs.next()) {
				values.add(rs.getString(1));
			}
		} finally {
			dbHelper.free();
		}
		return values;
	}
	
	/**
	 * Reads the whole file on each call because the stub keeps appending to it; the assertions use
	 * contains because earlier messages are still there.
	 */
	private static String mailbox() throws Exception {
		return new String(Files.readAllBytes(Paths.get("target/mailbox.txt")));
	}
	
	@Test
	public void readsSchemaNames() {
		assertArrayEquals(new String[] {"srm","scf","rms","ccu"},
				new String[] {SchemaHelper.getSRMSchema(),SchemaHelper.getSCFSchema(),SchemaHelper.getRMSSchema(),SchemaHelper.getCCUSchema()});
	}
	
	@Test
	public void recordsRunsWithNormalAsDefaultType() throws Exception {
		String program="run "+System.nanoTime();
		DBHelper dbHelper=new DBHelper();
		RunRecorder recorder=new RunRecorder();
		// Records the same program three ways: with an explicit type, with an empty type and with
		// no type. The expected list shows that both of the latter are stored as NORMAL.
		recorder.record(dbHelper, program, "BATCH");
		recorder.record(dbHelper, program, "");
		recorder.record(dbHelper, program);
		// DBHelper turns auto-commit off, so without this commit the rows would not be visible to
		// the separate connection that query opens.
		dbHelper.getConn().commit();
		dbHelper.free();
		
		// ORDER BY fixes the order of the result, with BATCH sorting before NORMAL.
		assertEquals(List.of("BATCH","NORMAL","NORMAL"),
				query("SELECT program_type FROM program_run WHERE program=? ORDER BY program_type", program));
	}
	
	@Test
	public void mainRecordsProgram111() throws Exception {
		String sql="SELECT count(*) FROM program_run WHERE program=? AND program_type='NORMAL'";
		// Compares counts before and after rather than expecting a fixed number, because rows for
		// program 111 pile up across runs; query returns count(*) as a string.
		int before=Integer.parseInt(query(sql, "111").get(0));
		RunRecorder.main(new String[0]);
		assertEquals(before+1, Integer.parseInt(query(sql, "111").get(0)));
	}
	
	@Test
	public void recordsAndMailsWholeStackTrace() throws Exception {
		String program="exp "+System.nanoTime();
		// The attached cause lets the check below prove that the whole trace is stored and mailed,
		// including its Caused by section.
		Exception e=new Exception("outer", new IllegalStateException("inner"));
		StringWriter sw=new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		String stackTrace=sw.toString();
		ExceptionRecorder.record(program, e);
		
		assertTrue(stackTrace.contains("Caused by: java.lang.IllegalStateException: inner"));
		// The stored stack_trace must equal the printStackTrace output exactly, in a single row.
		assertEquals(List.of(stackTrace), query("SELECT stack_trace FROM program_exp WHERE program=?", program));
		// Subject and body as the stub writes them; the body is the trace unchanged.
		String mail="Subject: [rms] error occured in program ["+program+"]\n\n"+stackTrace;
		String mailbox=mailbox();
		// Each default receiver gets its own copy from rms@localhost.
		assertTrue(mailbox.contains("From: rms@localhost\nTo: admin@localhost\n"+mail));
		assertTrue(mailbox.contains("From: rms@localhost\nTo: ops@localhost\n"+mail));
	}
	
	@Test
	public void keepsRecordedRowWhenMailFails() throws Exception {
		String program="unmailed "+System.nanoTime();
		// Turns the classpath resource into a file path so the file can be rewritten in place;
		// this works only while the resource is a plain file and not an entry inside a jar.
		Path config=Paths.get(MailgunMail.class.getClassLoader().getResource("hscf.mailgun.config.properties").toURI());
		byte[] settings=Files.readAllBytes(config);
		try {
			// Pointing the Mailgun address at port 1 makes sending fail. The finally block writes
			// the original bytes back so that later tests can mail normally.
			Files.write(config, new String(settings).replace("localhost:8025", "localhost:1").getBytes());
			ExceptionRecorder.record(program, new Exception());
		} finally {
			Files.write(config, settings);
		}
		// Exactly one row: the database write is expected to survive the mail failure.
		assertEquals(1, query("SELECT stack_trace FROM program_exp WHERE program=?", program).size());
	}
	
	@Test
	public void nullProgramOrExceptionRecordsNothing() throws Exception {
		String program="none "+System.nanoTime();
		ExceptionRecorder.record(null, new Exception());
		ExceptionRecorder.record(program, null);
		// The IS NULL branch also catches a row from the null-program call; an empty list means
		// neither call stored anything.
		assertEquals(List.of(), query("SELECT stack_trace FROM program_exp WHERE program=? OR program IS NULL", program));
	}
	
	@Test
	public void mailsDefaultReceivers() throws Exception {
		String title="util "+System.nanoTime();
		// MailUtl chooses the sender and receivers itself; the assertions expect rms@localhost
		// mailing admin and ops.
		MailUtl.sendMail(title, "body");
		String mailbox=mailbox();
		assertTrue(mailbox.contains("From: rms@localhost\nTo: admin@localhost\nSubject: "+title+"\n\nbody\n"));
		assertTrue(mailbox.contains("From: rms@localhost\nTo: ops@localhost\nSubject: "+title+"\n\nbody\n"));
	}
}
