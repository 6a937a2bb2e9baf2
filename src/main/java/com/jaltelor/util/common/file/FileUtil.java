/*
 * Helpers over java.io.File check existence, split a path into parent and name, create directories
 * and delete files or directory trees. createPathByFileName chains getPathByFileName into
 * createPath, and deleteAllFiles recurses into subdirectories before removing the directory
 * itself.
 */
package com.jaltelor.util.common.file;

import java.io.File;

public class FileUtil 
{
	/**判断文件是否存在**/
	public static boolean exists(String fileName) 
	{
		File file = new File(fileName);
		return file.exists();
	}
	
	/**通过文件名获取路径**/
	public static String getPathByFileName(String fileName) 
	{
		if(null == fileName) 
			return null;
		else {
			File file = new File(fileName);
			return file.getParent();
		}
	}
	
	/**通过路径获取文件名**/
	public static String getFileNameByPath(String path) 
	{
		if(null == path) 
			return null;
		else {
			File file = new File(path);
			return file.getName();
		}
	}

	/**通过文件名创建存在路径**/
	public static boolean createPathByFileName(String fileName) 
	{
		// A bare name with no parent directory gives null here, and createPath then returns false.
		String strPath = getPathByFileName(fileName);
		return createPath(strPath);
	}

	/**创建存在路径**/
	public static boolean createPath(String path) 
	{
		if(null != path) 
		{
			File fPath = new File(path);
			if(!fPath.exists()) 
			{
				// mkdirs also creates missing parent directories; an existing path of any kind
				// counts as success.
				return fPath.mkdirs();
			}
			else
				return true;
		}
		return false;
	}

	/** 能删除存在可编辑文件 **/
	public static boolean deleteFile(String file) 
	{
		File _file = new File(file);
		if(_file.exists() && _file.canWrite())// 存在可编辑
		{
			return _file.delete();
		}
		else
			return false;
	}

	public static void deleteAllFiles(String path) 
	{
		File _path = new File(path);
		if(_path.exists() && _path.canWrite())// 存在可编辑
		{
			File[] files = _path.listFiles();
			if(null != files) 
			{
				for(File file : files)
				if(file.exists() && file.canWrite())// 存在可编辑
				{
					// 文件则删除
					if(file.isFile()) 
					{
						file.delete();
					}
					// 路径则进入继续分析
					else {
						deleteAllFiles(file.getPath());
					}
				}
			}
			// This succeeds only once the directory is empty, so a directory still holding entries
			// that were not writable stays in place.
			_path.delete();// 删除完文件之后，在删除该目录
		}
	}
	
	public static String getSeparator(String file) 
	{
		if(null == file) 
			return "/";
		else 
		{
			if(file.contains("/")) 
				return "/";
			else 
			{
				if(file.contains("\\")) 
					return "\\";
				else 
					return "/";
			}
		}
	}
}
