/*
 * Base class for the adapter HTTP clients. It holds connect, read and write timeouts with their
 * units, plus a list of interceptors, all taken from a Builder. Builder.build chooses the concrete
 * class from AdapterConfig.useOkHttp at build time: OkHttpAdapter when the switch is true,
 * HttpConnectionAdapter otherwise. Subclasses supply newCall and getDispatcher.
 * Builder(HttpClient) starts a builder from an existing client's timeouts.
 */
package net.garrobex.adapter;

import android.util.Log;

import net.sdk.component.core.client.adapter.http.HttpConnectionAdapter;
import net.garrobex.adapter.OkHttpAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class HttpClient implements Cloneable {
    /**
     * Each timeout value pairs with its unit field; for example, 10000 with MILLISECONDS means ten
     * seconds.
     */
    public long connectTimeout;
    public TimeUnit connectTimeoutUnit;
    public long readTimeout;
    public TimeUnit readTimeoutUnit;
    public long writeTimeout;
    public TimeUnit writeTimeoutUnit;
    public List<Interceptor> interceptors;

    public abstract Call newCall(Request request);

    public abstract Dispatcher getDispatcher();

    public HttpClient(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        // The builder's list object itself is stored, not a copy, so interceptors added to that
        // builder later also appear here.
        this.interceptors = builder.interceptors;
        this.connectTimeoutUnit = builder.connectTimeoutUnit;
        this.readTimeoutUnit = builder.readTimeoutUnit;
        this.writeTimeoutUnit = builder.writeTimeoutUnit;
        this.interceptors = interceptors;
    }

    public static final class Builder {
        public long connectTimeout;
        public TimeUnit connectTimeoutUnit;
        public long readTimeout;
        public TimeUnit readTimeoutUnit;
        public long writeTimeout;
        public TimeUnit writeTimeoutUnit;
        public List<Interceptor> interceptors;

        /**
         * Defaults are 10000 ms for each of the three timeouts and an empty, mutable interceptor
         * list.
         */
        public Builder() {
            this.interceptors = new ArrayList();
            this.connectTimeout = 10000L;
            this.connectTimeoutUnit = TimeUnit.MILLISECONDS;
            this.readTimeout = 10000L;
            this.readTimeoutUnit = TimeUnit.MILLISECONDS;
            this.writeTimeout = 10000L;
            this.writeTimeoutUnit = TimeUnit.MILLISECONDS;
        }

        public HttpClient build() {
            // The switch is read on every build, so flipping it affects only clients built
            // afterwards; existing clients keep their implementation.
            if (AdapterConfig.useOkHttp.get()) {
                Log.i("NetClientAdapter","useOkNet build OkHttpClient");
                return new OkHttpAdapter(this);
            } else {
                Log.i("NetClientAdapter","useHttp build HttpClient");
                return new HttpConnectionAdapter(this);
            }
        }

        /**
         * Only the three timeouts and their units are copied. The interceptor list starts empty,
         * so a client rebuilt from this builder does not have the original's interceptors.
         */
        public Builder(HttpClient client) {
            this.interceptors = new ArrayList();
            this.connectTimeout = 10000L;
            this.connectTimeoutUnit = TimeUnit.MILLISECONDS;
            this.readTimeout = 10000L;
            this.readTimeoutUnit = TimeUnit.MILLISECONDS;
            this.writeTimeout = 10000L;
            this.writeTimeoutUnit = TimeUnit.MILLISECONDS;
            // These lines overwrite the defaults set above, so a null unit on the source client is
            // carried over as null.
            this.connectTimeout = client.connectTimeout;
            this.connectTimeoutUnit = client.connectTimeoutUnit;
            this.readTimeout = client.readTimeout;
            this.readTimeoutUnit = client.readTimeoutUnit;
            this.writeTimeout = client.writeTimeout;
            this.writeTimeoutUnit = client.writeTimeoutUnit;
        }
    }
}
