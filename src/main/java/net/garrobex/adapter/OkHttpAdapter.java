/*
 * Concrete HttpClient backed by the library OkHttpClient. The constructor turns the adapter
 * timeouts and interceptors into an OkHttpClient.Builder, then builds one client and a
 * DispatcherAdapter over it. newCall copies an adapter request into a library Request field by
 * field (url, method, body, Cache-Control, headers); the adapter request must be a RequestView. It
 * then creates a RealCall on the shared client and returns it wrapped in OkHttpCall.
 */
package net.garrobex.adapter;

import net.garrobex.adapter.Call;
import net.garrobex.adapter.Dispatcher;
import net.garrobex.adapter.HttpClient;
import net.garrobex.adapter.Interceptor;
import net.garrobex.adapter.Request;
import net.garrobex.adapter.RequestView;
import net.sdk.component.core.lib.http.BytesRequestBody;
import net.sdk.component.core.lib.http.CacheControl;
import net.sdk.component.core.lib.http.ChainInterceptor;
import net.sdk.component.core.lib.http.MediaType;
import net.sdk.component.core.lib.http.OkHttpClient;
import net.sdk.component.core.lib.http.RealCall;
import net.sdk.component.core.lib.http.SingleListenerFactory;
import net.sdk.component.core.lib.http.internal.Util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OkHttpAdapter extends HttpClient {

    public OkHttpClient okHttpClient;
    /**
     * Created once in the constructor around okHttpClient and returned by getDispatcher.
     */
    public Dispatcher dispatcher;

    public OkHttpAdapter(HttpClient.Builder builder) {
        super(builder);
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // Each timeout is checked and converted with its own unit by Util.checkDuration, so an
        // exception for a bad value or unit surfaces here, at construction. With builder defaults,
        // each value is 10000 MILLISECONDS.
        okHttpBuilder.connectTimeout = Util.checkDuration("timeout", builder.connectTimeout, builder.connectTimeoutUnit);
        okHttpBuilder.writeTimeout = Util.checkDuration("timeout", builder.writeTimeout, builder.writeTimeoutUnit);
        okHttpBuilder.readTimeout = Util.checkDuration("timeout", builder.readTimeout, builder.readTimeoutUnit);
        // A null or empty list adds nothing; otherwise each adapter interceptor is wrapped and
        // appended in list order.
        if (builder.interceptors != null && builder.interceptors.size() > 0) {
            Iterator iterator = builder.interceptors.iterator();

            while (iterator.hasNext()) {
                final Interceptor interceptor = (Interceptor) iterator.next();
                ChainInterceptor okhttpInterceptor = new ChainInterceptor() {
                    public net.sdk.component.core.lib.http.Response intercept(InterceptorChain chain) throws IOException {
                        // Works in both directions. The library chain is wrapped as an adapter
                        // Chain, and the returned adapter Response is cast back to OkHttpResponse
                        // to unwrap it. An interceptor must therefore return an OkHttpResponse,
                        // such as the one from proceed, or a ClassCastException follows.
                        return ((OkHttpResponse) interceptor.intercept(new OkHttpInterceptorChain(chain))).response;
                    }
                };
                okHttpBuilder.interceptors.add(okhttpInterceptor);
            }
        }

        // One OkHttpClient per adapter; every call from newCall and the DispatcherAdapter share
        // it, so dispatcher limits apply across all of them.
        this.okHttpClient = new OkHttpClient(okHttpBuilder);

        dispatcher = new DispatcherAdapter(okHttpClient);
    }

    public Call newCall(Request request) {
        net.sdk.component.core.lib.http.Request.Builder bd = new net.sdk.component.core.lib.http.Request.Builder();
        // Every builder read casts request to RequestView, so passing any other Request subclass,
        // such as OkHttpRequest, throws ClassCastException.
        bd.tag = ((RequestView) request).builder.tag;
        // With a null url, the library builder's url stays unset.
        if (((RequestView) request).builder.url != null) {
            bd.url(((RequestView) request).builder.url.toUrlString());
        }

        // Without a body, the method is passed as-is with a null body, for example GET from
        // Request.Builder.get().
        if (((RequestView) request).builder.body == null) {
            bd.method(((RequestView) request).builder.method, null);
        } else {
            String method = ((RequestView) request).builder.method;
            // contentType must be non-null here, since its value is read directly. If
            // MediaType.parse returns null, the content is encoded as UTF-8 and the body carries
            // no media type.
            MediaType mediaType = MediaType.parse(((RequestView) request).builder.body.contentType.value);
            String content = ((RequestView) request).builder.body.content;
            Charset charset = Util.UTF_8;
            // A declared charset that Charset.forName accepts is used and the type is left as-is;
            // for example, "text/plain; charset=ISO-8859-1" encodes as Latin-1. An unsupported
            // name raises UnsupportedCharsetException, a subclass of IllegalArgumentException, so
            // it is caught below.
            if (mediaType != null) {
                try {
                    if (mediaType.charset != null) {
                        charset = Charset.forName(mediaType.charset);
                    } else {
                        charset = null;
                    }
                } catch (IllegalArgumentException e) {
                    charset = null;
                }
                // no usable charset declared: encode as UTF-8 and add it to the content type
                if (charset == null) {
                    charset = Util.UTF_8;
                    mediaType = MediaType.parse(mediaType + "; charset=utf-8");
                }
            }
            // content must be non-null. The body length is the byte count, not the character
            // count; for example, "é" is 2 bytes in UTF-8.
            byte[] bytes = content.getBytes(charset);
            int length = bytes.length;
            Util.checkOffsetAndCount(bytes.length, 0, length);
            bd.method(method, new BytesRequestBody(mediaType, length, bytes, 0));
        }

        if (((RequestView) request).builder.cacheControl != null) {
            // Only noCache true produces a header; noCache false adds nothing.
            if (((RequestView) request).builder.cacheControl.noCache) {
                CacheControl.Builder cb = new CacheControl.Builder();
                cb.noCache = true;
                String cacheControl = new CacheControl(cb).toString();
                // An empty rendering removes any Cache-Control header instead of adding an empty
                // one.
                if (cacheControl.isEmpty()) {
                    bd.headers.remove("Cache-Control");
                } else {
                    // Added before the request's own headers, so a Cache-Control entry in
                    // builder.headers is appended as a second value rather than replacing this
                    // one.
                    bd.addHeader("Cache-Control", cacheControl);
                }
            }
        }

        // Each name is added once per value in its list, in list order; for example, Accept -> [a,
        // b] yields two Accept headers. Order across different names follows map iteration, which
        // a HashMap from Request.Builder() does not fix.
        if (((RequestView) request).builder.headers != null && ((RequestView) request).builder.headers.size() > 0) {
            Iterator entries = ((RequestView) request).builder.headers.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry<String, List<String>> ent = (Map.Entry) entries.next();
                Iterator values = ((List) ent.getValue()).iterator();
                while (values.hasNext()) {
                    String value = (String) values.next();
                    bd.addHeader((String) ent.getKey(), value);
                }
            }
        }
        OkHttpClient client = this.okHttpClient;
        // Creating the RealCall sends nothing; the request runs when execute or enqueue is called
        // on the returned Call.
        RealCall call = new RealCall(client, bd.build(), false);
        // The client's eventListenerFactory is cast to SingleListenerFactory and its single
        // listener is set on the call, so any other factory type throws ClassCastException.
        call.eventListener = ((SingleListenerFactory) client.eventListenerFactory).listener;
        return new OkHttpCall(call);
    }

    public Dispatcher getDispatcher() {
        return this.dispatcher;
    }
}
