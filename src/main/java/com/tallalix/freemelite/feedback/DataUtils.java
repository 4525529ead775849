/*
 * Collects a feedback message, device details and, optionally, a zipped log file from external
 * storage, and sends them to a remote service as a multipart/form-data POST written by hand over a
 * raw socket. accessNetworkByPost builds the form fields and calls zipFile to pack the log. It
 * wraps the archive in a FormFile and hands everything to postExternalFile, which writes the HTTP
 * request, checks the status line and returns the captured body text. A static isUploading flag is
 * set for the length of each accessNetworkByPost call so other code can poll it.
 * isNetworkConnected and isWifiEnabled are separate connectivity checks that callers can make
 * first.
 */
package com.tallalix.freemelite.feedback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class DataUtils {
    public final static String TAG = "DataUtils";

    public final static String FILE_PATH = "/TallalixOSLite/logs/error.txt"; // 日志保存路径
    public final static String ZIP_PATH = "/TallalixOSLite/logs/error.zip"; // ZIP保存路径
    public final static String UPLOAD_URL = "http://feedback-service.example:4060/userFeedback/services/FileService/feedbackInfoUpLoad"; // 上传服务器地址
    public static String ENCODE_DECODE_KEY = "YOUR_ENCODE_DECODE_KEY";
    /**
     * Raised at the start of accessNetworkByPost and cleared in its finally block, so it is true
     * only while a call is running, including the early-return path after a zipped upload.
     */
    private static boolean isUploading = false;

    /**
     * jsonObj must hold feedbackInfo, versionName and screenDisplay; if one is missing, getString
     * throws, the exception is caught and logged, and false is returned. Success is judged only by
     * whether the response body contains the character 0 anywhere.
     */
    public static boolean accessNetworkByPost(JSONObject jsonObj) {
        boolean isSuccess = false;
        isUploading = true;
        try {
            HashMap<String, String> formField = new HashMap<String, String>();
            formField.put("proType", "2");
            formField.put("errorType", "0");
            formField.put("feedbackInfo", jsonObj.getString("feedbackInfo"));
            // 格式为 品牌#型号#系统版本#客户端版本name#分辨率#用户信息
            StringBuilder userInfo = new StringBuilder();
            // Each device field is followed by #, so with no userInfo key the value ends in a
            // trailing #, for example Brand#Model#19#1.0#720x1280#.
            userInfo.append(android.os.Build.BRAND + "#");
            userInfo.append(android.os.Build.MODEL + "#");
            userInfo.append(android.os.Build.VERSION.SDK + "#");
            userInfo.append(jsonObj.getString("versionName") + "#");
            userInfo.append(jsonObj.getString("screenDisplay") + "#");
            if (jsonObj.has("userInfo")) {
                userInfo.append(jsonObj.getString("userInfo"));
            }
            formField.put("userInfo", userInfo.toString());
            FormFile formFile = null;
            // These defaults describe no attachment, a file named error.txt of size 0, and are
            // overwritten only when a zip is actually produced.
            formField.put("fileName", "error.txt");
            formField.put("fileSize", String.valueOf(0));
            // Only the presence of the includeFile key matters, not its value. If the log is
            // missing or empty, or zipping returns null, control falls through to the plain post
            // below with formFile still null.
            if (jsonObj.has("includeFile")) { // 构造formFile
                File logFile = new File(Environment.getExternalStorageDirectory() + DataUtils.FILE_PATH);
                if (logFile.exists() && logFile.length() > 0) {
                    File zipFile = zipFile(logFile,
                            Environment.getExternalStorageDirectory() + DataUtils.ZIP_PATH);
                    if (zipFile != null) {
                        formField.put("fileName", "error.zip");
                        formField.put("fileSize", String.valueOf(zipFile.length()));
                        formFile = new FormFile(zipFile.getName(), zipFile, "datafile", "multipart/form-data", zipFile.length());
                        String responseStr = postExternalFile(DataUtils.UPLOAD_URL, formField, formFile);
                        // Returns straight away and skips the response logging below; the finally
                        // block still clears isUploading.
                        return responseStr.contains("0");
                    }
                }
            }
            String responseStr = postExternalFile(DataUtils.UPLOAD_URL, formField, formFile);
            Log.i(TAG, "responseStr = " + responseStr);
            isSuccess = responseStr.contains("0");
        } catch (Exception e) {
            Log.i(TAG, "Exception e = " + e.getMessage());
        } finally {
            isUploading = false;
        }

        return isSuccess;
    }

    /**
     * A null context, or no active network, gives false; otherwise the result is the availability
     * of the active network.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean isUploading() {
        return isUploading;
    }

    /**
     * Wi-Fi counts only when the radio is on and the connection reports a non-zero IPv4 address,
     * so an adapter that is enabled but not associated gives false.
     */
    public static boolean isWifiEnabled(Context context) {
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            int ipAddress = 0;
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                ipAddress = wifiInfo.getIpAddress();
            }
            return wifiManager.isWifiEnabled() && ipAddress != 0;
        }
        return false;
    }

    /**
     * Every entry of params becomes a part opened by the boundary. The file part, if any, follows,
     * and a closing delimiter ends the body. Content-Length is summed before anything is written.
     * Returns the captured body, "Failure" when the status line lacks 200, or an empty string
     * after an IOException.
     */
    private static String postExternalFile(String actionUrl, HashMap<String, String> params, FormFile formFile) {
        int contentLength = 0;
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // The same boundary text appears in the Content-Type header and before every part, so a
        // part's content must not contain this sequence.
        String boundary = "----yphPostBoundaryMakeIn20141023";

        StringBuilder fileHead = new StringBuilder();
        if (formFile != null) {
            fileHead.append(twoHyphens).append(boundary).append(lineEnd).append("Content-Disposition: form-data;")
                    .append("name=\"" + formFile.getParameterName() + "\";").append("filename=\"" + formFile.getFilename() + "\"" + lineEnd)
                    .append("Content-Type: " + formFile.getContentType() + lineEnd + lineEnd).append(lineEnd);
            // A part backed by a stream is sized from the file length on disk; other parts are
            // sized from the in-memory data array.
            if (formFile.getInStream() != null) {
                contentLength += fileHead.length() + formFile.getFile().length();
            } else {
                contentLength += fileHead.length() + formFile.getData().length;
            }
        }

        StringBuilder paramSb = new StringBuilder();
        Iterator<String> params_iter = params.keySet().iterator();
        while (params_iter.hasNext()) {
            String name = params_iter.next();
            String value = params.get(name);
            paramSb.append(twoHyphens).append(boundary).append(lineEnd).append("Content-Disposition: form-data; ")
                    .append("name=\"" + name + "\"" + lineEnd + lineEnd)
                    .append(value).append(lineEnd);
        }
        // Counted in bytes of the platform default charset, so non-ASCII feedback text adds its
        // encoded length rather than its character count.
        contentLength += paramSb.toString().getBytes().length;
        contentLength += (twoHyphens + boundary + twoHyphens + "\r\n").getBytes().length;

        OutputStream outStream = null;
        BufferedReader reader = null;
        StringBuffer response = new StringBuffer();

        Socket link = null;
        try {
            // serverUrl may replace the scheme and host with the freemelite.server setting before
            // the URL is parsed.
            URL url = new URL(serverUrl(actionUrl));
            // URL reports -1 when no port is written, so the HTTP default of 80 is used;
            // UPLOAD_URL names its port explicitly.
            int port = url.getPort() == -1 ? 80 : url.getPort();
            link = new Socket(InetAddress.getByName(url.getHost()), port);
            outStream = link.getOutputStream();

            StringBuffer head = new StringBuffer();
            head.append("POST " + url.getPath() + " HTTP/1.1" + lineEnd);
            head.append("Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, "
                    + "application/x-shockwave-flash, application/xaml+xml, "
                    + "application/vnd.ms-xpsdocument, application/x-ms-xbap, "
                    + "application/x-ms-application, application/vnd.ms-excel, "
                    + "application/vnd.ms-powerpoint, application/msword, */*" + lineEnd);
            head.append("Accept-Language: zh-CN" + lineEnd);
            head.append("Content-Type: multipart/form-data; boundary=" + boundary + lineEnd);
            head.append("Content-Length: " + contentLength + lineEnd);
            // Asks the server to end the stream after the response, which lets the read loop below
            // finish when readLine returns null.
            head.append("Connection: close" + lineEnd);
            head.append("Host: " + url.getHost() + ":" + port + lineEnd);
            head.append((lineEnd));
            // The parameter parts go out in the same write as the headers. HashMap iteration order
            // decides their order in the body.
            head.append(paramSb.toString());

            outStream.write(head.toString().getBytes());

            if (formFile != null) {
                String file_name_content_disposition = "Content-Disposition: form-data;name=\""
                        + formFile.getParameterName() + "\";filename=\"" + formFile.getFilename()
                        + "\"" + lineEnd;
                String file_content_type = "Content-Type: " + formFile.getContentType() + lineEnd
                        + lineEnd;
                String file_first_boundary = twoHyphens + boundary + lineEnd;
                outStream.write((file_first_boundary + file_name_content_disposition + file_content_type).getBytes());
                FileInputStream inStream = formFile.getInStream();

                if (inStream != null) {
                    // Skips bytes already counted as uploaded. uploadedSize is never assigned in
                    // FormFile, so it stays 0 and the whole file is sent.
                    long byteSum = formFile.getUploadedSize();
                    inStream.skip(byteSum);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = inStream.read(buffer, 0, 1024)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    // The stream opened in the FormFile constructor is used once and closed here,
                    // so the same FormFile cannot be posted again.
                    inStream.close();
                } else {
                    outStream.write(formFile.getData(), 0, formFile.getData().length);
                }
                outStream.write(lineEnd.getBytes());
            }
            // A boundary followed by two hyphens marks the end of the multipart body.
            byte[] end_data = (twoHyphens + boundary + twoHyphens + "\r\n").getBytes();
            outStream.write(end_data);
            outStream.flush();
            response = new StringBuffer();

            reader = new BufferedReader(new InputStreamReader(link.getInputStream()));
            if (reader != null) {
                String line = reader.readLine();
                // Only the first line, the status line, is checked; any status line containing 200
                // is treated as success.
                if (line.indexOf("200") == -1) {
                    return "Failure";
                } else {
                    // Content-Length announced by the response headers
                    int responseLength = 0;
                    // Flips on the first empty line, the separator between headers and body;
                    // header lines before it are never stored.
                    boolean readHead = false;
                    while (reader != null) {
                        line = reader.readLine();
                        if (line != null) {
                            if (line.startsWith("Content-Length: ")) {
                                responseLength = Integer.parseInt(line
                                        .substring("Content-Length: ".length()));
                            }
                            if (!readHead && line.equals(""))
                                readHead = true;

                            // A body line is kept only after the separator and only when its
                            // length equals the announced Content-Length. For example,
                            // Content-Length: 1 with a body line of 0 makes the response "0",
                            // which accessNetworkByPost reads as success.
                            if (responseLength != 0 && readHead
                                    && line.length() == responseLength) {
                                response.append(line);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "IOException e = " + e.getMessage());
        } finally {
            // The output stream, the reader and then the socket are closed in that order; an
            // IOException while closing is ignored, so the result below is still returned.
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (link != null) {
                    link.close();
                }
            } catch (IOException e) {
            }
        }
        return response.toString();
    }

    /**
     * Describes one file part: its file name, form parameter name, content type and an input
     * stream on the file, which postExternalFile reads once.
     */
    private static class FormFile {
        private String contentType = "multipart/form-data";
        private File file;
        private String parameterName;
        private String filname;
        private byte[] data;  // 一个文件的二进制数据

        private FileInputStream inStream;
        private long uploadedSize;

        /**
         * The size argument is not stored, and a null contentType keeps the default. If the file
         * cannot be opened, the stream stays null.
         */
        public FormFile(String filname, File file, String parameterName, String contentType, long size) {
            this.filname = filname;
            this.parameterName = parameterName;
            this.file = file;
            try {
                this.inStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (contentType != null) {
                this.contentType = contentType;
            }
        }

        public String getContentType() {
            return contentType;
        }

        public byte[] getData() {
            return data;
        }

        public File getFile() {
            return file;
        }

        public String getFilename() {
            return filname;
        }

        public FileInputStream getInStream() {
            return inStream;
        }

        public String getParameterName() {
            return parameterName;
        }

        public long getUploadedSize() {
            return uploadedSize;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setFilename(String filname) {
            this.filname = filname;
        }

        public void setParameterName(String parameterName) {
            this.parameterName = parameterName;
        }
    }

    /**
     * Writes originalFile as a single entry, named after the file, into an archive at zipPath.
     * Returns that archive, or null when the source does not exist or any I/O step fails.
     */
    public static File zipFile(File originalFile, String zipPath) {
        if (originalFile.exists()) {
            FileInputStream in = null;
            ZipOutputStream out = null;
            File zipFile;
            try {
                in = new FileInputStream(originalFile);
                zipFile = new File(zipPath);
                // createNewFile returns false when the file already exists; the FileOutputStream
                // below truncates it in either case.
                zipFile.createNewFile();
                out = new ZipOutputStream(new FileOutputStream(zipFile));
                ZipEntry entry = new ZipEntry(originalFile.getName());
                out.putNextEntry(entry);
                int byteRead = 0;
                byte[] buffer = new byte[4096];
                while ((byteRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, byteRead);
                }
                out.closeEntry();
                // The return value is fixed before the finally block runs. Closing out there
                // writes the archive's central directory, so the file is complete by the time the
                // caller receives it.
                return zipFile;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /** url on the server that the setting freemelite.server names, when it is set. */
    private static String serverUrl(String url) {
        String server = System.getProperty("freemelite.server");
        // The regex removes the scheme and host, including any port, and keeps the path. A setting
        // naming scheme, host and port therefore replaces those of the given URL, while its path
        // such as /userFeedback/... is kept.
        return server == null ? url : server + url.replaceFirst("^https?://[^/]+", "");
    }
}
