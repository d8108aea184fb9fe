/*
 * Abstract adapter response body, read as a stream, a string or bytes and then closed;
 * OkHttpResponseBody implements it.
 */
package net.garrobex.adapter;

import java.io.Closeable;
import java.io.InputStream;

public abstract class ResponseBody implements Closeable {

    public abstract long contentLength();

    public abstract void close();

    public abstract InputStream byteStream();

    public abstract String string();

    public abstract byte[] bytes();
}
