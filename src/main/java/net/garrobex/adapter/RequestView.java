/*
 * Concrete Request backed directly by a Builder. Each getter returns the builder's current field,
 * so later changes to the builder show through. OkHttpAdapter.newCall accepts only this class and
 * reads the builder directly.
 */
package net.garrobex.adapter;

import com.bytedance.sdk.component.api.model.RequestUrl;

import java.util.Map;

public class RequestView extends Request {
    public final Builder builder;

    public RequestView(Builder builder) {
        this.builder = builder;
    }

    public Object getTag() {
        return builder.tag;
    }

    public RequestUrl getUrl() {
        return builder.url;
    }

    public String getMethod() {
        return builder.method;
    }

    public Map getHeaders() {
        return builder.headers;
    }

    public CacheConfig getCacheControl() {
        return builder.cacheControl;
    }

    public RequestBody getBody() {
        return builder.body;
    }

    public String toString() {
        return "";
    }
}
