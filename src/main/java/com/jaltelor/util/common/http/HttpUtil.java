/*
 * Sends HTTP requests through HttpURLConnection and hands back the result. GET and POST calls
 * return the response body as a list of lines, one method saves a GET response to a local file,
 * and another posts form fields with optional multipart file uploads. Each call opens its own
 * connection, sets its request properties, connects, writes any body and then reads the reply.
 * Cleanup happens in finally blocks, which swallow their own exceptions. Failures are logged and
 * reported as a null return, not thrown, so callers must check for null.
 */
package com.jaltelor.util.common.http;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The only per-instance state is the logger, so separate instances behave the same and the class
 * holds no request data between calls.
 */
public class HttpUtil {

    private final ILogger log;

    /**
     * Private, so instances come only from getInstance.
     */
    private HttpUtil() {
        log = ILoggerFactory.getILogger(getClass());
    }

    /**
     * Builds a new instance on every call rather than sharing a singleton.
     */
    public static HttpUtil getInstance() {
        return new HttpUtil();
    }

    /**
     * Uses the defaults of 30000 ms to connect and 20000 ms to read.
     */
    public List<String> doGet(String strUrl) {
        return doGet(strUrl, 30000L, 20000L);
    }

    /**
     * Returns a new mutable map on each call, so callers may add or overwrite entries. No method
     * here applies it by itself; it takes effect only when passed as requestProperties to doPost
     * or doPostAndUpload.
     */
    public Map<String, String> getDefaultRequestProperties() {
        Map<String, String> r = new HashMap<String, String>();
        r.put("Content-Type","application/x-www-form-urlencoded");
        r.put("accept","*/*");
        r.put("connection","Keep-Alive");
        r.put("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
        return r;
    }

    /**
     * 发送GET请求
     *
     * @param strUrl 访问地址
     * @return 响应结果，失败时为null
     */
    public List<String> doGet(String strUrl, long connectTimeout, long readTimeout) {
        // null is returned for a bad URL, an error status or a connection error; an empty list
        // only for an empty response.
        List<String> contents = new ArrayList<String>();
        //启动url的链接
        HttpURLConnection httpConnection = null;
        // Declared outside the try so the finally block can close it on every exit path.
        BufferedReader reader = null;
        try {
            URL url = null;
            try {
                // MalformedURLException for a bad syntax or unknown protocol is caught here,
                // logged, and turned into a null return.
                url = new URL(strUrl);
            } catch (Exception e) {
                log.loge("error occured when executing dotGet(), msg:" + e.getMessage());
                log.logv(e);
                return null;
            }
            httpConnection = (HttpURLConnection) url.openConnection();
            // The long timeouts are narrowed to int, so a value above Integer.MAX_VALUE wraps. A
            // negative result makes setConnectTimeout throw, which the outer catch turns into
            // null. Zero means no timeout.
            httpConnection.setConnectTimeout((int) connectTimeout);
            httpConnection.setReadTimeout((int) readTimeout);
            httpConnection.connect();
            // No charset is given, so the response is decoded with the platform default. readLine
            // strips the line terminators, so they are not kept in the list.
            reader = new BufferedReader(
                    new InputStreamReader(httpConnection.getInputStream()));
            String content;
            while ((content = reader.readLine()) != null) {
                contents.add(content);
            }
            // The reader is closed again in finally. A second close on an already closed
            // BufferedReader has no effect.
            reader.close();
        } catch (Exception e) {
            log.loge("error occured when executing dotGet(), msg:" + e.getMessage());
            log.logv(e);
            return null;
        } finally {
            // Each cleanup step has its own empty catch, so a failed disconnect cannot skip
            // closing the reader or replace the return value.
            if (httpConnection != null) {
                try {
                    httpConnection.disconnect();
                } catch (Exception e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return contents;
    }

    /**
     * 发送GET请求并下载资源
     *
     * @param strUrl 访问地址
     */
    public String dotGetAndDownload(String strUrl, String savePath, String fileName) {
        // Returns the full local path on success and null on any caught failure. The target file
        // is overwritten if it already exists.
        HttpURLConnection httpConnection = null;
        RandomAccessFile targetFile = null;
        // Because this stays 0, the Range header asks for the whole resource. After that the
        // variable only counts the bytes written.
        int startPosition = 0; // 开始位置
        // 存放本地的文件名称
        String strfile = "";
        // For example, "/tmp/" with "a.bin" gives "/tmp/a.bin", and "/tmp" gets the separator
        // added to give the same path. A null savePath throws NullPointerException here, outside
        // the try, so it reaches the caller instead of becoming null.
        if(savePath.endsWith(File.separator)) {
            strfile = savePath + fileName;
        } else {
            strfile = savePath + File.separator + fileName;
        }
        try {
            URL url = null;
            try {
                url = new URL(strUrl);
            } catch (Exception e) {
                log.loge("error occured when executing dotGetAndDownload(), msg:" + e.getMessage());
                log.logv(e);
                return null;
            }
            int contentLength = 0;
            httpConnection = (HttpURLConnection)url.openConnection();
            // Request properties must be set before the connection is made. The first
            // getHeaderFieldKey call below connects implicitly, so nothing can be added after the
            // header loop.
            httpConnection.setRequestProperty("User-Agent", "Internet Explorer");

            // With startPosition at 0 this is "bytes=0-".
            String sProperty = "bytes=" + startPosition + "-";
            // 设置续传开始的位置
            httpConnection.setRequestProperty("RANGE", sProperty);
            // 获取网页返回的Header
            for(int i = 1; ; i++){
                String header = httpConnection.getHeaderFieldKey(i);
                if(header == null){
                    break;
                }
                // The comparison ignores case, so "content-length" is matched as well.
                if(header.equalsIgnoreCase("Content-Length")){
                    // A non-numeric header value makes parseInt throw NumberFormatException. The
                    // outer catch handles it and the method returns null.
                    contentLength = Integer.parseInt(httpConnection.getHeaderField(i));
                    break;
                }
            }
            InputStream in = httpConnection.getInputStream();
            // 声明本地文件持有者
            targetFile = new RandomAccessFile( strfile,"rw");
            // Truncates any existing file, so bytes from an older, longer file do not survive past
            // the new content.
            targetFile.setLength(0);
            byte[] buff = new byte[1024];
            int currRead = 0;
            // The loop stops on end of stream or once startPosition reaches contentLength; if no
            // Content-Length header was found, contentLength stays 0 and the stream is read to its end.
            while ((currRead = in.read(buff, 0, buff.length))>0 &&(contentLength <= 0 || startPosition < contentLength )){
                // If reading fails partway, the bytes already written stay on disk. The catch only
                // logs and never deletes the file.
                targetFile.write(buff, 0, currRead);
                startPosition+=currRead;
            }
            // The finally block still runs after this return, so the file is closed before the
            // caller gets the path.
            return strfile;
        } catch (Exception e) {
            log.loge("error occured when executing dotGetAndDownload(), msg:" + e.getMessage());
            log.logv(e);
        } finally {
            if (httpConnection != null) {
                try {
                    httpConnection.disconnect();
                } catch (Exception e) {
                }
            }
            if (targetFile != null) {
                try {
                    targetFile.close();
                } catch (Exception e) {
                }
            }
        }
        // Reached only after the catch has logged an exception.
        return null;
    }

    /**
     * 发送POST请求并传递参数
     *
     * @param strUrl 访问地址
     * @param requestParameters 参数
     * @return 响应结果，失败时为null
     */
    public List<String> doPost(String strUrl, Map<String, String> requestProperties, Map<String, String> requestParameters) {
        // Uses the same 30000 ms connect and 20000 ms read defaults as doGet.
        return doPost(strUrl, requestProperties, requestParameters, 30000L, 20000L);
    }

    /**
     * 发送POST请求并传递参数
     *
     * @param strUrl 访问地址
     * @param requestParameters 参数
     * @return 响应结果，失败时为null
     */
    public List<String> doPost(String strUrl, Map<String, String> requestProperties, Map<String, String> requestParameters, long connectTimeout, long readTimeout) {
        // Returns the response lines, or null if the URL, the connection, the body write or the
        // read fails.
        List<String> contents = new ArrayList<String>();
        //启动url的链接
        HttpURLConnection httpConnection = null;
        DataOutputStream out = null;
        BufferedReader reader = null;
        try {
            URL url = null;
            try {
                url = new URL(strUrl);
            } catch (Exception e) {
                log.loge("error occured when executing dotPost(), msg:" + e.getMessage());
                log.logv(e);
                return null;
            }
            httpConnection = (HttpURLConnection) url.openConnection();
            // setDoOutput(true) is required before getOutputStream can be used to write the form
            // body.
            httpConnection.setDoOutput(true);
            httpConnection.setDoInput(true);
            httpConnection.setRequestMethod("POST"); // 设置请求方式
            httpConnection.setConnectTimeout((int) connectTimeout);
            httpConnection.setReadTimeout((int) readTimeout);
            httpConnection.setUseCaches(false);
            // 设置是否遵从Redirect方向
            httpConnection.setInstanceFollowRedirects(true);
            // 添加请求属性
            if(requestProperties != null) {
                // Entries are applied through setRequestProperty, so a key set twice keeps the
                // last value. A null map is skipped.
                Set<String> requestProperitesKey = requestProperties.keySet();
                for(String key : requestProperitesKey) {
                    httpConnection.setRequestProperty(key, requestProperties.get(key));
                }
            }
            // 连接到网络上面
            httpConnection.connect();
            // 获取流对象对象
            out = new DataOutputStream(httpConnection.getOutputStream());

            // 添加请求参数
            if(requestParameters != null) {
                Set<String> requestParametersKey = requestParameters.keySet();
                // i counts the pairs already written, so "&" is placed before every pair except
                // the first.
                int i = 0;
                // Parameters are URL-encoded as UTF-8 and written as key=value joined by "&", in
                // the map's iteration order. For {a=1, b=2} the body is "a=1&b=2".
                for(String key : requestParametersKey) {
                    if(i > 0){
                        out.writeBytes("&");
                    }
                    String value = requestParameters.get(key);
                    // String.valueOf turns a null value into the text "null", which is then sent.
                    // A null key makes encode throw, and the method returns null. writeBytes keeps
                    // only the low byte of each char, but URLEncoder output is ASCII, so nothing
                    // is lost.
                    out.writeBytes(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8"));
                    i++;
                }
                // 刷新对象
                out.flush();
            }
            // getInputStream finishes sending the request and reads the reply. A 4xx or 5xx status
            // throws IOException, and the method returns null.
            reader = new BufferedReader(
                    new InputStreamReader(httpConnection.getInputStream()));
            String content;
            while ((content = reader.readLine()) != null) {
                contents.add(content);
            }
        } catch (Exception e) {
            log.loge("error occured when executing dotPost(), msg:" + e.getMessage());
            log.logv(e);
            return null;
        } finally {
            if (httpConnection != null) {
                try {
                    httpConnection.disconnect();
                } catch (Exception e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return contents;
    }

    /**
     * 发送POST请求并上传资源
     *
     * @param strUrl 访问地址
     */
    public List<String> doPostAndUpload(String strUrl,  Map<String, String> requestProperties, Map<String, String> requestParameters, Map<String, File> uploadFiles) {
        // Returns the response lines or null. The body is multipart only when uploadFiles is
        // non-null, and URL-encoded otherwise.
        List<String> contents = new ArrayList<String>();
        //启动url的链接
        HttpURLConnection httpConnection = null;
        DataOutputStream out = null;
        BufferedReader reader = null;
        FileInputStream fileInputStream = null;
        try {
            URL url = null;
            // Unlike the other methods, a malformed URL here goes to the outer catch and returns
            // null from there rather than returning early.
            url = new URL(strUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setDoInput(true);
            httpConnection.setDoOutput(true);
            httpConnection.setUseCaches(false);
            // 设置是否遵从Redirect方向
            httpConnection.setInstanceFollowRedirects(true);
            //定义提交方式
            httpConnection.setRequestMethod("POST");
            //定义内容属性
            httpConnection.setRequestProperty("Connection", "Keep-Alive");
            if(requestProperties != null) {
                Set<String> requestPropertiesKey = requestProperties.keySet();
                for(String key : requestPropertiesKey) {
                    httpConnection.setRequestProperty(key, requestProperties.get(key));
                }
            }
            // 连接到网络上面
            httpConnection.connect();
            // 获取流对象对象
            out = new DataOutputStream(httpConnection.getOutputStream());

            // When files are uploaded, form parameters are written as multipart parts ahead of
            // the file parts; otherwise they are URL-encoded and written as key=value joined by "&".
            if(requestParameters != null) {
                Set<String> requestParametersKey = requestParameters.keySet();
                int i = 0;
                for(String key : requestParametersKey) {
                    String value = requestParameters.get(key);
                    if(uploadFiles != null) {
                        // Each field part is the boundary line, a Content-Disposition header, a
                        // blank line, then the value and CRLF. The field name is inserted
                        // unescaped, and the value is written as UTF-8.
                        out.writeBytes("--*****\r\n");
                        out.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n").getBytes("UTF-8"));
                        out.write((value + "\r\n").getBytes("UTF-8"));
                        continue;
                    }
                    if(i > 0){
                        out.writeBytes("&");
                    }
                    out.writeBytes(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8"));
                    i++;
                }
                // 刷新对象
                out.flush();
            }

            if(uploadFiles != null) {
                final String NEWLINE = "\r\n";
                final String PREFIX = "--";
                // The boundary is fixed, so a file containing "--*****" on its own line would
                // split its part early. A closing "--*****--" is written after the last part.
                final String BOUNDARY = "*****";
                Set<String> uploadFilesKey = uploadFiles.keySet();
                for(String fieldName : uploadFilesKey) {
                    File uploadFile = uploadFiles.get(fieldName);
                    // A file that does not exist is logged at debug level and skipped, and the
                    // remaining files are still sent.
                    if(!uploadFile.exists()) {
                        log.logd(new StringBuilder("'").append(uploadFile).append("' does not exists").toString());
                        continue;
                    }
                    String fileName = uploadFile.getName();
                    out.writeBytes(new StringBuilder(PREFIX).append(BOUNDARY).append(NEWLINE).toString());
                    // writeBytes keeps only the low byte of each char, so field names and file
                    // names outside Latin-1 are sent altered.
                    out.writeBytes(new StringBuilder("Content-Disposition: form-data; name=\"").append(fieldName).append("\"; filename=\"").append(fileName).append("\"").append(NEWLINE).toString());
                    out.writeBytes(NEWLINE);
                    FileInputStream fIn = null;
                    try {
                        fIn = new FileInputStream(uploadFile);
                        // 4.3 写文件
                        // 4.3.2 每次读多少
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Copies the file in chunks of up to 1024 bytes until read returns -1.
                        while ((len = fIn.read(buffer))!=-1) {
                            // 4.3.3 写数据
                            out.write(buffer,0,len);
                        }
                        out.writeBytes(NEWLINE);
                        out.flush();
                    } catch (Exception e) {
                        log.loge("error occured when uploading '" + fileName +"', msg:" + e.getMessage());
                        log.logv(e);
                    } finally {
                        if(fIn != null) {
                            try {
                                fIn.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // The closing delimiter is written even when every file was skipped.
                out.writeBytes(PREFIX + BOUNDARY + PREFIX + NEWLINE);
                out.flush();
            }

            reader = new BufferedReader(
                    new InputStreamReader(httpConnection.getInputStream()));
            String content;
            while ((content = reader.readLine()) != null) {
                contents.add(content);
            }
        } catch (Exception e) {
            // Unlike the other methods, the stack trace goes to standard error through
            // printStackTrace instead of the logger.
            log.loge("error occured when executing doPostAndUpload(), msg:" + e.getMessage());
            e.printStackTrace();
            return null;
        } finally {
            if (httpConnection != null) {
                try {
                    httpConnection.disconnect();
                } catch (Exception e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                }
            }
        }
        // One entry per response line. An empty response gives an empty list, not null.
        return contents;
    }

}
