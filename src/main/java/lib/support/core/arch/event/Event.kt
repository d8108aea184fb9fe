package lib.support.core.arch.event

/** Content that a LiveData hands out once: observers take it with getContentIfNotHandled(). */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T = content
}
