/*
 * Orders entries that map paths to protected files by ascending file size, ignoring the path keys
 * entirely.
 */
package app.recycle.protect

import app.recycle.folder.ProtectedFile

object EntrySizeComparator : Comparator<MutableMap.MutableEntry<String, ProtectedFile>> {
    override fun compare(
        o1: MutableMap.MutableEntry<String, ProtectedFile>,
        o2: MutableMap.MutableEntry<String, ProtectedFile>
    ): Int {
        return o1.value.size.compareTo(o2.value.size)
    }
}
