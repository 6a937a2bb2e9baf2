/*
 * Writes timestamped lines to a log file that is replaced by a new file each time the wall-clock
 * hour changes. Each println reads the current hour and, when it differs from the stored hour,
 * closes the old writer and opens a new file in the log directory before writing. It can
 * optionally point System.out and System.err at the same file. It offers a shared instance through
 * getInstance and separate instances through newInstance.
 */
package com.jaltelor.util.logger;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class MyPrint {
	//可变常量
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Also serves as the lock in println, so hour checks, file switches and writes happen one at a
	 * time per instance.
	 */
	private SimpleDateFormat hhdf = new SimpleDateFormat("HH");
	//变量
	private String logFilePath;
	private PrintWriter pw;
	private OutputStream os = null;
	private boolean sysRedirect = false;
	/**
	 * Hour the current file was opened for; starts at 0, and any other hour on the first println
	 * opens a file.
	 */
	private int HH = 0;
	//单例模式
	private static MyPrint instance = null;

	private MyPrint(String filePath, boolean sysRedirect){
		super();
		this.logFilePath = filePath;
		// filePath is treated as a directory, created with any missing parents.
		File f = new File(filePath);
		if(!f.exists()){f.mkdirs();}
		this.sysRedirect = sysRedirect;
	}

	/**
	 * Only the first call's filePath and sysRedirect take effect; later calls get the same object
	 * whatever they pass.
	 */
	public static synchronized MyPrint getInstance(String filePath, boolean sysRedirect) {
		if(instance == null){
			instance = new MyPrint(filePath, sysRedirect);
		}
		return instance;
	}

	public static MyPrint newInstance(String filePath, boolean sysRedirect) {
		return new MyPrint(filePath, sysRedirect);
	}

	private int getHours(Date date) {
		return Integer.parseInt(hhdf.format(date));
	}

	private void initFile(Date date) {
		PrintStream ps = null;
	    try {
	    	//close old stream
	    	if(pw != null){
	    		try{pw.close();}catch(Exception e){}
	    	}
	    	SimpleDateFormat tempdf = new SimpleDateFormat("_yyyy-MM-dd_HH.mm.ss");
	    	// Names look like log__yyyy-MM-dd_HH.mm.ss.log, with a doubled underscore from the
	    	// "log_" prefix plus the pattern's leading "_".
	    	File file = new File(logFilePath + "/" + "log_" + tempdf.format(date)+".log");
    		if(!file.exists()){ file.createNewFile(); }
    		this.os = new FileOutputStream(file.getAbsolutePath());
    		this.pw = new PrintWriter(this.os, true);
    		// Redirected System.out and System.err write into the same stream as pw, so their
    		// output lands in this hour's file.
    		if(sysRedirect){
    			ps = new PrintStream(this.os, true);
    			System.setErr(ps);
    			System.setOut(ps);
    		}
    		// This nested println does not reopen the file, because checkLogFile has already
    		// stored the new hour before calling here.
    		println("\n\n\n\n\n-----------------------------------");

	    }catch(Exception e) {
	    	if(os!=null){try{os.close();}catch(Exception e1){}}
	    	if(ps!=null){try{ps.close();}catch(Exception e1){}}
	    	if(pw!=null){try{pw.close();}catch(Exception e1){}}
	    	e.printStackTrace();
	    }
	}

	private void checkLogFile(Date date) {
		// The hour comes from a fresh Date, not from the date argument, which only names the file.
		int hh = getHours(new Date());
		if(hh != HH) {
			HH = hh;
			initFile(date);
		}
	}

	public synchronized void println(String msg) {
		synchronized(hhdf) {
			Date now_date = new Date();
			checkLogFile(now_date);
			if(pw != null){
				// Locks on the file stream that redirected System.out and System.err also write
				// into.
				synchronized(os){ //very important
					pw.println(df.format(now_date)+": "+msg);
					pw.flush();
				}
			}
		}
	}

	public synchronized void println(Exception e) {
		// Goes to System.err, which lands in the log file only after a redirecting initFile.
		e.printStackTrace();
	}
}
