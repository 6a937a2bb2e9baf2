/*
 * Reads and writes device system properties by running the getprop and setprop binaries through
 * CmdUtil. getProps parses the whole getprop listing into a map, and getProp looks up one key in a
 * fresh listing. setProps hands each entry to setProp, which quotes the key and value, runs
 * setprop as root, and logs any failure instead of throwing.
 */
package com.jaltelor.util.android.system;

import com.jaltelor.util.common.shell.CmdUtil;
import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 端末のシステムプロパティの設定または取得処理を行う。<br/>
 */
public class SystemProperties {
	
	private static final ILogger log = ILoggerFactory.getILogger(SystemProperties.class);

	public static Map<String, String> getProps() {
		Map<String, String> props = new HashMap<String, String>();
		
		try {
			// Each output line has the form "[key]: [value]".
			String[] ps = CmdUtil.exec("/system/bin/getprop", CmdUtil.ResultType.STDOUT).split("\\n");
			
			if (ps.length == 0) {
				return props;
			}
			
			String[] t;
			for (String s : ps) {
				// Brackets are stripped and the line split on the first ':', so a value containing ':'
				// is kept whole.
				t = s.replaceAll("\\[", "").replaceAll("\\]", "").split(":", 2);
				// For example, "[ro.build.type]: [user]" maps ro.build.type to user, and a line
				// with no ':' maps to "".
				props.put(t[0].trim(), t.length > 1 ? t[1].trim() : "");
			}
		} catch (Exception e) {
			// On failure the map holds only the entries parsed before the error, or none if
			// getprop itself failed.
			log.logw(e);
		}
		
		return props;
	}
	
	/**
	 * 端末プロパティ値を取得
	 * 
	 * @param key
	 * @return プロパティ値、存在しない場合はnull
	 */
	public static String getProp(String key) {
		// Each call runs getprop again and parses the whole listing.
		return getProps().get(key);
	}
	
	/**
	 * 端末プロパティ値をまとめて設定
	 * 
	 * @param props
	 */
	public static void setProps(Map<String, String> props) {
		if (props == null || props.isEmpty()) {
			return;
		}
		
		Set<String> keys = props.keySet();
		
		for (String key : keys) {
			// Entries with a null or empty value are skipped inside setProp.
			setProp(key, props.get(key));
		}
	}
	
	/**
	 * 端末プロパティ値を設定
	 * 
	 * @param key
	 * @param value
	 */
	public static void setProp(String key, String value) {
		if (key == null || key.isEmpty() || value == null || value.isEmpty()) {
			return;
		}

		try {
			// Key and value are quoted so that spaces or shell characters stay within one argument
			// each.
			String result = CmdUtil.execAsRoot(String.format("/system/bin/setprop %s %s", quoteArg(key), quoteArg(value)));
			log.logv(result);
		} catch (Exception e) {
			log.logw(e);
		}
	}
	
	/**
	 * su -c のシェルで単一引数として扱われるように引用符で囲む。
	 */
	private static String quoteArg(String arg) {
		return "'" + arg.replace("'", "'\\''") + "'";
	}
}
