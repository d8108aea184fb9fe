package app.cache

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap

object LiveDataCache {
    /**
     * Shared across threads by key; ConcurrentHashMap rejects null keys and values.
     */
    val liveDataMap = ConcurrentHashMap<String, MutableLiveData<Any>>()

    /** Posts value to the LiveData that observers of tag share (key "main:" + tag). */
    fun post(tag: String, value: Any) {
        liveDataMap.getOrPut("main:$tag") { MutableLiveData() }.postValue(value)
    }

    fun postValue(tag: String, value: Any) = post(tag, value)
}
