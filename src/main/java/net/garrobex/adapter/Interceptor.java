/*
 * Hook around a request. intercept receives a Chain, can read or replace the request, and calls
 * proceed to get a Response.
 */
package net.garrobex.adapter;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Interceptor.Chain chain) throws IOException;

    interface Chain {

        Request request();

        Response proceed(Request request) throws IOException;

    }
}
