package app.recycle.observer

import java.lang.ref.WeakReference
import kotlinx.coroutines.Job

object ObserverRegistry {
    @JvmField
    @Volatile
    var disabled: Boolean = false

    /**
     * Weak references let listed jobs be collected. Both list slots and referents may be
     * null.
     */
    @JvmField
    var references: MutableList<WeakReference<Job?>?> = ArrayList()
}
