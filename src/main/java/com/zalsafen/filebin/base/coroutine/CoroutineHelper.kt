/*
 * Cancels background jobs when a lifecycle is destroyed. setLifecycle registers an ON_START
 * observer that adds a second, ON_DESTROY observer; that observer cancels every job still
 * referenced in the shared jobs list and then empties it. startSyncJob launches work on the IO
 * dispatcher and records a weak reference to it in that list. Jobs started before setLifecycle is
 * called stay in the list until the next ON_DESTROY.
 */
package com.zalsafen.filebin.base.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.util2.Logger2
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CoroutineHelper {
    /**
     * Weak references: a job that has already been garbage-collected is skipped. Entries are only
     * removed in onDestroyView, so finished jobs stay listed until then.
     */
    private val jobs = ArrayList<WeakReference<Job>>()

    fun setLifecycle(lifecycle: Lifecycle) {
        // the view observer is added on start and dropped again once the view is destroyed
        var observerRegistered = false
        val viewObserver = object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyView() {
                Logger2.debug("CoroutineHelper", "$lifecycle onDestroyView", false)
                // Cleared so that a later ON_START adds the destroy observer again instead of
                // treating it as still present.
                observerRegistered = false
                jobs.forEach {
                    // A cleared reference means the job is gone, so there is nothing to cancel.
                    val job = it.get() ?: return@forEach
                    job.cancel()
                }
                jobs.clear()
            }
        }

        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                Logger2.debug("CoroutineHelper", "$lifecycle onStart [$observerRegistered]", false)
                // The flag keeps repeated ON_START events from adding the same destroy observer
                // more than once.
                if (!observerRegistered) {
                    lifecycle.addObserver(viewObserver)
                    observerRegistered = true
                }
            }
        })
    }

    fun startSyncJob(syncWork: suspend CoroutineScope.() -> Unit): Job {
        // GlobalScope gives the job no parent, so only the destroy observer cancels it.
        val job = GlobalScope.launch(Dispatchers.IO) {
            syncWork()
        }
        jobs.add(WeakReference(job))
        return job
    }
}
