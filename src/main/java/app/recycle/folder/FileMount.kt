package app.recycle.folder

/**
 * One storage root and the protected files on it, keyed by path. Callers lock the handler's
 * mountLock around changes.
 */
class FileMount(val path: String) {
    val protectedFiles: MutableMap<String, ProtectedFile> = HashMap()
    val files: MutableMap<String, ProtectedFile> get() = protectedFiles

    /** Most files kept open on this storage; lowered when the workers run out of descriptors. */
    var maxFiles: Int = Int.MAX_VALUE
    var heuristicMode: Boolean = false
    var disabled: Boolean = false

    fun matchesPath(filePath: String?): Boolean =
        filePath != null && (filePath == path || filePath.startsWith("$path/"))

    fun contains(filePath: String?): Boolean = matchesPath(filePath)

    fun takeFile(key: String): ProtectedFile? = protectedFiles.remove(key)

    fun removeFile(filePath: String): ProtectedFile? = protectedFiles.remove(filePath)

    fun openedFiles(): Int = protectedFiles.values.count { it.opened }

    /** The number of files the workers held open on this storage when opening more failed. */
    fun computeFileLimit(): Int = openedFiles()
}
