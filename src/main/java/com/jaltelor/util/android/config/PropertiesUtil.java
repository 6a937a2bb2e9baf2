/*
 * Loads a Java properties file into memory when an instance is built and lets callers read and
 * change keys, writing the whole set back to the same path only when persistant is called.
 * getInstance keeps one shared instance created from the first path it is given, while newInstance
 * makes an independent one. A file that cannot be read is logged and leaves the instance empty
 * rather than failing. checkPropertyFile separately checks that the path exists, optionally
 * creating an empty file.
 */
package com.jaltelor.util.android.config;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

public class PropertiesUtil {
	private static final ILogger log = ILoggerFactory.getILogger(PropertiesUtil.class);
	
	private static PropertiesUtil instance;
	private String propertyFile;
	private Properties props;

	private PropertiesUtil(String propertyFile) {
        props = new Properties();
        this.propertyFile = propertyFile;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(propertyFile);
            props.load(fis);
        } catch (Exception e) {
            log.loge("propertyFile: " + propertyFile);
            log.loge(e);
        } finally {
            if(fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {}
            }
        }
    }

	public static synchronized PropertiesUtil getInstance(String propertyFile) {
		// Later calls with a different path still return the instance built for the first path.
		if(instance == null) {
			instance = new PropertiesUtil(propertyFile);
		}
		return instance;
	}

	public static PropertiesUtil newInstance(String propertyFile) {
		return new PropertiesUtil(propertyFile);
	}

    /** @return 'true' if exist or creating successfully */
    public static boolean checkPropertyFile(String propertyFile, boolean createOnNotExists) {
        if(propertyFile == null || "".equals(propertyFile)) {
            log.loge(new Throwable("not specified 'propertyFile', null or empty..."));
            return false;
        }

        File file = new File(propertyFile);
        try {
            if(!file.exists()) {
                if(!createOnNotExists || !file.createNewFile()) {
                    return false;
                }
            }
        } catch (IOException e) {
            log.loge(e);
            return false;
        }
        return true;
    }

    public void setProperty(String key, String value) {
        props.setProperty(key, value);
    }

    public String getValue(String key) {
        return props.getProperty(key);
    }

    public String getValue(String key, String defaultValue) {
        return props.getProperty(key, defaultValue);
    }

	public boolean persistant() {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(propertyFile);
			// store rewrites the file with all current properties plus a timestamp comment line;
			// false means the open or the write failed and was logged.
			props.store(fos, null);
		} catch (Exception e) {
            log.loge(new Throwable(String.format(Locale.getDefault(), "failed to persistant '%s'", propertyFile)));
			return false;
		} finally {
            if (fos != null) {
                try {
		            fos.close();
                } catch (Exception e) {}
            }
        }
		return true;
	}
}
