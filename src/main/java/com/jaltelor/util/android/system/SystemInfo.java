/*
 * Reads memory and CPU figures on an Android device: system memory from /proc/meminfo, per-process
 * memory and CPU from one run of top through a su shell, and overall CPU usage from /proc/stat.
 * The memory methods get raw kilobyte values and scale them by Unit with integer division. CPU
 * usage comes from a background thread that samples once a second into static fields. getUsage
 * starts that thread when none is running and returns the latest sample. The thread stops itself
 * once MAXINTERVAL has passed since the last getUsage call, and the exec flag, guarded by LOCK,
 * keeps more than one sampler from starting.
 */
package com.jaltelor.util.android.system;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Processor利用状況及びMemory利用状況情報を取得する。<br/>
 */
public class SystemInfo {
	
	private static final ILogger log = ILoggerFactory.getILogger(SystemInfo.class);
	
	/**
	 * Guards the check-and-set of exec in getUsage and its reset when the sampling thread ends.
	 */
	private static final Object LOCK = new Object();
	
	/** 正規表現 - 空白1つ以上 **/
	private static final String REGBLANK = "\\s{1,}";
	
	/** cpu利用率計測スレッドの最大継続時間（ミリ秒） **/
	private static final long MAXINTERVAL = 600000;
	/** cpu情報読み込みパス **/
	private static final String CPUINFO = "/proc/stat";
	
	/** MEM情報読み込みパス **/
	public static final String MEMINFO = "/proc/meminfo";
	
	/**
	 * True from the moment getUsage decides to start a sampler until that sampler's loop ends; the
	 * loop rereads it on every pass.
	 */
	private static boolean exec = false;
	/** busy cpu時間 **/
	private static long tbsy = 0;
	/** 前回読み込み時のCPU総時間(tick) **/
	private static long lastCpu = 0;
	/** cpu利用率 **/
	private static double tusage = 0.0;
	/** 最終呼び出し時間 **/
	private static long startTime = 0;
	
	public enum MemoryType {
		/** 仮想メモリ使用量 **/
		VIRTUAL,
		/** 常駐メモリ使用量 **/
		RESIDENT
	}
	
	/** 
	 * 空きメモリ情報を取得する。<br/>
	 * 
	 * @param unit {@link Unit}
	 * @return 利用可能メモリ情報（指定単位）
	 */
	public static long getFreeMemory(Unit unit) {
		// getMemory(0) returns MemFree plus Buffers plus Cached in KB, or 0 if the file cannot be
		// read.
		long value = getMemory(0);
		
		// Kilobytes are scaled with integer division, so 1,500,000 KB gives 1464 MB and 1 GB; a
		// null unit throws NullPointerException at the switch.
		switch (unit) {
		case KB:
			break;
		case MB:
			value /= 1024;
			break;
		case GB:
			value /= 1024 * 1024;
			break;
		default:
			value = -1;
		}
		
		return value;
	}
	
	/** 
	 * 端末メモリの全体量を取得する。<br/>
	 * 
	 * @param unit {@link Unit}
	 * @return 総メモリ（指定単位）
	 */
	public static long getTotalMemory(Unit unit) {
		long value = getMemory(1);
		
		// Scaling matches getFreeMemory, and a read failure gives 0 in every unit.
		switch (unit) {
		case KB:
			break;
		case MB:
			value /= 1024;
			break;
		case GB:
			value /= 1024 * 1024;
			break;
		default:
			value = -1;
		}
		
		return value;
	}
	
	/**
	 * メモリ情報を取得する。<br/>
	 * 
	 * @param type 0（空きメモリ）、1（端末メモリ容量）
	 * @return メモリ量（KB）、読み込み失敗時は0
	 */
	private static long getMemory(int type) {
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(MEMINFO);
			br = new BufferedReader(fr);
			// Reads MemTotal, MemFree, Buffers and Cached by name, in whatever order /proc/meminfo
			// lists them; an entry that is missing counts as 0.
			String memTotal = "0";
			String memFree = "0";
			String buffers = "0";
			String cached = "0";
			String line;
			while ((line = br.readLine()) != null) {
				String[] toks = line.split(REGBLANK);
				if (toks.length < 2) {
					continue;
				}
				if ("MemTotal:".equals(toks[0])) {
					memTotal = toks[1];
				} else if ("MemFree:".equals(toks[0])) {
					memFree = toks[1];
				} else if ("Buffers:".equals(toks[0])) {
					buffers = toks[1];
				} else if ("Cached:".equals(toks[0])) {
					cached = toks[1];
				}
			}

			long total = Long.parseLong(memTotal);
			// Buffers and page cache count as free: MemFree 200000 plus Buffers 50000 plus Cached
			// 300000 gives 550000 KB.
			long free = Long.parseLong(memFree) + Long.parseLong(buffers) + Long.parseLong(cached);
			
			// Any type other than 0 returns the total.
			return type == 0 ? free : total;
		} catch (IOException e) {
			log.loge("get meminfo error. msg: " + e.getMessage());
			return 0;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {}
			}
			
			if (fr != null) {
				try {
					fr.close();
				} catch (Exception e) {}
			}
		}
	}
	
	/** 
	 * プロセスの指定したメモリ利用量を取得可能。
	 * 
	 * @param unit {@link Unit}
	 * @param memType {@link MemoryType}.VIRTUAL / {@link MemoryType}.RESIDENT
	 * @param filter フィルター（プロセス名/チップ名）
	 * @return 該当メモリ情報
	 */
	public static long getMemory(Unit unit, MemoryType memType, String filter) {
		// A failed lookup returns -1, which stays -1 for KB but becomes 0 for MB and GB because
		// integer division truncates toward zero.
		long value = getMemory(memType, filter);
		
		switch (unit) {
		case KB:
			break;
		case MB:
			value /= 1024;
			break;
		case GB:
			value /= 1024 * 1024;
			break;
		default:
			value = -1;
		}
		
		return value;
	}
	
	/**
	 * TOPコマンドの出力から、フィルターに一致するプロセスのメモリ使用量（KB）を取得する。
	 * 
	 * @param memType 取得するメモリ種別（VIRTUAL/RESIDENT）
	 * @param filter 検索フィルター
	 * @return メモリ使用量、取得できない場合は-1
	 */
	private static long getMemory(MemoryType memType, String filter) {
		DataOutputStream dos = null;
		BufferedReader br = null;
		// Quoting makes the shell pass the filter to grep as one argument, though grep still reads
		// it as a pattern.
		String cmd = "top -n 1 | grep " + shellQuote(filter);
		long result = -1;
		
		try {
			// The command goes to the stdin of a su shell so top runs as root, and the trailing
			// exit ends that shell so waitFor can return.
			Process ps = Runtime.getRuntime().exec("su");
			dos = new DataOutputStream(ps.getOutputStream());
			br = new BufferedReader(new InputStreamReader(ps.getInputStream()));
			dos.writeBytes(cmd + " \n");
			dos.writeBytes(" exit \n");
			dos.flush();

			// Only the first matching line is read, so when several processes match, the rest are
			// ignored.
			String info = br.readLine();
			
			if (info != null) {
				String str[] = info.split(REGBLANK);
				
				switch (memType) {
				case VIRTUAL:
					// The size columns end in a one-character suffix that is dropped before
					// parsing, so "20480K" parses to 20480.
					result = Long.parseLong(str[6].substring(0, str[6].length() - 1));
					break;
				case RESIDENT:
					result = Long.parseLong(str[7].substring(0, str[7].length() - 1));
					break;
				default:
				}
			}
			
			ps.waitFor();
		} catch (Exception e) {
			// Parse errors and short lines also end up here, so the result stays -1.
			log.loge("Error occured while getProcessMemory, msg:" + e.getMessage());
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {}
			}
			
			if (dos != null) {
				try {
					dos.close();
				} catch (Exception e) {}
			}
		}
		
		return result;
	}
	
	/**
	 * TOPコマンドから指定パッケージのCPU使用率とメモリ使用量を取得する。
	 * 
	 * @param ppackage 監視したいパッケージ名
	 * @return 例（cpu: 5%  mem: 30 MB）、取得できない場合は空文字
	 */
	public static String getProcessInfo(String ppackage) {
		DataOutputStream dos = null;
		BufferedReader br = null;
		// Stays empty when no line matches or any step fails, so the caller gets "".
		StringBuffer info = new StringBuffer();
		try {
			// A null package name throws at trim inside the try, and the exception is logged like
			// any other failure.
			String cmd = "top -n 1 | grep " + shellQuote(ppackage.trim());
			Process ps = Runtime.getRuntime().exec("su");
			dos = new DataOutputStream(ps.getOutputStream());
			br = new BufferedReader(new InputStreamReader(ps.getInputStream()));
			dos.writeBytes(cmd + " \n");
			dos.writeBytes(" exit \n");
			dos.flush();

			String strInfo = br.readLine();
			
			if (strInfo != null) {
				String str[] = strInfo.split(REGBLANK);
				// Field 4 is copied as the CPU figure unchanged. Field 8, the same column
				// getMemory reads for RESIDENT, is divided by 1024, so "30720K" shows as 30 MB.
				String cpu = str[3];
				info.append("cpu").append(": ").append(cpu).append("  mem").append(": ");
				String mem = str[7].substring(0, str[7].length() - 1);
				info.append(Long.parseLong(mem) / 1024).append(" MB"); 
			}
			
			ps.waitFor();
		} catch (Exception e) {
			log.loge("Error occured while getProcessInfo, msg:" + e.getMessage());
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {}
			}
			
			if (dos != null) {
				try {
					dos.close();
				} catch (Exception e) {}
			}
		}
		
		return info.toString();
	}
	
	/**
	 * シェルの単一引数として扱われるように引用符で囲む。
	 */
	private static String shellQuote(String arg) {
		// A null argument becomes 'null'. Each inner quote is closed, escaped and reopened, so
		// it's becomes 'it'\''s', which the shell reads back as it's.
		return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
	}
	
	/**
	 * CPU使用率を百分率で返す。初回呼び出し時に計測スレッドを開始する。
	 * 
	 * @return 例（21%）
	 */
	public static String getUsage() {
		// Refreshed on every call, outside the lock, and each refresh extends the sampler's
		// lifetime by MAXINTERVAL (600000 ms).
		startTime = System.currentTimeMillis();
		
		synchronized (LOCK) {
			// Checking and setting exec under LOCK means concurrent callers start only one thread.
			if (!exec) {
				exec = true;
				execUsage();
				
				log.logd("start execUsage thread...");
			}
		}
		
		// Returns the latest sample without waiting. Before the first sample this is 0 or a value
		// left from an earlier run. The value is clamped to 0–100 and rounded, so 21.6 gives
		// "22%", and NaN rounds to 0.
		double rst = tusage < 0 ? 0 : (tusage > 100 ? 100 : tusage);
		
		return Math.round(rst) + "%";
	}
	
	private static void execUsage() {
		new Thread() {
			@Override
			public void run() {
				while (exec && (System.currentTimeMillis() - startTime) <= MAXINTERVAL) {
					FileReader fr = null;
					BufferedReader br = null;
					
					try {
						fr = new FileReader(CPUINFO);
						br = new BufferedReader(fr);
						// The first line of /proc/stat is the aggregate cpu line, and tokens 1 to
						// 7 are cumulative tick counters.
						String[] toks = br.readLine().split(REGBLANK);
						
						long user = Long.parseLong(toks[1]);
						long nice = Long.parseLong(toks[2]);
						long system = Long.parseLong(toks[3]);
						long idle = Long.parseLong(toks[4]);
						long iowait = Long.parseLong(toks[5]);
						long irq = Long.parseLong(toks[6]);
						long softirq = Long.parseLong(toks[7]);
						
						// Only user, nice and system count as busy; idle, iowait, irq and softirq
						// count only toward the total.
						long bsy = user + nice + system;
						long cpu = user + nice + system + idle + iowait + irq + softirq;
						
						// If busy ticks rose by 30 and total ticks by 200, usage is 15.0. On the
						// very first pass both baselines are 0, so that value covers all ticks
						// since the counters began. If the total did not change, double division
						// by zero gives NaN or infinity, which getUsage shows as 0% or 100%.
						double usage = (bsy - tbsy) / (double) (cpu - lastCpu) * 100;
						
						// The baselines are static, so they carry over into a later sampler thread
						// after a restart.
						lastCpu = cpu;
						tbsy = bsy;
						tusage = usage;
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (br != null) {
							try {
								br.close();
							} catch (Exception e) {}
						}
						
						if (fr != null) {
							try {
								fr.close();
							} catch (Exception e) {}
						}
					}
					
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {}
				}
				
				// 次回のgetUsage呼び出しで計測スレッドを再開できるようにする
				synchronized (LOCK) {
					exec = false;
				}
				
				log.logd("stop execUsage thread...");
			}
		}.start();
	}
}
