/*
 * Runs shell commands through a su binary at a fixed path, feeding them on the process's standard
 * input and reporting success from its exit code. remountFileSystem fills a fixed mount template
 * and sends it the same way.
 */
package com.jaltelor.util.android;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Locale;

@Deprecated
public class RootUtil {

	private static final ILogger log = ILoggerFactory.getILogger(RootUtil.class);

	/** for mtdblock3 */
	private static final String remountCmd = "mount -o remount,%s -t yaffs2 /dev/block/mtdblock3 %s";

	public static boolean remountFileSystem(String fileSystem, RemountType type) {
		// For example, RW and "/system" give "mount -o remount,rw -t yaffs2 /dev/block/mtdblock3
		// /system".
		String _remountCmd = String.format(remountCmd, type.toString().toLowerCase(Locale.CHINA), fileSystem);
		return execAsRoot(_remountCmd);
	}

	public static boolean execAsRoot(String...command) {
		boolean retValue = false;
		if (!retValue) {
			retValue = exec("/system/xbin/su", command);
		}
		return retValue;
	}

	private static boolean exec(String suPath, String... command) {
		boolean retValue = false;
		DataOutputStream dOut = null;
		DataInputStream dIn = null;
		try {
			final Process p = Runtime.getRuntime().exec(suPath);
			dOut = new DataOutputStream(p.getOutputStream());
			dIn = new DataInputStream(p.getInputStream());
			for (String cmd : command) {
				// Commands are written one per line, followed by exit so the shell ends and
				// waitFor can return.
				dOut.writeBytes(cmd + " \n");
			}
			dOut.writeBytes(" exit \n");
			dOut.flush();
			// True only for exit code 0; any exception leaves false and logs every command that
			// was sent.
			int exitValue = p.waitFor();
			if (exitValue == 0) {
				retValue = true;
			} else {
				retValue = false;
			}
		} catch (Exception e) {
			log.logw("Error occured while execAsRoot, msg:" + e.getMessage());
			log.logw("  command: ");
			for (String cmd : command) {
				log.logw("   " + cmd);
			}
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
		return retValue;
	}

	public static enum RemountType {
		RW,
		RO
	}

}
