/*
 * Uploads one file with form fields as a multipart/form-data POST on a new thread. File size,
 * progress and the final result reach OnUploadProcessListener on the main thread. The shared
 * instance holds one listener; uploadFile captures the current one, so set it before each call,
 * and a later change does not affect an upload already running. The body is one text part per
 * parameter, then the file part, then the closing boundary. A 200 reply is read whole and passed
 * as the success message; any other code or any exception ends as UPLOAD_SERVER_ERROR_CODE.
 */
package com.caltetra.p2p.utils;

import android.os.Handler;
import android.os.Looper;

import com.caltetra.p2p.network.RequestUrlConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 照片上传：multipart/form-data 提交参数与文件，各阶段在主线程回调 OnUploadProcessListener
 */
public class UploadUtil {
    /** 上传成功，message为服务器响应 */
    public static final int UPLOAD_SUCCESS_CODE = 1;
    /** 文件不存在 */
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    /** 服务器出错或网络不通 */
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;

    /**
     * Used for the Charset header, the text parts and decoding the reply.
     */
    private static final String CHARSET = "UTF-8";
    /**
     * 60 seconds, applied to both the connect and the read timeout.
     */
    private static final int TIME_OUT = 60 * 1000;

    private static UploadUtil instance = null;
    /**
     * Bound to the main looper so every listener call runs on the UI thread, whichever thread
     * posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnUploadProcessListener onUploadProcessListener;

    private UploadUtil() {
    }

    /**
     * Created lazily; synchronized so concurrent first calls share one instance.
     */
    public static synchronized UploadUtil getInstance() {
        if (instance == null) {
            instance = new UploadUtil();
        }
        return instance;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        this.onUploadProcessListener = listener;
    }

    /**
     * 在新线程中上传文件
     *
     * @param filePath   文件在手机上的路径
     * @param fileKey    文件的表单名
     * @param requestURL 上传地址（随服务器设置）
     * @param param      其它表单参数
     */
    public void uploadFile(String filePath, final String fileKey, final String requestURL, final Map<String, String> param) {
        // Captured once, so both the missing-file reply and the upload thread use the listener set
        // at call time.
        final OnUploadProcessListener listener = onUploadProcessListener;
        final File file = filePath == null ? null : new File(filePath);
        // A null path or a missing file fails at once with UPLOAD_FILE_NOT_EXISTS_CODE. The
        // callback is still posted, not called synchronously.
        if (file == null || !file.exists()) {
            sendDone(listener, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                upload(listener, file, fileKey, RequestUrlConfig.resolve(requestURL), param);
            }
        }.start();
    }

    private void upload(final OnUploadProcessListener listener, File file, String fileKey, String requestURL,
                        Map<String, String> param) {
        // A random UUID is the boundary, which makes a clash with the file or field contents
        // unlikely.
        String boundary = UUID.randomUUID().toString();
        String lineEnd = "\r\n";
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Getting the output stream opens the connection, so every request header must be set
            // before this line.
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (param != null) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    // Each field becomes its own part: boundary line, disposition with the field
                    // name, content type, a blank line, then the value.
                    sb.append("--").append(boundary).append(lineEnd);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(lineEnd);
                    sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(lineEnd);
                    sb.append(lineEnd);
                    sb.append(entry.getValue()).append(lineEnd);
                    out.write(sb.toString().getBytes(CHARSET));
                }
            }
            // The file part header carries the form name fileKey and the file's own name; the raw
            // bytes follow the blank line.
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append(lineEnd);
            head.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
                    .append(file.getName()).append("\"").append(lineEnd);
            head.append("Content-Type: application/octet-stream").append(lineEnd);
            head.append(lineEnd);
            out.write(head.toString().getBytes(CHARSET));

            final int fileSize = (int) file.length();
            // Posted before any file bytes are sent, so initUpload always reaches the listener
            // before every onUploadProcess call.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.initUpload(fileSize);
                    }
                }
            });
            InputStream is = new FileInputStream(file);
            byte[] bytes = new byte[4096];
            int len;
            int curLen = 0;
            try {
                // Reads in chunks of up to 4096 bytes and posts the running total after each one,
                // so a 10000-byte file reports 4096, 8192, 10000.
                while ((len = is.read(bytes)) != -1) {
                    out.write(bytes, 0, len);
                    curLen += len;
                    // A final copy is needed because the runnable cannot capture the changing
                    // curLen.
                    final int uploaded = curLen;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onUploadProcess(uploaded);
                            }
                        }
                    });
                }
            } finally {
                // The file stream is closed even when a write fails; the exception then reaches
                // the outer catch.
                is.close();
            }
            // The CRLF ends the file data, and the boundary followed by -- closes the whole body.
            out.write(lineEnd.getBytes(CHARSET));
            out.write(("--" + boundary + "--" + lineEnd).getBytes(CHARSET));
            out.flush();
            out.close();

            int res = conn.getResponseCode();
            // Only 200 counts as success; any other code, 2xx included, is reported as a server
            // error.
            if (res == 200) {
                InputStream input = conn.getInputStream();
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                // The file loop's buffer is reused to read the reply.
                while ((len = input.read(bytes)) != -1) {
                    result.write(bytes, 0, len);
                }
                input.close();
                sendDone(listener, UPLOAD_SUCCESS_CODE, new String(result.toByteArray(), CHARSET));
            } else {
                sendDone(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res);
            }
        } catch (Exception e) {
            // Any exception, timeouts and unreachable hosts included, ends as a server error whose
            // message carries the exception text.
            sendDone(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：" + e.getMessage());
        }
    }

    /**
     * Posts the final result to the main thread; with a null listener the result is dropped.
     */
    private void sendDone(final OnUploadProcessListener listener, final int responseCode, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUploadDone(responseCode, message);
                }
            }
        });
    }

    /**
     * 上传各阶段的回调
     */
    public interface OnUploadProcessListener {
        /** 上传结束，responseCode为UPLOAD_SUCCESS_CODE时message是服务器响应 */
        void onUploadDone(int responseCode, String message);

        /** 已上传的大小 */
        void onUploadProcess(int uploadSize);

        /** 开始上传，文件大小 */
        void initUpload(int fileSize);
    }
}
