/*
 * Abstract view of a client's call scheduling: a request limit plus snapshots of running and
 * queued calls. By default it reports a limit of 64 and returns null for the executor.
 */
package net.garrobex.adapter;

import java.util.List;
import java.util.concurrent.ExecutorService;

public abstract class Dispatcher {

    public abstract void setMaxRequests(int maxRequests);

    public int getMaxRequests() {
        return 64;
    }

    public ExecutorService getExecutorService() {
        return (ExecutorService) null;
    }

    public abstract List<Call> getRunningCalls();

    public abstract List<Call> getReadyCalls();
}
