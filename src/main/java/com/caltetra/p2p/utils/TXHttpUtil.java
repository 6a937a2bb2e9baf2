/*
 * Wraps HttpURLConnection for four kinds of request: a GET that returns the response lines, a
 * form-encoded POST, a multipart POST that also uploads files, and a GET that saves the body to a
 * file. Each method opens its own connection and reads the whole response before returning. Each
 * method also closes its streams and connection in a finally block. No state is kept between
 * calls. Failures are caught and logged rather than thrown: the list methods return whatever lines
 * were read, and the download returns null.
 */
package com.caltetra.p2p.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TXHttpUtil {
	private TXHttpUtil(){}
	/**
	 * Each call builds a fresh object; the class holds no fields, so any instance behaves the
	 * same.
	 */
	public static TXHttpUtil getInstance(){
		return new TXHttpUtil();
	}
	/**
	 * Uses a 30-second connect timeout and a 20-second read timeout.
	 */
	public List<String> doGet(String strUrl){
		return doGet(strUrl,30000L,20000L);
	}
	//默认请求属性
	public  Map<String, String> getDefaultRequestProperties() {
		// Returns a new map on each call, so callers may add or change entries; its type fits the
		// requestProperties argument of doPost.
		Map<String, String> headerMap = new HashMap<String, String>();
		//请求中包含的内容类型
		headerMap.put("Content-Type", "application/x-www-form-urlencoded");
		//客户端可以接受的返回类型
		headerMap.put("accept", "*/*");
		//连接的类型
		headerMap.put("Connection", "Keep-Alive");
		//请求源所使用的浏览器
		headerMap.put("user-agent", "Mozilla/4.0 (compatible; MSIE " +
				"6.0; Windows NT 5.1;SV1)");
		return headerMap;
	}
	/**
	 * 
	 * @param strUrl  请求地址
	 * @param connectTimeoutMillis  连接超时
	 * @param readTimeoutMillis  读取数据超时
	 */
	public List<String> doGet(String strUrl,long connectTimeoutMillis,long readTimeoutMillis){
		// Holds the response body split into lines, with terminators removed; on any failure the
		// error is logged and the lines read so far (often none) are returned, never null.
		List<String> result=new ArrayList<String>();
		HttpURLConnection urlConnection=null;
		BufferedReader bufReader=null;
		try {
			URL url=new URL(strUrl);
			urlConnection=(HttpURLConnection)url.openConnection();//新建一个连接
			// Timeouts are in milliseconds and are narrowed to int.
			urlConnection.setConnectTimeout((int)connectTimeoutMillis);
			urlConnection.setReadTimeout((int)readTimeoutMillis);
			urlConnection.connect();
			
			// Decodes with the platform default charset.
			bufReader=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			String subContent=null;
			while((subContent=bufReader.readLine())!=null){
				result.add(subContent);
			}
			bufReader.close();
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), "error occured when executing dotGet(), msg:"+e.getMessage());
		}
		finally{
			if(urlConnection!=null){
				try {
					urlConnection.disconnect();
				} catch (Exception e2) {
				}
			}
			if(bufReader!=null){
				try {
					bufReader.close();
				} catch (Exception e2) {
				}
			}
		}
		return result;
	}
	public String dotGetAndDownload(String strUrl,String savePath,String fileName){
		String strfile;
		// Joins directory and name with exactly one separator: "dl/" or "dl" with "a.bin" both
		// give "dl/a.bin".
		if(savePath.endsWith(File.separator)){
			strfile=savePath+fileName;
		}else{
			strfile=savePath+File.separator+fileName;	
		}
		HttpURLConnection conn=null;
		RandomAccessFile randomAccessFile=null;
		InputStream inputStream=null;
		int startPos=0;
		int currReadSize=0;
		int totalReadSize=0;
		try {
			URL url=new URL(strUrl);
			conn=(HttpURLConnection)url.openConnection();
			conn.setRequestProperty("User-Agent", "Internet Explorer");
			// startPos is still 0 here, so the header asks for the whole body as "bytes=0-".
			String sProperty="bytes="+startPos+"-";
			conn.setRequestProperty("RANGE", sProperty);
			// look up the Content-Length header among the response headers
			int i=1;
			String header;
			// Keys start at index 1 because index 0 holds the status line, whose key is null and
			// would end the loop at once. The first getHeaderFieldKey call also sends the request,
			// so the properties above must be set before it. If no Content-Length is found,
			// totalReadSize stays 0.
			while((header=conn.getHeaderFieldKey(i))!=null){
				if(header.equalsIgnoreCase("Content-Length")){
					totalReadSize=Integer.parseInt(conn.getHeaderField(header));
					break;
				}
				i++;
			}
			inputStream=conn.getInputStream();
			randomAccessFile=new RandomAccessFile(strfile, "rw");
			// Truncates any existing file at that path so no old bytes remain past the new
			// content.
			randomAccessFile.setLength(0);
			byte[] buff=new byte[1024];
			// Stops at end of stream, or once startPos reaches a known Content-Length: with length
			// 2500 the reads are 1024, 1024 and 452, and startPos ends at 2500. When the length is
			// unknown (0), only end of stream stops it.
			while((currReadSize=inputStream.read(buff, 0, buff.length))>0 && (totalReadSize<=0 || startPos<totalReadSize)){
				randomAccessFile.write(buff, 0, currReadSize);
				startPos +=currReadSize;
			}
			// The finally block still closes the file and the connection before the path is
			// returned.
			return strfile;
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), "error occured when executing dotGetAndDownload(), msg:"+e.getMessage());
		}
		finally{
			if(conn!=null){
				try {
					conn.disconnect();
				} catch (Exception e2) {
				}
			}	
			if(randomAccessFile!=null){
				try {
					randomAccessFile.close();
				} catch (Exception e2) {
				}
			}
		}
		// Reached only after an exception; null signals failure, and a partly written file may
		// remain.
		return null;
	}
	public List<String> doPost(String strUrl,
			Map<String,String> requestProperties,Map<String,String> requestParameters){
		// Same 30s/20s defaults as doGet.
		return doPost(strUrl,requestProperties,requestParameters,30000L,20000L);
	}
	public List<String> doPost(String strUrl,
			Map<String,String> requestProperties,
			Map<String,String> requestParameters,
			long connectTimeoutMills,
			long readTimeoutMills){
		List<String> result=new ArrayList<String>();
		HttpURLConnection urlConnection=null;
		DataOutputStream outputStream=null;
		BufferedReader bufReader=null;
		try {
			URL url=new URL(strUrl);
			urlConnection=(HttpURLConnection)url.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setConnectTimeout((int)connectTimeoutMills);
			urlConnection.setReadTimeout((int)readTimeoutMills);
			urlConnection.setUseCaches(false);
			urlConnection.setInstanceFollowRedirects(true);
			// Properties are applied before connect(), since headers cannot be changed once the
			// connection is open.
			if(requestProperties!=null){
				for(String key:requestProperties.keySet()){
					urlConnection.setRequestProperty(key, requestProperties.get(key));
				}
			}
			urlConnection.connect();
			outputStream=new DataOutputStream(urlConnection.getOutputStream());
			if(requestParameters!=null){
				int idx=0;
				for(String key:requestParameters.keySet()){
					// Puts "&" before every pair but the first, so {a=1, b=2} becomes "a=1&b=2" in
					// the map's iteration order.
					if(idx++>0){
						outputStream.writeBytes("&");
					}
					outputStream.writeBytes(key+"="+requestParameters.get(key));
				}
				outputStream.flush();
			}		
			// Reading the input stream waits for the response; as in doGet, lines come back
			// without terminators, and a failure yields whatever was read.
			bufReader=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			String subValue=null;
			while((subValue=bufReader.readLine())!=null){
				result.add(subValue);
			}	
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), "error occured when executing dotPost(), msg:"+e.getMessage());
		}finally{
			if(urlConnection!=null){
				try {
					urlConnection.disconnect();
				} catch (Exception e2) {
				}
			}
			if(outputStream!=null){
				try {
					outputStream.close();
				} catch (Exception e2) {
				}
			}
			if(bufReader!=null){
				try {
					bufReader.close();
				} catch (Exception e2) {
				}
			}
			
		}
		return result;
	}
	public List<String> doPostAndUpload(String strUrl,
			Map<String,String> requestProperties,
			Map<String,String> requestParameters,
			Map<String,File> uploadFiles){
		List<String> result=new ArrayList<String>();
		HttpURLConnection urlConnection=null;
		DataOutputStream outputStream=null;
		BufferedReader bufReader=null;
		FileInputStream fileInputStream=null;
		boolean streamAccessible = false;
		/**----------constants for post and upload begin------------*/
		String crlf = "\r\n";
		String twoHyphens = "--";
		// Each part opens with "--*****" and CRLF, and the body ends with "--*****--".
		String boundary = "*****";
		/**----------constants for post and upload end------------*/
		try {
			URL url=new URL(strUrl);
			urlConnection=(HttpURLConnection)url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setInstanceFollowRedirects(true);
			urlConnection.setRequestMethod("POST");
			// Set before the caller's properties, so a Content-Type key in requestProperties
			// replaces this multipart value.
			urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
			if(requestProperties!=null){
				for(String key:requestProperties.keySet()){
					urlConnection.setRequestProperty(key, requestProperties.get(key));
				}
			}
			urlConnection.connect();
			outputStream=new DataOutputStream(urlConnection.getOutputStream());
			if(requestParameters!=null){
				for(String key:requestParameters.keySet()){
					// A parameter k with value v is written as "--*****", CRLF, the
					// Content-Disposition line naming k, an empty line, then v and CRLF; the value
					// is encoded as UTF-8, while the header lines go through writeBytes.
					outputStream.writeBytes(twoHyphens+boundary+crlf);
					outputStream.writeBytes("Content-Disposition: form-data; name=\""+key+"\""+crlf);
					outputStream.writeBytes(crlf);
					outputStream.write((requestParameters.get(key)+crlf).getBytes("UTF-8"));
				}
				outputStream.flush();
			}
			if(uploadFiles!=null){
				for(String key:uploadFiles.keySet()){
					File file=uploadFiles.get(key);
					// A missing file is logged and skipped, so no part is written for its key.
					if(!file.exists()){
						Log.d(this.getClass().getSimpleName(),"'"+file+"' does not exists");
						continue;
					}					
					//处理文件, 上传
					String fileName=file.getName();
					outputStream.writeBytes(twoHyphens+boundary+crlf);
					outputStream.writeBytes("Content-Disposition: form-data; name=\""+key+"\"; filename=\""+fileName+"\""+crlf);
					outputStream.writeBytes(crlf);
					// A read failure for one file is logged and the loop moves on to the next key;
					// the part written so far stays in the body.
					try {
						fileInputStream=new FileInputStream(file);
						byte[] buffer=new byte[1024];
						int len;
						while((len=fileInputStream.read(buffer))!=-1){
							outputStream.write(buffer, 0, len);
						}
						outputStream.writeBytes(crlf);
						outputStream.flush();
					} catch (Exception e) {
						Log.e(this.getClass().getSimpleName(), "error occured when uploading '"+fileName+"', msg:"+e.getMessage());
					}finally{
						// fileInputStream is reused for every file, so it is closed here after
						// each one.
						if(fileInputStream!=null){
							try {
								fileInputStream.close();
							} catch (Exception e2) {
							}
						}
					}
				}
			}
			// The closing boundary is written even when no parts were sent.
			outputStream.writeBytes(twoHyphens+boundary+twoHyphens+crlf);
			outputStream.flush();
			bufReader=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			String subValue=null;
			while((subValue=bufReader.readLine())!=null){
				result.add(subValue);
			}
		} catch (Exception e) {
			// Besides logging, prints the stack trace; the returned list holds any lines read
			// before the failure.
			Log.e(this.getClass().getSimpleName(), "error occured when executing doPostAndUpload(), msg:"+e.getMessage());
			e.printStackTrace();
		}finally{
			//clean up
			if(urlConnection!=null){
				try {
					urlConnection.disconnect();
				} catch (Exception e2) {
				}
			}
			if(outputStream!=null){
				try {
					outputStream.close();
				} catch (Exception e2) {
				}
			}
			if(bufReader!=null){
				try {
					bufReader.close();
				} catch (Exception e2) {
				}
			}
			if(streamAccessible){
				try {
					fileInputStream.close();
				} catch (Exception e2) {
				}
			}
		}
		return result;
	}

}
