/*
 * Abstract adapter request: subclasses expose tag, url, method, headers, cache setting and an
 * optional body. The nested Builder collects these values, either from scratch or copied from an
 * existing request through newBuilder. RequestView wraps a Builder as the Request that
 * OkHttpAdapter.newCall reads.
 */
package net.garrobex.adapter;

import com.bytedance.sdk.component.api.model.RequestUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Request {
    public HttpClient client;

    public static class Builder {
            public RequestUrl url;
        public String method;
        public Map<String, List<String>> headers;
        public Object tag;
        public CacheConfig cacheControl;
        public RequestBody body;

        /**
         * Copies references, not contents. For a RequestView source, headers is that request's own
         * map, so addHeader on this builder also changes the source's headers.
         */
        public Builder(Request request) {
            this.url =  request.getUrl();
            this.method = request.getMethod();
            this.headers = request.getHeaders();
            this.tag = request.getTag();
            this.body = request.getBody();
            this.cacheControl = request.getCacheControl();
        }

        /**
         * Only headers is initialized; url, method, tag, cacheControl and body stay null until
         * set.
         */
        public Builder() {
            this.headers = new HashMap();
        }

        public Builder get() {
            method = "GET";
            // Clearing the body makes newCall send the method with no body even if one was set
            // earlier.
            this.body = null;
            return this;
        }

        public Builder url(String url) {
            this.url = RequestUrl.parse(url);
            return this;
        }

        public Builder addHeader(String name, String value) {
            // Keys are matched by the map's own rules. With the default HashMap, Accept and accept
            // are separate entries. A builder copied from OkHttpRequest holds a case-insensitive
            // TreeMap instead.
            if (!this.headers.containsKey(name)) {
                this.headers.put(name, new ArrayList());
            }

            ((List)this.headers.get(name)).add(value);
            return this;
        }
    }


    public Builder newBuilder() {
        return new Builder(this);
    }


    public abstract Object getTag();

    public abstract RequestUrl getUrl();

    public abstract String getMethod();

    public abstract Map<String, List<String>> getHeaders();

    public abstract CacheConfig getCacheControl();

    public RequestBody getBody() {
        return null;
    }
}
