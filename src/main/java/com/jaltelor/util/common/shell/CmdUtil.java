package com.jaltelor.util.common.shell;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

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
				String result = exec(String.format("%s -c \"ls\"", suCommand), ResultType.STDERR);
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

	/**
	 * 执行一个shell命令并返回字符串
	 * @param cmd 命令
	 * @throws InterruptedException
	 */
	public static String exec(String cmd, ResultType resultType) throws InterruptedException, IOException {
		String s = "";
		if (cmd != null && !cmd.isEmpty()) {
			StringBuilder result = new StringBuilder();

			BufferedReader br = null;
			BufferedReader er = null;
			try {
				Process process = Runtime.getRuntime().exec(cmd);

				switch (resultType) {
				case STDOUT:
					br = new BufferedReader(new InputStreamReader(process.getInputStream()));
					break;
				case STDERR:
					er = new BufferedReader(new InputStreamReader(process.getErrorStream()));
					break;
				case BOTH:
					br = new BufferedReader(new InputStreamReader(process.getInputStream()));
					er = new BufferedReader(new InputStreamReader(process.getErrorStream()));
					break;
				default:
					break;
				}

				String line;
				// Stdout is read to the end before stderr is read, so BOTH returns all stdout
				// lines first.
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

				// Called only after the streams reach EOF; the exit code is ignored.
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
		// Wraps cmd in double quotes after "su -c"; a quote inside cmd ends the quoted argument.
		return exec(String.format(Locale.getDefault(), "%s -c \"%s\"", getSuCommand(), cmd));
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

}
