/*
 * Looks up a repository by index and returns that repository's cache description.
 */
package ad.repository

abstract class AdCacheGroup<T> {
    fun describe(i: Int): String {
        return getRepository(i).describeCache()
    }

    abstract fun getRepository(i: Int): BaseAdManager<T>
}
