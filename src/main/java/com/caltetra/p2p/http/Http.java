/*
 * Sends blocking HTTP GET, form POST and multipart upload requests through HttpURLConnection, and
 * downloads a response body into a file. Each method opens its own connection, reads the response
 * body line by line into a list with the line terminators dropped, and then disconnects. Calls
 * share no state except the logger. doGet, the download and the upload catch their exceptions, log
 * them and return a partial list, an empty list or null. doPost instead lets exceptions reach its
 * caller. The shorter overloads supply a 30 s connect timeout and a 20 s read timeout.
 */
package com.caltetra.p2p.http;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * http请求工具类
 */
@SuppressWarnings("ALL")
public class Http {

    private final ILogger log = ILoggerFactory.getILogger(getClass());


    private Http() {
        super();
    }

    /**
     * Every call creates a new instance, so callers never share one object.
     */
    public static Http getInstance() {
        return new Http();
    }


    /**
     * 向指定的url发送GET请求
     * 超时默认连接超时30秒超时,读取超时20秒超时
     *
     * @param strUrl url
     * @return 响应行数据列表
     */

    public List<String> doGet(String strUrl) {
        // Connect timeout 30000 ms and read timeout 20000 ms.
        return doGet(strUrl, 30000, 20000);
    }

    /**
     * Callers get a new, mutable map on each call. It is applied only when they pass it to doPost
     * or doPostAndUpload as requestProperties. doGet sends none of these headers.
     */
    public Map<String, String> getDefaultRequestProperties() {
        Map<String, String> requestProperties = new HashMap<String, String>();
        requestProperties.put("Content-Type", "application/x-www-form-urlencoded");
        requestProperties.put("accept", "*/*");
        requestProperties.put("connection", "Keep-Alive");
        requestProperties.put("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
        return requestProperties;
    }


    /**
     * 向指定的url发送GET方法的请求
     *
     * @param strUrl         url
     * @param connectTimeout 请求超时 时间。单位毫秒
     * @param readTimeout    读取超时时间。单位毫秒
     * @return 服务器的响应行数据列表
     */
    public List<String> doGet(String strUrl, long connectTimeout, long readTimeout) {

        List<String> contents = new ArrayList<String>();
        HttpURLConnection httpConnection = null;
        URL url = null;

        BufferedReader reader = null;


        try {
            url = new URL(strUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            // The long timeouts are narrowed to int, so a value above Integer.MAX_VALUE wraps
            // around.
            httpConnection.setConnectTimeout((int) connectTimeout);
            httpConnection.setReadTimeout((int) readTimeout);
            httpConnection.connect();

            // The stream is decoded with the platform default charset. readLine strips the line
            // terminators, so the original line endings are lost.
            reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                contents.add(line);
            }
            reader.close();

        } catch (Exception e) {
            // On any failure the lines read so far are returned. An empty list can therefore mean
            // either an empty body or an error.
            log.loge("error occured when executing dotGet(), msg:" + e.getMessage());
            log.logv(e);
        } finally {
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
     * 向指定的url发送GET方法的请求,并下载文件保存的到指定目录
     *
     * @param strUrl          url
     * @param saveDirectory   要存放文件的目录
     * @param saveFileNameExt 文件名
     * @return 返回全路径名（文件名包含路径）
     */
    public String dotGetAndDownload(String strUrl, String saveDirectory, String saveFileNameExt) {

        String fileFullName;

        // The path is joined without doubling the separator. Both "/data/dl/" and "/data/dl" with
        // "a.apk" give "/data/dl/a.apk".
        if (saveDirectory.endsWith(File.separator)) {
            fileFullName = saveDirectory + saveFileNameExt;
        } else {
            fileFullName = saveDirectory + File.separator + saveFileNameExt;
        }

        HttpURLConnection httpConnection = null;
        URL url = null;
        int fileSize = 0;
        int downloadSize = 0;

        RandomAccessFile outputFile = null;

        try {
            url = new URL(strUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "Internet Explorer");

            // downloadSize is still 0 here, so the header is always "bytes=0-", which asks for the
            // whole body.
            String sProperty = "bytes=" + downloadSize + "-";
            httpConnection.setRequestProperty("RANGE", sProperty);

            // Header keys are scanned from index 1 until the first null key. Reading the headers
            // triggers the request. A non-numeric Content-Length throws NumberFormatException,
            // which the catch below turns into a null return.
            for (int i = 1; ; i++) {
                String header = httpConnection.getHeaderFieldKey(i);
                if (header != null) {
                    if (header.equalsIgnoreCase("Content-Length")) {
                        fileSize = Integer.parseInt(httpConnection
                                .getHeaderField(header));
                        break;
                    }
                } else
                    break;
            }

            InputStream input = httpConnection.getInputStream();
            // Opened with "rw" and truncated, so a longer existing file keeps none of its old
            // trailing bytes.
            outputFile = new RandomAccessFile(fileFullName, "rw");
            outputFile.setLength(0);
            int size = 0;
            byte[] b = new byte[1024];
            // If no Content-Length header was found, fileSize stays 0 and the stream is read to
            // its end.
            while ((size = input.read(b, 0, 1024)) > 0 && (fileSize <= 0 || downloadSize < fileSize)) {
                outputFile.write(b, 0, size);
                downloadSize += size;
            }
            // The path is returned whether or not the byte count reached Content-Length.
            return fileFullName;
        } catch (Exception e) {
            log.loge("error occured when executing dotGetAndDownload(), msg:" + e.getMessage());
            log.logv(e);
            // Null signals failure. The partly written file is left on disk.
            return null;
        } finally {
            if (httpConnection != null) {
                try {
                    httpConnection.disconnect();
                } catch (Exception e) {
                }
            }
            if (outputFile != null) {
                try {
                    outputFile.close();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * 向指定的url发送POST请求
     * 超时默认连接超时30秒超时,读取超时20秒超时
     *
     * @param strUrl            url
     * @param requestProperties 请求头参数
     * @param requestParameters 请求参数
     * @return 服务器的响应行数据列表
     */
    public List<String> doPost(String strUrl,
                               Map<String, String> requestProperties, Map<String, String> requestParameters)
            throws Exception {
        // Same defaults as doGet: 30000 ms connect and 20000 ms read.
        return doPost(strUrl, requestProperties, requestParameters, 30000, 20000);
    }


    /**
     * 向指定的url发送POST请求
     *
     * @param strUrl            url
     * @param requestProperties 请求头参数
     * @param requestParameters 请求参数
     * @param connectTimeout    请求超时 时间。单位毫秒
     * @param readTimeout       读取超时时间。单位毫秒
     * @return 服务器的响应行数据列表
     */
    public List<String> doPost(String strUrl,
                               Map<String, String> requestProperties, Map<String, String> requestParameters, long connectTimeout, long readTimeout)
            throws Exception {

        List<String> contents = new ArrayList<String>();
        HttpURLConnection httpConnection = null;
        URL url = null;
        DataOutputStream out = null;
        BufferedReader reader = null;

        url = new URL(strUrl);
        httpConnection = (HttpURLConnection) url.openConnection();
        httpConnection.setDoOutput(true);
        httpConnection.setDoInput(true);
        httpConnection.setRequestMethod("POST");
        httpConnection.setConnectTimeout((int) connectTimeout);
        httpConnection.setReadTimeout((int) readTimeout);
        httpConnection.setUseCaches(false);
        httpConnection.setInstanceFollowRedirects(true);

        // Caller headers are applied in the map's iteration order. A repeated key in a later call
        // replaces the earlier value.
        if (requestProperties != null) {
            Set<String> keys = requestProperties.keySet();
            for (Iterator<String> i = keys.iterator(); i.hasNext(); ) {
                String key = i.next();
                httpConnection.setRequestProperty(key, requestProperties.get(key));
            }
        }

        // The output stream is opened after the headers are set, because headers cannot change
        // once the request body has started.
        httpConnection.connect();
        out = new DataOutputStream(httpConnection.getOutputStream());

        if (requestParameters != null) {
            Set<String> keys = requestParameters.keySet();
            // i counts the pairs written so far, so "&" goes only between pairs. For example,
            // {a=1, b="x y"} is sent as "a=1&b=x+y" when iterated in that order. A null value is
            // sent as the text "null". With a null map the body is empty.
            int i = 0;
            for (Iterator<String> it = keys.iterator(); it.hasNext(); i++) {
                String key = it.next();
                if (i > 0) {
                    out.writeBytes("&");
                }
                // Keys and values are URL-encoded as UTF-8.
                out.writeBytes(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(requestParameters.get(key)), "UTF-8"));
            }
            out.flush();
        }
        // 读取服务器端数据
        reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));

        String line;
        while ((line = reader.readLine()) != null) {
            contents.add(line);
        }

        // This cleanup runs only when every earlier step succeeded. Any exception above leaves
        // doPost before reaching it.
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


        return contents;
    }


    /**
     * 向指定的url发送POST请求并上传文件
     *
     * @param strUrl            url
     * @param requestProperties 请求头参数
     * @param requestParameters 请求参数
     * @param uploadFiles       要上传的文件，键为表单字段名
     * @return 服务器的响应行数据列表
     */
    public List<String> doPostAndUpload(String strUrl, Map<String, String> requestProperties, Map<String, String> requestParameters, Map<String, File> uploadFiles) {

        List<String> contents = new ArrayList<String>();
        HttpURLConnection httpConnection = null;
        URL url = null;
        DataOutputStream out = null;
        BufferedReader reader = null;

        // Each part opens with "--*****\r\n" and the body ends with "--*****--\r\n". This method
        // sets no Content-Type, so "multipart/form-data; boundary=*****" has to come from
        // requestProperties for a server to split the parts.
        String lineStart = "--";
        String lineEnd = "\r\n";
        String boundry = "*****";
        int bytesRead;
        byte[] buffer;

        FileInputStream fIn = null;

        try {
            url = new URL(strUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setDoInput(true);
            httpConnection.setDoOutput(true);
            httpConnection.setUseCaches(false);
            httpConnection.setInstanceFollowRedirects(true);
            httpConnection.setRequestMethod("POST");

            // Keep-Alive is set before the caller headers, so requestProperties can override it.
            httpConnection.setRequestProperty("Connection", "Keep-Alive");

            if (requestProperties != null) {
                Iterator<String> it = requestProperties.keySet().iterator();
                for (; it.hasNext(); ) {
                    String key = it.next();
                    httpConnection.setRequestProperty(key, requestProperties.get(key));
                }
            }

            httpConnection.connect();
            out = new DataOutputStream(httpConnection.getOutputStream());

            // Form parameters are written as multipart parts of their own, ahead of the file
            // parts.
            if (requestParameters != null) {
                Set<String> keys = requestParameters.keySet();
                int i = 0;
                for (Iterator<String> it = keys.iterator(); it.hasNext(); i++) {
                    String key = it.next();
                    out.writeBytes(lineStart + boundry + lineEnd);
                    // writeBytes sends only the low byte of each char, so the part headers carry
                    // names as single bytes. Values are sent as UTF-8, and a null value becomes
                    // "null".
                    out.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
                    out.writeBytes(lineEnd);
                    out.write((requestParameters.get(key) + lineEnd).getBytes("UTF-8"));
                }
                out.flush();
            }

            if (uploadFiles != null) {
                Iterator<String> iter = uploadFiles.keySet().iterator();
                while (iter.hasNext()) {
                    String fieldname = iter.next();
                    File uploadFile = uploadFiles.get(fieldname);
                    // A missing file gets no part at all. It is logged at debug level and the loop
                    // goes on to the next field.
                    if (!uploadFile.exists()) {
                        log.logd("'" + uploadFile + "' does not exists");
                        continue;
                    }

                    // Only the bare file name is sent as filename, never the local path.
                    String filename = uploadFile.getName();
                    out.writeBytes(lineStart + boundry + lineEnd);
                    out.writeBytes("Content-Disposition: form-data; name=\"" + fieldname + "\"; filename=\"" + filename
                            + "\"" + lineEnd);
                    out.writeBytes(lineEnd);

                    fIn = null;
                    // A read failure on one file is logged, and the remaining files are still
                    // sent.
                    try {
                        fIn = new FileInputStream(uploadFile);
                        buffer = new byte[1024];

                        // The file is copied to the request body in 1024-byte chunks until read()
                        // returns -1.
                        while ((bytesRead = fIn.read(buffer)) != -1) {
                            out.write(buffer, 0, bytesRead);
                        }
                        out.writeBytes(lineEnd);

                        out.flush();
                    } catch (Exception e) {
                        log.loge("error occured when uploading '" + filename + "', msg:" + e.getMessage());
                        log.logv(e);
                    } finally {
                        if (fIn != null) {
                            try {
                                fIn.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            // The closing boundary line is written before the response is read.
            out.writeBytes(lineStart + boundry + lineStart + lineEnd);
            out.flush();
            // The response is read only after the full body and its closing boundary have been
            // flushed.
            reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                contents.add(line);
            }
        } catch (Exception e) {
            // Errors are logged and swallowed. The caller receives whatever response lines were
            // collected, which is often an empty list.
            log.loge("error occured when executing doPostAndUpload(), msg:" + e.getMessage());
            e.printStackTrace();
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
            if (fIn != null) {
                try {
                    fIn.close();
                } catch (Exception e) {
                }
            }
        }
        return contents;
    }

}
