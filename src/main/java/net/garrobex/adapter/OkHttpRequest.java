/*
 * Read-only adapter Request over a library Request, created for interceptors by
 * OkHttpInterceptorChain. getUrl round-trips the url text through java.net.URL. getHeaders
 * regroups the flat header list into a case-insensitive map, and getCacheControl always reports
 * noCache. newBuilder copies these values into an adapter Request.Builder.
 */
package net.garrobex.adapter;

import com.bytedance.sdk.component.api.model.RequestUrl;
import com.bytedance.sdk.component.http.url.HttpUrl;

import net.garrobex.adapter.CacheConfig;
import net.garrobex.adapter.Request;
import net.sdk.component.core.lib.http.Headers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class OkHttpRequest extends Request {

    public net.sdk.component.core.lib.http.Request request;

    public OkHttpRequest(net.sdk.component.core.lib.http.Request request) {
        this.request = request;
    }

    public Object getTag() {
        return this.request.tag;
    }

    public RequestUrl getUrl() {
        HttpUrl httpUrl = this.request.url;
        URL url;
        try {
            // new URL validates the text. A malformed url is wrapped in an unchecked
            // RuntimeException, because getUrl declares no checked exceptions.
            url = new URL(httpUrl.url);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        return RequestUrl.parse(url.toString());
    }

    public String getMethod() {
        return this.request.method;
    }

    public Map getHeaders() {
        // The TreeMap is case-insensitive, so get("Content-Type") finds a key stored lower-cased.
        // Keys iterate in alphabetical order.
        Map<String, List<String>> headerMaps = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        Headers headers = this.request.headers;
        int i = 0;

        for (int size = headers.size(); i < size; ++i) {
            // Repeated names collect into one list in their original order; for example, Accept: a
            // followed by accept: b gives "accept" -> [a, b].
            String name = headers.name(i).toLowerCase(Locale.US);
            List<String> values = (List) headerMaps.get(name);
            if (values == null) {
                values = new ArrayList(2);
                headerMaps.put(name, values);
            }

            ((List) values).add(headers.value(i));
        }

        return headerMaps;
    }

    public CacheConfig getCacheControl() {
        CacheConfig.Builder builder = new CacheConfig.Builder();
        // The wrapped request's own cache directives are not read; noCache is true every time, so
        // a builder copied from this request makes newCall add a no-cache header.
        builder.noCache = true;
        return new CacheConfig(builder);
    }

    /**
     * getBody returns null for this class, so the copied builder has no body and newCall sends the
     * method without one. Its headers map is the case-insensitive TreeMap.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public String toString() {
        return this.request.toString();
    }
}
