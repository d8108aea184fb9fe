/*
 * Receives the outcome of Call.enqueue: onFailure with the IOException, or onResponse with the
 * response.
 */
package net.garrobex.adapter;

import java.io.IOException;

public interface Callback {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
