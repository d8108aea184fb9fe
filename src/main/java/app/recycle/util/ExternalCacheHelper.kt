/*
 * Exposes only a tag, the object's own simple class name.
 */
package app.recycle.util

object ExternalCacheHelper {
    val TAG = javaClass.simpleName
}
