/*
 * Orders files by last-modified time, newest first. Equal times compare as 0.
 */
package app.util2

import java.io.File
import java.util.Comparator

object FileDateComparator: Comparator<File> {
    override fun compare(o1: File, o2: File): Int {
        return if (o1.lastModified() < o2.lastModified()) {
            1
        } else if (o1.lastModified() > o2.lastModified()) {
            -1
        } else {
            0
        }
    }
}
