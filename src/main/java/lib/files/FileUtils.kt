package lib.files

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.model2.FileItem
import com.zalsafen.filebin.ext.getFileTypeCode
import core.feed.FeedAdItem
import core.feed.FeedItem
import java.io.File
import java.util.Locale

/** File, path and navigation helpers that the screens call under FileUtils. */
object FileUtils {

    /** A content:// or file:// string rather than a plain path. */
    fun isUriString(path: String?): Boolean =
        path != null && (path.startsWith("content://") || path.startsWith("file://"))

    /** The lower-case extension of the path's file name, "" when it has none. */
    fun getFileExtension(path: String?): String {
        val name = path?.substringAfterLast('/') ?: return ""
        val dot = name.lastIndexOf('.')
        return if (dot < 0) "" else name.substring(dot + 1).lowercase(Locale.ROOT)
    }

    /** One row of the files table (columns as ThumbnailStore writes them). */
    fun cursorToItem(cursor: Cursor): FileItem {
        fun str(column: String) = cursor.getColumnIndex(column).let { if (it < 0 || cursor.isNull(it)) null else cursor.getString(it) }
        fun long(column: String) = cursor.getColumnIndex(column).let { if (it < 0 || cursor.isNull(it)) 0L else cursor.getLong(it) }
        return FileItem(
            str("trash_path"), str("original_path"), str("thumbnail_path"), long("deleted_date"),
            long("size"), long("lastModified"), long("read"), long("write"), long("execute"),
            str("mime_type"), str("file_type"), str("original_name"), str("file_extension"),
            str("state"), long("main_table_id").toInt(), long("file_type_code").toInt(),
            str("file_metadata"), str("preview_thumbnail_path"), str("video_viewer_thumbnail_path")
        )
    }

    /**
     * The document at [uri]: a picked tree (content://.../tree/<id>) as that folder; a plain path
     * through the tree whose grant is saved for it, the folder that [pathToUri] names (an app's
     * Android/data folder is readable only so from Android 11); any other uri as one document.
     */
    fun getDocumentFile(context: Context, uri: Uri?): DocumentFile? = when {
        uri == null -> null
        uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE -> pathToUri(uri.path ?: "").let {
            DocumentFile.fromTreeUri(context, DocumentsContract.buildTreeDocumentUri(it.authority, DocumentsContract.getDocumentId(it)))
        }
        DocumentsContract.isTreeUri(uri) && uri.pathSegments.size == 2 -> DocumentFile.fromTreeUri(context, uri)
        else -> DocumentFile.fromSingleUri(context, uri)
    }

    fun isApk(path: String?) = getFileExtension(path) == "apk"

    fun isTextFile(path: String?) = getFileExtension(path) == "txt"

    fun isImage(path: String?) = getFileTypeCode(getFileExtension(path)) == 9011

    fun isVideo(path: String?) = getFileTypeCode(getFileExtension(path)) == 9013

    fun isAudio(path: String?) = getFileTypeCode(getFileExtension(path)) == 9015

    /** An APK shows its app's label instead of its file name. */
    fun needsAppInfo(path: String?) = isApk(path)

    /** The type label of the detail panel: the extension in capitals. */
    fun getFileTypeName(path: String?) = getFileExtension(path).uppercase(Locale.ROOT)

    /** The list's picture source: 9110 for an APK (its icon), else the file's type code. */
    fun displayTypeOf(item: FileItem): Int =
        if (isApk(item.trashPath)) 9110 else getFileTypeCode(getFileExtension(item.trashPath))

    /** Opens a text file with the app the user picks. */
    fun getTextFileIntent(context: Context, path: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
        } else {
            Uri.fromFile(File(path))
        }
        intent.setDataAndType(uri, "text/plain")
        return intent
    }

    /**
     * Name (an APK's app label when appInfo), icon path, folder, size and duration of a bin file:
     * the size is that of the trash copy, or of the original when the copy is gone.
     */
    fun loadFileInfo(
        context: Context,
        appInfo: Boolean,
        originPath: String,
        trashPath: String,
        onStart: () -> Unit,
        onLoaded: (name: String, iconPath: String, location: String, size: Long, duration: Long) -> Unit
    ) {
        onStart()
        val origin = File(originPath)
        var name = origin.name
        if (appInfo) {
            val pm = context.packageManager
            val info = pm.getPackageArchiveInfo(trashPath, PackageManager.GET_ACTIVITIES)?.applicationInfo
            if (info != null) {
                info.sourceDir = trashPath
                info.publicSourceDir = trashPath
                name = pm.getApplicationLabel(info).toString()
            }
        }
        val trash = File(trashPath)
        val size = if (trash.exists()) trash.length() else origin.length()
        onLoaded(name, trashPath, origin.parent ?: "", size, 0L)
    }

    fun navigateTo(navController: NavController, currentDestId: Int, directions: NavDirections) {
        if (navController.currentDestination?.id == currentDestId) navController.navigate(directions)
    }

    fun navigateTo(navController: NavController, fromFragment: Fragment, currentDestId: Int, directions: NavDirections) =
        navigateTo(navController, currentDestId, directions)

    fun safeNavigate(navController: NavController, currentDestId: Int, directions: NavDirections) =
        navigateTo(navController, currentDestId, directions)

    fun safeNavigateFrom(navController: NavController, fromFragment: Fragment, currentDestId: Int, directions: NavDirections) =
        navigateTo(navController, currentDestId, directions)

    fun navigateSafely(navController: NavController, fromFragment: Fragment, currentDestId: Int, directions: NavDirections) =
        navigateTo(navController, currentDestId, directions)

    /** Pads the toolbar under the status bar when the window draws behind it. */
    fun setupToolbar(toolbar: Toolbar, activity: Activity) {
        val flags = activity.window.attributes.flags
        if (flags and (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) return
        val res = activity.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        if (id > 0) toolbar.setPadding(toolbar.paddingLeft, res.getDimensionPixelSize(id), toolbar.paddingRight, toolbar.paddingBottom)
    }

    /** The pager shows the fragments as pages of the host fragment. */
    fun setupPager(pager: ViewPager2, fragment: Fragment, fragments: List<Fragment>, userInputEnabled: Boolean, offscreenPageLimit: Int) {
        pager.isUserInputEnabled = userInputEnabled
        pager.offscreenPageLimit = offscreenPageLimit
        pager.adapter = object : FragmentStateAdapter(fragment) {
            override fun getItemCount() = fragments.size
            override fun createFragment(position: Int) = fragments[position]
        }
    }

    /** dp to whole pixels at the screen's density. */
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** Takes the feed's ad views out of the cells that show them. */
    fun releaseAdViews(items: ArrayList<FeedItem>) {
        items.filterIsInstance<FeedAdItem>().forEach { item ->
            (item.nativeAdView?.parent as? ViewGroup)?.removeView(item.nativeAdView)
        }
    }

    /** The pager shows the fragments as pages of the host fragment. */
    fun ViewPager2.attachAdapter(fragment: Fragment, fragments: List<Fragment>) {
        adapter = object : FragmentStateAdapter(fragment) {
            override fun getItemCount() = fragments.size
            override fun createFragment(position: Int) = fragments[position]
        }
    }

    fun navigateFromFragment(navController: NavController, fromFragment: Fragment, currentDestId: Int, directions: NavDirections) =
        navigateTo(navController, currentDestId, directions)

    fun safeNavigate(navController: NavController, fromFragment: Fragment, currentDestId: Int, directions: NavDirections) =
        navigateTo(navController, currentDestId, directions)

    /** Name, preview source, folder, size and modification time of a file or document uri. */
    fun loadPreview(
        context: Context,
        mimeType: String,
        path: String,
        onError: () -> Unit,
        onLoaded: (name: String, iconPath: String, location: String, size: Long, date: Long) -> Unit
    ) {
        if (path.startsWith("content://")) {
            val doc = DocumentFile.fromSingleUri(context, Uri.parse(path))
            if (doc == null || !doc.exists()) return onError()
            val location = Uri.decode(Uri.parse(path).lastPathSegment ?: "").substringBeforeLast('/')
            onLoaded(doc.name ?: "", path, location, doc.length(), doc.lastModified())
        } else {
            val file = File(path)
            if (!file.exists()) return onError()
            onLoaded(file.name, path, file.parent ?: "", file.length(), file.lastModified())
        }
    }

    /**
     * The document uri of a folder on the primary storage, inside the tree of its parent folder:
     * ".../Android/data/x" gives content://com.android.externalstorage.documents/tree/
     * primary%3AAndroid%2Fdata/document/primary%3AAndroid%2Fdata%2Fx.
     */
    fun pathToUri(path: String): Uri {
        val relative = path.removePrefix(Environment.getExternalStorageDirectory().absolutePath).trim('/')
        val parent = relative.substringBeforeLast('/', "")
        return Uri.parse(
            "content://com.android.externalstorage.documents/tree/primary%3A" + Uri.encode(parent) +
                "/document/primary%3A" + Uri.encode(relative)
        )
    }

    /** The text of a raw resource. */
    fun rawToString(context: Context, rawRes: Int): String =
        context.resources.openRawResource(rawRes).bufferedReader().use { it.readText() }
}
