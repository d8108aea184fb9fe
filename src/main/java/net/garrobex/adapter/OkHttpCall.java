/*
 * Adapts a library CallHandle to the adapter Call interface. execute wraps the returned response
 * in OkHttpResponse, clone wraps a copy of the handle, and enqueue passes the handle a callback
 * that re-wraps each result for the adapter Callback.
 */
package net.garrobex.adapter;

import net.garrobex.adapter.Call;
import net.garrobex.adapter.Callback;
import net.garrobex.adapter.Response;
import net.sdk.component.core.lib.http.CallHandle;
import net.sdk.component.core.lib.http.ResponseCallback;

import java.io.IOException;

public class OkHttpCall implements Call {

    public CallHandle callHandle;

    public OkHttpCall(CallHandle call) {
        this.callHandle = call;
    }

    public Response execute() throws IOException {
        return new OkHttpResponse(this.callHandle.execute());
    }

    public Object clone() throws CloneNotSupportedException {
        // Wraps callHandle.copy() in a new OkHttpCall, so the clone has its own handle and this
        // call is left untouched.
        return new OkHttpCall(this.callHandle.copy());
    }

    public void enqueue(Callback callback) {
        this.callHandle.enqueue(new ResponseCallback() {
            public void onFailure(CallHandle call, IOException e) {
                // Passes this wrapper, not the library handle, so the adapter callback receives
                // the same Call that was enqueued.
                callback.onFailure(OkHttpCall.this, e);
            }

            public void onResponse(CallHandle call, net.sdk.component.core.lib.http.Response response) throws IOException {
                Response okhttpResponse = new OkHttpResponse(response);
                // An IOException thrown by the adapter callback propagates out to the library code
                // that called onResponse.
                callback.onResponse(OkHttpCall.this, okhttpResponse);
            }


        });
    }


}
