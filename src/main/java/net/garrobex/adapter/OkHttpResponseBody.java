/*
 * Adapter ResponseBody over a library ResponseBody. contentLength, close and byteStream forward
 * directly. string and bytes read the whole body and do not throw: on failure string returns ""
 * and bytes returns an empty array. string returns null when memory runs out.
 */
package net.garrobex.adapter;

import net.garrobex.adapter.ResponseBody;
import net.sdk.component.core.lib.http.MediaType;
import net.sdk.component.core.lib.http.internal.Util;
import net.sdk.component.core.lib.io.BufferedSource;

import java.io.InputStream;
import java.nio.charset.Charset;

public class OkHttpResponseBody extends ResponseBody {

    public net.sdk.component.core.lib.http.ResponseBody body;
    public OkHttpResponseBody(net.sdk.component.core.lib.http.ResponseBody body) {
        this.body = body;
    }

    public long contentLength() {
        return this.body.contentLength();
    }

    public void close() {
        this.body.close();
    }

    public InputStream byteStream() {
        return this.body.source().inputStream();
    }

    public String string() {
        try {
            net.sdk.component.core.lib.http.ResponseBody body = this.body;
            // source() is obtained before the inner try, so an exception here skips closeQuietly
            // and ends in the outer catch, which returns "".
            BufferedSource source = body.source();
            try {
                MediaType mediaType = body.contentType();
                // The charset is the declared one if Charset.forName accepts it, otherwise UTF-8.
                // bomAwareCharset then lets a leading byte-order mark, such as a UTF-16 BOM,
                // choose the charset instead.
                Charset charset = Util.UTF_8;
                if (mediaType != null) {
                    try {
                        if (mediaType.charset != null) {
                            charset = Charset.forName(mediaType.charset);
                        }
                    } catch (IllegalArgumentException e) {
                        // unknown charset: keep UTF-8
                    }
                }
                return source.readString(Util.bomAwareCharset(source, charset));
            } catch (OutOfMemoryError e) {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; it
                // yields null, unlike other failures, which yield "".
                return null;
            } finally {
                // The source is closed whether reading succeeds or fails, so string() should be
                // called only once per body.
                Util.closeQuietly(source);
            }
        } catch (Exception e) {
            return "";
        }
    }

    public byte[] bytes() {
        try {
            // Failures become an empty array, so callers cannot tell an error from an empty body.
            // OutOfMemoryError is not caught here.
            return this.body.bytes();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
