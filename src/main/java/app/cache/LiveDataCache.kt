package app.cache

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap

object LiveDataCache {
    /**
     * Shared across threads by key; ConcurrentHashMap rejects null keys and values.
     */
    val entries = ConcurrentHashMap<String, MutableLiveData<Any>>()
}
