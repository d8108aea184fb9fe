/*
 * Lets view models subscribe to LiveData that is shared through a global cache keyed by tag, and
 * detach from it when the view model is cleared. observe and observeForever look up or create the
 * cache entry under the prefixed key, attach the observer, and then record the tag and observer in
 * observeMap. onCleared walks that map to undo each subscription. A main-thread coroutine scope is
 * created on first use and cancelled at the end of onCleared.
 */
package com.zalsafen.filebin.base.viewmodel

import androidx.collection.ArrayMap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.cache.LiveDataCache
import com.zalsafen.filebin.base.unpeek.LiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

open class BaseViewModel : ViewModel() {
    /**
     * Simple name of the runtime subclass, for example "MainViewModel" for a MainViewModel
     * instance.
     */
    val TAG = javaClass.simpleName

    val mainScope: CoroutineScope
            by lazy { MainScope() }

    val loadingChange: UiLoadingChange by lazy { UiLoadingChange() }
    /**
     * Maps each tag to the observer subscribed here, so that onCleared knows which cache entries
     * to detach from.
     */
    val observeMap: MutableMap<String, Observer<*>> = ArrayMap()

    @Suppress("UNCHECKED_CAST")
    fun <ValueType> observe(lifecycleOwner: LifecycleOwner, tag: String, observer: Observer<ValueType>) {
        // shared LiveData instances are cached under a "main:" prefixed key
        val key = "main:$tag"
        var data = LiveDataCache.liveDataMap[key]
        // The first subscriber for a tag creates the shared MutableLiveData, so any later
        // subscriber under that tag, from any view model, gets the same instance.
        if (data == null) {
            data = MutableLiveData()
            LiveDataCache.liveDataMap[key] = data
        }
        // The cast erases ValueType, and nothing checks it against the values that the cached data
        // actually holds.
        data.observe(lifecycleOwner, observer as Observer<Any>)
        // Recorded after attaching, so that onCleared can remove this observer later.
        putObserve(tag to observer)
    }

    @Suppress("UNCHECKED_CAST")
    fun <ValueType> observeForever(tag: String, observer: Observer<ValueType>) {
        val key = "main:$tag"
        var data = LiveDataCache.liveDataMap[key]
        if (data == null) {
            data = MutableLiveData()
            LiveDataCache.liveDataMap[key] = data
        }
        // The observer is not bound to a lifecycle, so it stays attached until onCleared removes
        // it.
        data.observeForever(observer as Observer<Any>)
        putObserve(tag to observer)
    }

    /**
     * Detaches each recorded observer and drops its cache entry once no observers remain. Missing entries are skipped, and
     * exceptions are swallowed so one failure doesn't stop the rest. mainScope is cancelled last.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCleared() {
        super.onCleared()
        observeMap.forEach {
            val keyTag = it.key
            val observer = it.value
            try {
                val key = "main:$keyTag"
                val data = LiveDataCache.liveDataMap[key]
                    ?: return@forEach
                data.removeObserver(observer as Observer<Any>)
                // When two view models share a tag, clearing the first keeps the entry and
                // clearing the second removes it.
                if (!data.hasObservers()) {
                    LiveDataCache.liveDataMap.remove(key)
                }
            } catch (error: Exception) {
            }
        }
        // Emptied after the loop, so a cleared view model keeps no references to observers.
        observeMap.clear()
        mainScope.cancel()
    }

    /**
     * Only records the pair without subscribing, and onCleared will still try to detach it from
     * that tag's cache entry.
     */
    fun putObserve(tag: String, observer: Observer<Any>) {
        observeMap[tag] = observer
    }

    fun <T> putObserve(pair: Pair<String, Observer<T>>) {
        observeMap[pair.first] = pair.second
    }

    /**
     * As an inner class, each instance belongs to one view model, and both events are created
     * lazily on first access.
     */
    inner class UiLoadingChange {
        internal val showDialog: LiveEvent<String> by lazy { LiveEvent<String>() }

        internal val dismissDialog: LiveEvent<Boolean> by lazy { LiveEvent<Boolean>() }
    }

}
