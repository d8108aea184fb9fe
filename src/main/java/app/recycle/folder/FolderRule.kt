/*
 * Holds one folder rule: a path, flags that derived rules inherit, and optional regex tables that
 * rename files and choose the extension used for them. A root rule takes its flags from the
 * caller, while a derived rule copies the flags, the handler and its own copies of both tables
 * from a source rule. resolveExtension and applyNameReplacements both scan the same name table and
 * stop at the first pattern found in the file name. startWatching either checks the folder through
 * the handler's media syncer when the folder exists, or watches its nearest existing ancestor
 * through a FolderWatcher kept in watcher, which calls startWatching again as each missing level
 * appears.
 */
package app.recycle.folder

import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import java.io.File
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

class FolderRule {
    /**
     * When null, startWatching returns at once and nothing is watched or checked.
     */
    val path:String?
    val protectHandler: FileProtectHandler
    /**
     * Maps a regex pattern to replacement text or to the marker "##NO_REPLACE_REGEX##". It stays
     * null until addReplacement runs or the copying constructor takes a table from its source
     * rule.
     */
    var nameReplacements: ConcurrentHashMap<String, String>? = null
    /**
     * When filled through addReplacement, this has the same keys as nameReplacements, each mapped
     * to an extension that resolveExtension returns unchanged.
     */
    var suffixReplacements: ConcurrentHashMap<String, String>? = null
    val forceRecycle:Boolean
    val skipMimeType:Boolean
    val autoRecycle:Boolean
    val deleteEnabled:Boolean
    /**
     * Set only while an ancestor folder is being watched; FolderWatcher stops and clears it before
     * it calls startWatching again.
     */
    var watcher:FolderWatcher? = null
    /**
     * False only for rules built by the copying constructor.
     */
    var isRoot = true

    constructor(path:String?, mProtectHandler: FileProtectHandler, skipMimeType: Boolean, autoRecycle:Boolean, deleteEnabled:Boolean, forceRecycle:Boolean) {
        this.path = path
        this.protectHandler = mProtectHandler
        this.skipMimeType = skipMimeType
        this.autoRecycle = autoRecycle
        this.deleteEnabled = deleteEnabled
        this.forceRecycle = forceRecycle
    }

    /**
     * Builds a derived rule for another path. The watcher is not copied, so it starts out null.
     */
    constructor(path:String?, specialFolder: FolderRule) {
        isRoot = false
        this.forceRecycle = specialFolder.forceRecycle
        this.path = path
        this.protectHandler = specialFolder.protectHandler
        this.skipMimeType = specialFolder.skipMimeType
        this.deleteEnabled = specialFolder.deleteEnabled
        this.autoRecycle = specialFolder.autoRecycle

        // ConcurrentHashMap(map) copies the entries, so a later addReplacement on either rule
        // leaves the other rule's table unchanged; a null source table stays null here.
        if (specialFolder.nameReplacements != null) nameReplacements = ConcurrentHashMap(specialFolder.nameReplacements)
        if (specialFolder.suffixReplacements != null) suffixReplacements = ConcurrentHashMap(specialFolder.suffixReplacements)
    }

    /**
     * Returns the extension to use for a file. That is the suffix mapped to the first matching
     * pattern, or the lowercased extension of the renamed file, or the no-mimetype marker. For
     * example, pattern "\.tmp$" with no suffix entry and the name replacement ".jpg" turns "a.tmp"
     * into "a.jpg" and yields "jpg". Null comes back only for a null name, or when no pattern
     * matches and skipMimeType is off.
     */
    fun resolveExtension(fileName:String?):String? {
        if (fileName == null) return null
        // This starting value is what gets returned when no pattern matches.
        val skipMimeTypeExt:String? = if (skipMimeType) "##NO_MIMETYPE_EXT_REPLACE##" else null // Dont use MimeTypeMap on this files
        var replaceExtension:String? = skipMimeTypeExt
        val keySet:MutableSet<String>? = nameReplacements?.keys
        if (keySet != null) {
            val it = keySet.iterator()
            var matched = false
            // Stops after the first match. Each pattern is compiled on every call, so an invalid
            // one throws PatternSyntaxException, and find() accepts a match anywhere in the name:
            // "tmp" also hits "atmp.txt".
            while (it.hasNext() && !matched) {
                val name = it.next()
                matched = Pattern.compile(name).matcher(fileName).find()
                if (matched) {
                    // Without a suffix table a match changes nothing here, and the marker is
                    // returned below.
                    val suffixes = suffixReplacements
                    if (suffixes != null) {
                        val suffix = suffixes[name]
                        if (suffix != null) {
                            replaceExtension = suffix
                        } else {
                            val nameReplacement = nameReplacements!![name]
                            if (nameReplacement != null && nameReplacement != "##NO_REPLACE_REGEX##") {
                                // This runs applyNameReplacements over the whole table again
                                // instead of applying only the key matched here.
                                val newName:String? = applyNameReplacements(fileName)
                                if (newName != null) {
                                    val i = newName.lastIndexOf('.')
                                    // Takes the text after the last dot and lowercases it with
                                    // English rules; a new name without a dot keeps the current
                                    // value.
                                    if (i > -1) replaceExtension = newName.substring(i + 1).lowercase(Locale.ENGLISH)
                                }
                            }
                        }
                    }
                }
            }
            // A match that produced no extension yields the marker, not null.
            if (matched && replaceExtension == null) return "##NO_MIMETYPE_EXT_REPLACE##"
        }
        return replaceExtension
    }
    fun applyNameReplacements(fileName:String?):String? {
        var newName: String? = null
        if (fileName != null && nameReplacements != null) {
            val it: MutableIterator<String> = nameReplacements!!.keys.iterator()
            // Stops at the first key whose pattern matches the name; with no match the result is
            // null. Replacements follow Matcher rules: "$1" is a group, and a literal "$" or "\"
            // must be escaped.
            while (it.hasNext() && newName == null) {
                val name: String = it.next()
                val replacement = nameReplacements!![name]
                val matcher = Pattern.compile(name).matcher(fileName)
                if (replacement != null && matcher.find()) {
                    // replaceAll rewrites every match, not only the first: pattern "a" with
                    // replacement "b" turns "aa.a" into "bb.b". The marker keeps the original
                    // name.
                    newName =
                        if (replacement == "##NO_REPLACE_REGEX##") fileName // No replacement for contet of this folder
                        else matcher.replaceAll(replacement)
                }
            }
        }
        return newName
    }

    /**
     * Both tables get the same regex key, so resolveExtension finds a suffix for every pattern
     * added here, and adding a regex again overwrites both values. ConcurrentHashMap has no fixed
     * iteration order, so when several patterns fit one name, the one that wins does not follow
     * the order of the adds.
     */
    fun addReplacement(regex:String, name:String, suffix:String) {
        if (nameReplacements == null) nameReplacements = ConcurrentHashMap()
        if (suffixReplacements == null) suffixReplacements = ConcurrentHashMap()
        nameReplacements!![regex] = name
        suffixReplacements!![regex] = suffix
    }

    /**
     * Checks the folder if it already exists; otherwise it watches the deepest existing ancestor
     * for the next missing level. FolderWatcher calls this again each time a level is created, so
     * the watch moves down one level per call.
     */
    fun startWatching() {
        val fullPath:String = path ?: return
        try{
            // Blocks the calling thread for half a second, and that includes the observer's event
            // thread when FolderWatcher calls in; an interrupt is ignored.
            Thread.sleep(500)
        }catch( e:Exception) { }
        var folder = File(fullPath)
        var parentPath = fullPath
        var fileName = ""
        // Walk up to the nearest existing parent folder
        while (!folder.exists()) {
            val lastIndex = parentPath.lastIndexOf('/')
            // With no '/' left the walk stops; for a missing path that holds no '/' at all,
            // fileName stays empty and the else branch below finds nothing to check.
            if (lastIndex == -1) break
            fileName = parentPath.substring(lastIndex+1)
            parentPath = parentPath.substring(0, lastIndex)
            folder = File(parentPath)
        }
        if (fileName != "") {
            // Stored before the observer starts, so onEvent can find this watcher through the rule
            // and stop it.
            watcher = FolderWatcher(parentPath, this, fileName)
            watcher!!.observer.startWatching()
        } else {
            // Reached when the full path already existed; path cannot be null here because of the
            // early return above.
            val folder1 = File(path!!)
            if (folder1.exists()) {
                protectHandler.mediaSyncer.checkFolder(folder1.parent, folder1.name, deleteEnabled)
            }
        }
    }
}
