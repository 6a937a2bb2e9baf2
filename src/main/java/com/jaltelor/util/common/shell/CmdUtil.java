package com.jaltelor.util.common.shell;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class CmdUtil {
	private final static ILogger log = ILoggerFactory.getILogger(CmdUtil.class);

	private static String suCommand;

	public static enum ResultType {
		STDOUT, // 标准输出
		STDERR, // 错误输出
		BOTH,
		NONE;
	}

	static {
		// Probes each known su path in order and keeps the first whose "ls" run writes nothing to
		// stderr. Failures to start are only logged.
		String[] suCommands = new String[] { "/system/bin/su", "/system/xbin/su", "/system/xbin/bstk/su" };
		for (String suCommand : suCommands) {
			try {
				String result = exec(new String[] { suCommand, "-c", "ls" }, ResultType.STDERR);
				if (result == null || "".equals(result)) {
					CmdUtil.suCommand = suCommand;
					log.logv("> suCommand = '" + suCommand + "'");
					break;
				}
			} catch (Exception e) {
				log.logv(e.getMessage());
			}
		}

		// Falls back to plain "su" on the PATH when no probe passed.
		if (suCommand == null || "".equals(suCommand)) {
			log.logw("cannot ensure su command, init as default 'su'.");
			suCommand = "su";
		}
	}

	public static String getSuCommand() {
		return suCommand;
	}

	public static String exec(String cmd) throws InterruptedException, IOException {
		return exec(cmd, ResultType.BOTH);
	}

	public static String exec(String cmd, ResultType resultType) throws InterruptedException, IOException {
		// Splits cmd at white space as Runtime.exec(String) does: quotes are not honoured.
		StringTokenizer st = new StringTokenizer(cmd == null ? "" : cmd);
		String[] cmdarray = new String[st.countTokens()];
		for (int i = 0; i < cmdarray.length; i++) {
			cmdarray[i] = st.nextToken();
		}
		return exec(cmdarray, resultType);
	}

	/**
	 * 执行一个shell命令并返回字符串
	 * @param cmd 命令
	 * @throws InterruptedException
	 */
	private static String exec(String[] cmd, ResultType resultType) throws InterruptedException, IOException {
		String s = "";
		if (cmd != null && cmd.length != 0) {
			StringBuilder result = new StringBuilder();

			BufferedReader br = null;
			BufferedReader er = null;
			StringBuilder errors = new StringBuilder();
			Thread errorReader = null;
			try {
				Process process = Runtime.getRuntime().exec(cmd);

				// A stream not read here is read to its end by a thread (kept only in BOTH), so
				// that neither pipe fills and blocks the command.
				switch (resultType) {
				case STDOUT:
					br = new BufferedReader(new InputStreamReader(process.getInputStream()));
					readLines(process.getErrorStream(), null);
					break;
				case STDERR:
					er = new BufferedReader(new InputStreamReader(process.getErrorStream()));
					readLines(process.getInputStream(), null);
					break;
				case BOTH:
					br = new BufferedReader(new InputStreamReader(process.getInputStream()));
					errorReader = readLines(process.getErrorStream(), errors);
					break;
				default:
					readLines(process.getInputStream(), null);
					readLines(process.getErrorStream(), null);
					break;
				}

				String line;
				// Stdout is read to the end before stderr's lines are added, so BOTH returns all
				// stdout lines first.
				if (br != null) {
					while ((line = br.readLine()) != null) {
						if (line.trim().length() > 0) {
							result.append(line).append("\n");
						}
					}
				}
				if (er != null) {
					while ((line = er.readLine()) != null) {
						if (line.trim().length() > 0) {
							result.append(line).append("\n");
						}
					}
				}
				if (errorReader != null) {
					errorReader.join();
					result.append(errors);
				}

				// Called only after the streams read here reach EOF; the exit code is ignored.
				process.waitFor();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (Exception e) {
					}
				}
				if (er != null) {
					try {
						er.close();
					} catch (Exception e) {
					}
				}
			}

			s = result.toString();
		}

		return s;
	}

	/**
	 * 执行一个shell命令并返回字符串
	 * @param cmd 命令
	 * @throws InterruptedException
	 */
	public static String execAsRoot(String cmd) throws InterruptedException, IOException {
		// Hands cmd to "su -c" as one argument, quotes and spaces kept.
		return exec(new String[] { getSuCommand(), "-c", cmd }, ResultType.BOTH);
	}

	/**
	 * 以root身份执行多个shell命令并返回退出码
	 * 
	 * @param cmds 命令
	 * @throws InterruptedException
	 */
	public static int execAsRoot(String... cmds) throws InterruptedException, IOException {
		int result = Integer.MAX_VALUE;
		if (cmds != null && cmds.length != 0) {
			//get the current process and execute "su" to get root permission 
			//切换到root帐号 
			DataOutputStream dOut = null;
			DataInputStream dIn = null;
			try {
				Process process = Runtime.getRuntime().exec(getSuCommand());
				dOut = new DataOutputStream(process.getOutputStream());
				dIn = new DataInputStream(process.getInputStream());
				// The shell's output is read and thrown away, so that a full pipe cannot block it.
				readLines(dIn, null);
				readLines(process.getErrorStream(), null);

				//执行命令 
				for (String cmd : cmds) {
					log.logv(">" + cmd);
					// Commands are fed one per line to the su shell's stdin and run in order.
					dOut.writeBytes(cmd);
					dOut.writeBytes(" \n");
				}
				// The closing exit makes the shell end, so waitFor can return.
				dOut.writeBytes("exit \n");
				dOut.flush();

				result = process.waitFor();
			} finally {
				if (dIn != null) {
					try {
						dIn.close();
					} catch (Exception e) {
					}
				}
				if (dOut != null) {
					try {
						dOut.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reads the stream to its end on a thread of its own, adding its non-blank lines to into, or
	 * throwing them away if into is null.
	 */
	private static Thread readLines(final InputStream in, final StringBuilder into) {
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				BufferedReader r = new BufferedReader(new InputStreamReader(in));
				String line;
				try {
					while ((line = r.readLine()) != null) {
						if (into != null && line.trim().length() > 0) {
							into.append(line).append("\n");
						}
					}
				} catch (IOException e) {
				}
			}
		});
		reader.start();
		return reader;
	}

}
