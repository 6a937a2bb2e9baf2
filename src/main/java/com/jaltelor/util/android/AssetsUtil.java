/*
 * Copies bundled asset files out to the filesystem and walks the asset tree, using the
 * AssetManager taken from the Context at construction. listFiles recurses depth-first, calling
 * isFile to tell files from directories and isEmptyDirectory to filter out empty ones. The copy
 * methods recreate each asset's parent folders under a destination root before streaming its
 * bytes. Errors are logged or printed rather than thrown, so callers get an empty or partial
 * result instead of an exception.
 */
package com.jaltelor.util.android;

import android.content.Context;
import android.content.res.AssetManager;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetsUtil {

	private final ILogger log = ILoggerFactory.getILogger(getClass());

	/** not null */
	private AssetManager assetManager;

	private AssetsUtil(Context context) {
		assetManager = context.getAssets();
	}

	/**
	 * Each call builds a new instance; nothing is cached between calls.
	 */
	public static AssetsUtil getInstance(Context context) {
		return new AssetsUtil(context);
	}

	/**
	 * Each entry is copied on its own, so a failing asset does not stop the rest.
	 */
	public void copyFileFromAssets(List<String> files, String destinationPath) {
		if (files == null || files.size() == 0) {
			return;
		}
		for (String file : files) {
			copyFileFromAssets(file, destinationPath);
		}
	}

	public void copyFileFromAssets(String file, String destinationPath) {
		if (file == null) {
			return;
		}
		// Only the folder part of the asset path is created: "a/b/c.txt" under "/out" makes
		// "/out/a/b", while "c.txt" or "/c.txt" only makes "/out".
		if (!file.contains("/") || file.lastIndexOf("/") == 0) {
			File path = new File(destinationPath);
			path.mkdirs();
		} else {
			String subPath = file.substring(0, file.lastIndexOf("/"));
			File path = new File(String.format("%s/%s", destinationPath, subPath));
			path.mkdirs();
		}

		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			// The asset path is appended as-is, so "a/b/c.txt" lands at "/out/a/b/c.txt".
			String outFileName = String.format("%s/%s", destinationPath, file);
			log.logv(String.format("creating '%s'", outFileName));
			final int BUFFER_SIZE = 1024;
			byte data[] = new byte[BUFFER_SIZE];
			in = new BufferedInputStream(assetManager.open(file), BUFFER_SIZE);
			out = new BufferedOutputStream(new FileOutputStream(outFileName), BUFFER_SIZE);
			while (true) {
				int readLen = in.read(data, 0, BUFFER_SIZE);
				if (readLen == -1) {
					break;
				}
				out.write(data, 0, readLen);
			}
			out.flush();
		} catch (IOException e) {
			log.logw(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 列出指定路径下的资源
	 * 
	 * @param path
	 * @param onlyFile
	 *            是否只列出文件
	 * @param containEmptyDirectory
	 *            是否包含空目录
	 * @return 不为null
	 */
	public List<String> listFiles(String path, boolean onlyFile, boolean containEmptyDirectory) {
		// Results come in pre-order: each kept directory appears before the entries beneath it.
		List<String> files = new ArrayList<String>();
		try {
			String[] afiles = assetManager.list(path);
			if (afiles == null || afiles.length == 0) {
				log.logv(String.format("list empty, ignored '%s'", path));
				return files;
			}
			for (String kk : afiles) {
				// An empty path means the asset root, whose entries are used without a leading
				// folder.
				String afile = "".equals(path) ? kk : String.format("%s/%s", path, kk);
				log.logv("- " + afile);
				if (isFile(afile)) {// 文件
					files.add(afile);
					log.logd("add file: " + afile);
				} else {
					// 目录
					if (onlyFile) {
						log.logv("ignore directory: " + afile);
					} else if (containEmptyDirectory) {
						files.add(afile);
						log.logd("add directory: " + afile);
					} else if (!isEmptyDirectory(afile)) {
						files.add(afile);
						log.logd("add none empty directory: " + afile);
					} else {
						log.logv("ignore empty directory: " + afile);
					}
					// Directories are descended into even when left out themselves, so onlyFile
					// still collects files from nested folders.
					files.addAll(listFiles(afile, onlyFile, containEmptyDirectory));
				}
			}
		} catch (Exception e) {
			log.logw(e);
		}
		return files;
	}

	public boolean isEmptyDirectory(String name) {
		try {
			String[] lists = assetManager.list(name);
			return lists == null || lists.length == 0;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an IOException, so a directory that cannot be listed counts as
		// non-empty.
		return false;
	}

	public boolean isDirectory(String name) {
		return !isFile(name);
	}

	public boolean isFile(String name) {
		InputStream inputStream = null;
		try {
			// open only succeeds for an asset file, not a directory, and works for compressed
			// assets as well.
			inputStream = assetManager.open(name);
			return true;// 没有异常, 就是文件
		} catch (FileNotFoundException e) {// 发生此异常说明为一个路径
			return false;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
		// Other I/O errors also give false, so isDirectory reports such names as directories.
		return false;
	}
}
