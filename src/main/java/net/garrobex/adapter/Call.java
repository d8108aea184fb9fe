/*
 * Adapter-level request handle, run synchronously by execute or asynchronously by enqueue.
 */
package net.garrobex.adapter;

import java.io.IOException;

public interface Call extends Cloneable {

    Response execute() throws IOException;

    void enqueue(Callback callback);
}
