package app.recycle.observer

import java.lang.ref.WeakReference
import m.a.b1

object ObserverRegistry {
    @JvmField
    @Volatile
    var disabled: Boolean = false

    /**
     * Weak references let listed b1 objects be collected. Both list slots and referents may be
     * null.
     */
    @JvmField
    var references: MutableList<WeakReference<b1?>?> = ArrayList()
}
