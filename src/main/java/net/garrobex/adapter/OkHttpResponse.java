/*
 * Adapter Response over a library Response. Most methods forward directly. getHeaders shares the
 * library's name/value array, getBody builds a new OkHttpResponseBody on each call, and
 * getProtocol maps the library protocol name onto the adapter Protocol.
 */
package net.garrobex.adapter;

import com.bytedance.sdk.component.api.model.Protocol;

import net.garrobex.adapter.Headers;
import net.garrobex.adapter.Response;
import net.garrobex.adapter.ResponseBody;

public class OkHttpResponse extends Response {

    public net.sdk.component.core.lib.http.Response response;
    public OkHttpResponse(net.sdk.component.core.lib.http.Response response) {
        this.response = response;
    }

    public Headers getHeaders() {
        // Shares the array rather than copying it, so writing into namesAndValues through the
        // adapter Headers changes the library response's headers.
        return new Headers(response.headers.namesAndValues);
    }

    public Protocol getProtocol() {
        Protocol protocol;
        try {
            // Any exception from the lookup, including a null protocol, falls back to HTTP_1_1.
            protocol = Protocol.get(this.response.protocol.name);
        } catch (Exception e) {
            protocol = Protocol.HTTP_1_1;
        }

        return protocol;
    }

    public long contentLength() {
        // Reads through body, so a response whose body is null throws NullPointerException.
        return this.response.body.contentLength();
    }

    public String header(String name, String defaultValue) {
        String value = this.response.headers.get(name);
        // A missing header (null) returns defaultValue, so a header present with an empty value
        // still returns "".
        return value == null ? defaultValue : value;
    }

    public void close() {
        this.response.close();
    }

    public long sentRequestAtMillis() {
        return this.response.sentRequestAtMillis;
    }


    public int code() {
        return this.response.code;
    }

    public String toString() {
        return this.response.toString();
    }

    public boolean isSuccessful() {
        // Only 2xx counts: 200 through 299 are true; for example, 204 is true and 304 is false.
        return this.response.code >= 200 && this.response.code < 300;
    }

    public String message() {
        return this.response.message;
    }

    public ResponseBody getBody() {
        // Each call wraps the same library body, so closing any wrapper closes it for all.
        return new OkHttpResponseBody(this.response.body);
    }


}
