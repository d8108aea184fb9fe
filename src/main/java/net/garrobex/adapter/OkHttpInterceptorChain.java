/*
 * Presents a library interceptor chain as an adapter Interceptor.Chain. request() wraps the
 * chain's current request as an OkHttpRequest. proceed continues the library chain and wraps the
 * response in OkHttpResponse. Both cast the chain to RealChain, so only chains of that class work.
 */
package net.garrobex.adapter;

import net.garrobex.adapter.Interceptor;
import net.garrobex.adapter.Request;
import net.garrobex.adapter.Response;
import net.sdk.component.core.lib.http.ChainInterceptor;
import net.sdk.component.core.lib.http.internal.RealChain;

import java.io.IOException;

public class OkHttpInterceptorChain implements Interceptor.Chain {

    public ChainInterceptor.InterceptorChain chain;

    public OkHttpInterceptorChain(ChainInterceptor.InterceptorChain chain) {
        this.chain = chain;
    }

    public Request request() {
        return new OkHttpRequest(((RealChain) this.chain).request);
    }

    public Response proceed(Request request) throws IOException {
        RealChain realChain = (RealChain) this.chain;
        // same request as the chain's, only with the url taken from the adapter request
        net.sdk.component.core.lib.http.Request.Builder builder =
                new net.sdk.component.core.lib.http.Request.Builder(realChain.request);
        // request.getUrl() must be non-null; an adapter request built without url() throws
        // NullPointerException here. Method, headers and body changes made on the adapter request
        // are not applied.
        builder.url(request.getUrl().toUrlString());
        // The chain's current streamAllocation, httpCodec and connection are passed on unchanged.
        return new OkHttpResponse(realChain.proceed(builder.build(),
                realChain.streamAllocation, realChain.httpCodec, realChain.connection));
    }

}
