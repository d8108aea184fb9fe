/*
 * Exposes the CallDispatcher of one OkHttpClient through the adapter Dispatcher API. All three
 * methods synchronize on that CallDispatcher instance while they read or write it. The two list
 * methods copy the handles under the lock, wrap each in an OkHttpCall after releasing it, and
 * return a fresh ArrayList, so editing the result does not change the dispatcher's queues.
 */
package net.garrobex.adapter;

import net.garrobex.adapter.Call;
import net.garrobex.adapter.Dispatcher;
import net.sdk.component.core.lib.http.CallDispatcher;
import net.sdk.component.core.lib.http.CallHandle;
import net.sdk.component.core.lib.http.OkHttpClient;
import net.sdk.component.core.lib.http.RealCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DispatcherAdapter extends Dispatcher {
    public OkHttpClient client;

    public DispatcherAdapter(OkHttpClient client) {
        this.client = client;
    }

    public void setMaxRequests(int maxRequests) {
        CallDispatcher dispatcher = this.client.dispatcher;
        // The range check runs before the store, so a value of zero or less throws and leaves the
        // old limit in place.
        synchronized (dispatcher) {
            if (maxRequests < 1) {
                throw new IllegalArgumentException("max < 1: " + maxRequests);
            }
            dispatcher.maxRequests = maxRequests;
            // Called after the new limit is stored, so the dispatcher re-checks its ready queue
            // against that limit.
            dispatcher.promoteCalls();
        }
    }

    public List<Call> getRunningCalls() {
        List<Call> runningCalls = new ArrayList();
        CallDispatcher dispatcher = this.client.dispatcher;
        List<CallHandle> callHandles;
        synchronized (dispatcher) {
            List calls = new ArrayList();
            // Synchronous calls are stored as handles directly, while each async entry is
            // unwrapped with get() to reach its call.
            calls.addAll(dispatcher.runningSyncCalls);
            for (RealCall.AsyncCall asyncCall : dispatcher.runningAsyncCalls) {
                calls.add(asyncCall.get());
            }
            callHandles = Collections.unmodifiableList(calls);
        }

        // Each OkHttpCall is a new wrapper, so two snapshots of the same running call give
        // different Call objects.
        for (int i = 0; i < callHandles.size(); ++i) {
            runningCalls.add(new OkHttpCall((CallHandle) callHandles.get(i)));
        }

        return runningCalls;
    }

    public List<Call> getReadyCalls() {
        List<Call> readyCalls = new ArrayList();
        CallDispatcher dispatcher = this.client.dispatcher;
        List<CallHandle> callHandles;
        synchronized (dispatcher) {
            List calls = new ArrayList();
            // Only readyAsyncCalls is read, so synchronous calls never appear in this list.
            for (RealCall.AsyncCall asyncCall : dispatcher.readyAsyncCalls) {
                calls.add(asyncCall.get());
            }
            callHandles = Collections.unmodifiableList(calls);
        }

        for (int i = 0; i < callHandles.size(); ++i) {
            readyCalls.add(new OkHttpCall((CallHandle) callHandles.get(i)));
        }

        return readyCalls;
    }


}
