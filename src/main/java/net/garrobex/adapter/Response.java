/*
 * Abstract adapter response: status code and message, protocol, headers, body, send time and
 * content length. It is closed through Closeable, and OkHttpResponse implements it over the
 * library response.
 */
package net.garrobex.adapter;

import com.bytedance.sdk.component.api.model.Protocol;

import java.io.Closeable;
import java.io.IOException;

public abstract class Response implements Closeable {

    public abstract int code();

    public abstract boolean isSuccessful();

    public abstract String message() throws IOException;

    public abstract Protocol getProtocol();

    public abstract String header(String name, String defaultValue);

    public abstract Headers getHeaders();

    public abstract ResponseBody getBody();

    public abstract long sentRequestAtMillis();

    public abstract long contentLength();
    public abstract void close();
}
