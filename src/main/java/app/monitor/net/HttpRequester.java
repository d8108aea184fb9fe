/*
 * Performs HTTP or HTTPS GET and POST requests and returns a two-element array: the response
 * status code as a string, then the response bytes when the body is kept in memory. The public
 * methods post, getWithHeader and get all hand off to one private request method. They differ only
 * in whether a body is sent, which header inputs are passed, and whether the response is written
 * to a file. For HTTPS, a socket factory is built on first use and kept in the sslSocketFactory
 * field for later calls. Each call is timed by a MonitorBase.RequestLog, which is started before
 * the body is sent and then finished or failed once the response code is known.
 */
package app.monitor.net;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class HttpRequester extends RequesterBase {
    /**
     * Built by request on the first HTTPS connection and reused by every later HTTPS call on this
     * instance.
     */
    public SSLSocketFactory sslSocketFactory;

    /**
     * 发送请求
     *
     * @param data        post body
     * @param headerArg   按格式写入请求头的参数
     * @param headerValue 直接写入请求头的值
     * @param savePath    需要保存的路径（为null直接返回byte[]）
     * @return Object[]{code, byte[]}
     */
    private Object[] request(String url, byte[] data, String headerArg, String headerValue, String savePath, boolean isPost) {
        // Stays -1 when the request fails before a response code is read, so callers then receive
        // "-1".
        int code = -1;
        // Left null for non-200 responses, for failures, and when the body is written to savePath.
        byte[] byteResult = null;
        HttpURLConnection connection = null;
        OutputStream os = null;
        InputStream in = null;
        MonitorBase.RequestLog requestLog = new MonitorBase.RequestLog();
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            if (connection instanceof HttpsURLConnection) {
                if (sslSocketFactory == null) {
                    synchronized (HttpRequester.class) {
                        // Checked again inside the lock so that two threads arriving together
                        // build only one context.
                        if (sslSocketFactory == null) {
                            SSLContext sslContext = SSLContext.getInstance((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                            // Null key managers, trust managers and random source make the context
                            // use the platform defaults.
                            sslContext.init(null, null, null);
                            sslSocketFactory = sslContext.getSocketFactory();
                        }
                    }
                }
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            // Connecting may take up to 10 seconds and each read may block up to 5 seconds; a
            // timeout throws and lands in the catch below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));

            connection.setRequestProperty((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            connection.setRequestProperty((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            connection.setRequestProperty((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));

            // The header argument is inserted into a format string and set only when it has
            // non-blank text; headerValue below is set verbatim under the same rule.
            if (headerArg != null && headerArg.trim().length() > 0) {
                connection.setRequestProperty((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), String.format((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), headerArg));
            }
            if (headerValue != null && headerValue.trim().length() > 0) {
                connection.setRequestProperty((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), headerValue);
            }
            // Timing starts after the headers are set and before any body is written, so the
            // logged interval covers both the upload and the wait for the response.
            requestLog.start(url);
            if (isPost) {
                connection.setRequestMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                connection.setDoOutput(true);
                // Writing requires a non-null body; a POST with null data throws here and is
                // logged as a failure.
                os = new DataOutputStream(connection.getOutputStream());
                os.write(data);
                os.flush();
            }
            // getResponseCode sends the request if it has not been sent yet, so GET requests
            // actually go out at this line.
            code = connection.getResponseCode();
            requestLog.finish(connection.getHeaderField((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})), code);
            // Only HTTP 200 reads a body; every other status, including other 2xx codes, leaves in
            // null and returns no bytes.
            if (code == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(connection.getInputStream());
            } else {
                in = null;
            }
            OutputStream out = null;
            if (in != null) {
                if (savePath != null) {
                    out = new FileOutputStream(savePath);
                } else {
                    out = new ByteArrayOutputStream();
                }
                byte[] buffer = new byte[256];
                int readed;
                // read blocks until at least one byte is available, so the loop ends only at end
                // of stream, copying at most 256 bytes per pass.
                while ((readed = in.read(buffer)) > 0) {
                    out.write(buffer, 0, readed);
                }
                out.flush();
                // Only the in-memory stream yields bytes; when saving to a file, the caller gets
                // the code and a null array.
                if (out instanceof ByteArrayOutputStream) {
                    byteResult = ((ByteArrayOutputStream) out).toByteArray();
                }
                out.close();
            }
        } catch (Exception e) {
            // Every exception, timeouts included, is caught here; the failure is logged with the
            // code reached so far, possibly -1.
            String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
            requestLog.fail(connection == null ? null : connection.getHeaderField((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})), code);
        } finally {
            // These closes run on every path; the file or byte stream is closed earlier, inside
            // the try block.
            closeQuietly(in);
            closeQuietly(os);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                }
            }
        }
        // The code is returned as text, so callers compare against strings such as "200".
        return new Object[]{String.valueOf(code), byteResult};
    }


    /**
     * @param path        接口path
     * @param data        post body
     * @param headerArg   按格式写入请求头的参数
     * @param headerValue 直接写入请求头的值
     * @return [code,bytes]
     */
    @Override
    public Object[] post(String path, byte[] data, String headerArg, String headerValue) {
        // Sends data as the POST body with no save path, so the response bytes come back in
        // memory.
        return request(path, data, headerArg, headerValue, null, true);
    }

    /**
     * @param path        接口path
     * @param headerArg   按格式写入请求头的参数
     * @param headerValue 直接写入请求头的值
     * @return [code,bytes]
     */
    @Override
    public Object[] getWithHeader(String path, String headerArg, String headerValue) {
        // GET carrying both header forms, with the response kept in memory.
        return request(path, null, headerArg, headerValue, null, false);
    }

    /**
     * @param path        接口path
     * @param savePath    需要保存的path
     * @param headerValue 直接写入请求头的值
     * @return [code,bytes]
     */
    @Override
    public Object[] get(String path, String savePath, String headerValue) {
        // GET without the formatted header; with a non-null savePath the body goes to that file
        // and the byte slot comes back null.
        return request(path, null, null, headerValue, savePath, false);
    }
}
