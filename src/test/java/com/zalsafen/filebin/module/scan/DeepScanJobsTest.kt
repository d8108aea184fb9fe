package com.zalsafen.filebin.module.scan

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.ext.Ktx
import com.zalsafen.filebin.module.main.ActivityMain
import com.zalsafen.filebin.module.main.vm.ActivityMainViewModel
import com.zalsafen.filebin.module.scan.fragment.DeepScanFilterDialogFragment
import com.zalsafen.filebin.module.scan.fragment.FragmentDeepScan
import com.zalsafen.filebin.module.scan.fragment.MediaListFragment
import com.zalsafen.filebin.module.scan.fragment.MediaDetailFragment
import com.zalsafen.filebin.module.scan.fragment.MediaRecoverFragment
import com.zalsafen.filebin.module.scan.item.BaseMediaItemType
import com.zalsafen.filebin.module.scan.model.DeepScanModel
import com.zalsafen.filebin.util.MediaUtils
import com.zalsafen.filebin.widget.RewardAdAlertDialogFragment
import androidx.lifecycle.ViewModelProvider
import app.throttle.ClickThrottle
import com.android.internal.content.FileSystemProvider
import com.zalsafen.filebin.module.scan.widget.PermissionAlertDialogFragment
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ContentProviderController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import scan.list.item.DateItem
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DeepScanJobsTest {
    private val day = 24 * 60 * 60 * 1000L
    private val now = System.currentTimeMillis()

    /** The user has accepted the privacy policy, as on the splash screen, so the ad SDKs are started. */
    @Before
    fun acceptPrivacy() = Ktx.onPrivacyAccepted()

    @After
    fun tearDown() {
        DeepScanModel.onCleared()
        File(MediaUtils.restoreDirPath).deleteRecursively()
        app.prefs.PrefsHolder.prefs.putBoolean("preview_scroll_arrow_guide", false)
    }

    private fun put(path: String, bytes: ByteArray = ByteArray(500), time: Long = now) =
        File(Environment.getExternalStorageDirectory(), path).apply {
            parentFile!!.mkdirs()
            writeBytes(bytes)
            setLastModified(time)
        }

    private fun image(path: String, side: Int = 400, time: Long = now) =
        File(Environment.getExternalStorageDirectory(), path).apply {
            parentFile!!.mkdirs()
            outputStream().use { Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            setLastModified(time)
        }

    /** Runs the main looper until [done] holds (or 30 s pass). */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun mainScreen() = Robolectric.buildActivity(ActivityMain::class.java).setup().get()

    private fun ActivityMain.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.allViews(): List<View> =
        listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

    @Test
    fun deepScanShowsMediaByDayWithCountsInTheTabTitles() {
        image("DCIM/a.png")
        image("DCIM/b.png", time = now - 2 * day)
        put("Movies/c.mp4")
        put("Music/d.mp3")
        put("Documents/e.txt")
        put("Music/tiny.mp3", ByteArray(80))
        val activity = mainScreen()
        activity.click(R.id.cv_deep_scan)
        waitFor { !DeepScanModel.isScanning && DeepScanModel.imageResultList.size == 4 }

        val counts = activity.findViewById<View>(R.id.magic_indicator).allViews()
            .filterIsInstance<DeepScanTitleView>().map { it.findViewById<TextView>(R.id.tv_count).text.toString() }
        assertEquals(listOf("2", "1", "1"), counts)
        val pager = activity.findViewById<ViewPager2>(R.id.media_cat_view_pager)
        val list = pager.allViews().filterIsInstance<RecyclerView>().first { it.id == R.id.recycler_view }
        val rows = (list.adapter as MediaListAdapter).mData
        assertEquals(listOf(1, 17, 1, 17), rows.map { it.itemType })
        assertTrue(rows[0] is DateItem)
    }

    private val ActivityMain.nav
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController

    private inline fun <reified T : Fragment> ActivityMain.shown(): T = waitForValue {
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null }
    }

    private fun <T> waitForValue(get: () -> T?): T {
        var value: T? = null
        waitFor { get().also { value = it } != null }
        return value!!
    }

    /** The scan list shown first on screen (the image tab of the deep scan). */
    private fun ActivityMain.list(): RecyclerView = waitForValue {
        findViewById<View>(R.id.nav_host_fragment_container).allViews()
            .filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.recycler_view && it.isShown }
    }

    private fun RecyclerView.row(position: Int): View = waitForValue {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        findViewHolderForAdapterPosition(position)?.itemView
    }

    private fun ActivityMain.deepScanned(): ActivityMain {
        click(R.id.cv_deep_scan)
        waitFor { !DeepScanModel.isScanning && DeepScanModel.imageList.isNotEmpty() }
        waitFor { (list().adapter as MediaListAdapter).mData.isNotEmpty() }
        return this
    }

    /** Recovering may first ask to watch a rewarded ad (when that ad position is on): the user agrees and closes the ad. */
    private fun Fragment.agreeToRewardIfAsked() {
        shadowOf(Looper.getMainLooper()).idle()
        val ask = childFragmentManager.fragments.filterIsInstance<RewardAdAlertDialogFragment>().firstOrNull() ?: return
        ask.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog()?.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The files in FileBin/Restore once [count] of them hold one of [originals] whole (the app copies in the background). */
    private fun restored(count: Int, originals: List<File>): List<File> {
        val bytes = originals.map { it.readBytes() }
        var copies = emptyList<File>()
        waitFor { (File(MediaUtils.restoreDirPath).listFiles()?.toList() ?: emptyList()).also { copies = it }.count { c -> bytes.any { it.contentEquals(c.readBytes()) } } >= count }
        return copies
    }

    private fun audio(path: String, millis: Long) = put(path).also {
        val source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(it.absolutePath))
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, millis.toString())
    }

    @Test
    fun filterShowsTheChosenSizesAndDurations() {
        image("DCIM/big.png")
        image("DCIM/icon.png", side = 100)
        audio("Music/long.mp3", 11 * 60_000L)
        audio("Music/short.mp3", 30_000L)
        val activity = mainScreen().deepScanned()
        assertEquals(1, DeepScanModel.imageResultList.count { it is BaseMediaItemType })

        val toolbar = activity.list().rootView.findViewById<View>(R.id.nav_host_fragment_container).allViews()
            .filterIsInstance<androidx.appcompat.widget.Toolbar>().first { it.menu.findItem(R.id.main_filter) != null && it.isShown }
        toolbar.menu.performIdentifierAction(R.id.main_filter, 0)
        val dialog = activity.shown<DeepScanFilterDialogFragment>().requireView()
        dialog.findViewById<CheckBox>(R.id.cb_pic_3).isChecked = true
        dialog.findViewById<CheckBox>(R.id.cb_audio_2).isChecked = false
        dialog.findViewById<CheckBox>(R.id.cb_audio_3).isChecked = false
        dialog.findViewById<View>(R.id.tv_apply).performClick()

        waitFor { DeepScanModel.imageResultList.count { it is BaseMediaItemType } == 2 }
        assertEquals(2, DeepScanModel.imageResultList.count { it is BaseMediaItemType })
        waitFor { DeepScanModel.audioResultList.count { it is BaseMediaItemType } == 1 }
        assertEquals(listOf("long.mp3"), DeepScanModel.audioResultList.filterIsInstance<BaseMediaItemType>().map { File(it.absolutePath).name })
    }

    @Test
    fun recoverOneFileFromItsSheet() {
        val original = image("DCIM/one.png")
        val activity = mainScreen().deepScanned()
        activity.list().row(1).performClick()
        val sheet = activity.shown<MediaRecoverFragment>()
        sheet.requireView().findViewById<View>(R.id.ll_recovery).performClick()
        sheet.agreeToRewardIfAsked()

        val copy = restored(1, listOf(original)).single()
        assertTrue(copy.readBytes().contentEquals(original.readBytes()))
        waitFor { activity.nav.currentDestination?.id == R.id.fragment_recover_success }
        assertEquals(R.id.fragment_recover_success, activity.nav.currentDestination?.id)
    }

    @Test
    fun recoverSeveralSelectedFiles() {
        val originals = listOf(image("DCIM/x.png"), image("DCIM/y.png"), image("DCIM/z.png"))
        val activity = mainScreen().deepScanned()
        val list = activity.list()
        list.row(1).findViewById<View>(R.id.fl_list_item_select).performClick()
        list.row(2).findViewById<View>(R.id.fl_list_item_select).performClick()
        list.rootView.findViewById<View>(R.id.nav_host_fragment_container).allViews()
            .first { it.id == R.id.tv_batch_recovery && it.isShown }.performClick()
        activity.shown<FragmentDeepScan>().childFragmentManager.fragments.filterIsInstance<MediaListFragment>()
            .first { it.mFragmentDataType == 17 }.agreeToRewardIfAsked()

        val copies = restored(2, originals)
        assertEquals(2, copies.size)
        val bytes = originals.map { it.readBytes() }
        assertTrue(copies.all { c -> bytes.any { it.contentEquals(c.readBytes()) } })
        waitFor { DeepScanModel.imageList.size == 1 }
        assertEquals(1, DeepScanModel.imageList.size)
    }

    @Test
    fun previewThenMoveToBin() {
        // the swipe guide was already seen (its arrow swings without end while it shows)
        app.prefs.PrefsHolder.prefs.putBoolean("preview_scroll_arrow_guide", true)
        image("DCIM/keep.png", time = now - day)
        val gone = image("DCIM/gone.png")
        val activity = mainScreen().deepScanned()
        activity.list().row(1).performClick()
        activity.shown<MediaRecoverFragment>().requireView().findViewById<View>(R.id.cv_preview_view).performClick()
        val detail = activity.shown<MediaDetailFragment>()
        val pager = detail.requireView().findViewById<ViewPager2>(R.id.vp_media_detail)
        waitFor { (pager.adapter?.itemCount ?: 0) == 2 }
        assertEquals(0, pager.currentItem)

        detail.requireView().findViewById<View>(R.id.ll_move_to_bin).performClick()
        waitFor { DeepScanModel.imageList.size == 1 }
        assertFalse(gone.exists())
        assertEquals(listOf("keep.png"), DeepScanModel.imageList.map { File(it.absolutePath).name })
    }

    @Test
    fun allFoldersScanListsEveryMediaType() {
        image("Pictures/a.png")
        put("Movies/b.mp4")
        put("Music/c.mp3")
        put("Documents/d.pdf")
        val activity = mainScreen()
        // what the main screen's "All folders" entry does
        ViewModelProvider(activity)[ActivityMainViewModel::class.java].deepScanAll()
        activity.nav.navigate(R.id.to_media_list, bundleOf("pageType" to 145, "pageName" to ""))
        waitFor { (activity.list().adapter as MediaListAdapter).mData.count { it is BaseMediaItemType } == 3 }
        assertEquals(setOf(17, 33, 49), (activity.list().adapter as MediaListAdapter).mData.filterIsInstance<BaseMediaItemType>().map { it.itemType }.toSet())
    }

    @Test
    fun specialScanOfAnAppFolder() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        image("WhatsApp/Media/photo.png")
        put("WhatsApp/Media/voice.mp3")
        image("DCIM/elsewhere.png")
        val activity = mainScreen()
        activity.click(R.id.cv_special_scan)
        val rows = waitForValue {
            activity.findViewById<View>(R.id.nav_host_fragment_container).allViews()
                .filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.rv_special_folder && (it.adapter?.itemCount ?: 0) > 1 }
        }
        rows.row(0).findViewById<View>(R.id.ll_bottom).performClick()
        waitFor { activity.nav.currentDestination?.id == R.id.fragment_media_list }
        waitFor { (activity.list().adapter as MediaListAdapter).mData.count { it is BaseMediaItemType } == 2 }
        assertEquals(setOf("photo.png", "voice.mp3"),
            (activity.list().adapter as MediaListAdapter).mData.filterIsInstance<BaseMediaItemType>().map { File(it.absolutePath).name }.toSet())
    }

    @Test
    fun grantedAppDataFolderIsScannedAgainWithoutThePicker() {
        ClickThrottle.lastTime = 0L // no click of an earlier test's app within the cooldown
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) // the main screen asks no more
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.facebook.orca" })
        StorageDocuments.register()
        image("Android/data/com.facebook.orca/files/a.png")
        image("Android/data/com.facebook.orca/b.png", time = now - day)
        val activity = mainScreen()
        activity.click(R.id.cv_special_scan)
        fun tapMessenger() = waitForValue {
            activity.findViewById<View>(R.id.nav_host_fragment_container).allViews()
                .filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.rv_special_folder && it.isShown && (it.adapter?.itemCount ?: 0) > 1 }
        }.row(0).findViewById<View>(R.id.ll_bottom).performClick()
        fun listed(count: Int): Set<String> {
            waitFor { activity.nav.currentDestination?.id == R.id.fragment_media_list && (activity.list().adapter as MediaListAdapter).mData.count { it is BaseMediaItemType } == count }
            return (activity.list().adapter as MediaListAdapter).mData.filterIsInstance<BaseMediaItemType>().map { Uri.decode(it.absolutePath).substringAfterLast('/') }.toSet()
        }

        tapMessenger()
        // the grant is explained first; the user goes on to the folder picker and picks the app's folder
        waitForValue {
            (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).childFragmentManager
                .fragments.filterIsInstance<PermissionAlertDialogFragment>().firstOrNull()?.dialog as AlertDialog?
        }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val picker = waitForValue { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        // the screen asked with request 99 and takes only that code's answer: the grant and the scan below need it
        val tree = DocumentsContract.buildTreeDocumentUri(StorageDocuments.AUTHORITY, "primary:Android/data/com.facebook.orca")
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION))
        assertEquals(setOf("a.png", "b.png"), listed(2))
        assertEquals(listOf(tree), activity.contentResolver.persistedUriPermissions.map { it.uri })

        // back on the app folders, the saved grant opens the folder at once; the scan finds the new file too
        activity.nav.popBackStack()
        image("Android/data/com.facebook.orca/files/c.png")
        tapMessenger()
        assertEquals(setOf("a.png", "b.png", "c.png"), listed(3))
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}

/** The device's documents provider of shared storage, on the framework's own FileSystemProvider: "primary:<path>" is a file under the storage root. */
internal class StorageDocuments : FileSystemProvider() {
    companion object {
        const val AUTHORITY = "com.android.externalstorage.documents"

        fun register() {
            ContentProviderController.of(OldFormQueries(StorageDocuments())).create(ProviderInfo().apply {
                authority = AUTHORITY
                exported = true
                grantUriPermissions = true
                readPermission = android.Manifest.permission.MANAGE_DOCUMENTS
                writePermission = readPermission
            })
            ContentProviderController.of(MediaScans()).create(MediaStore.AUTHORITY)
        }
    }
    private val root get() = Environment.getExternalStorageDirectory()
    override fun onCreate(): Boolean = true.also {
        onCreate(arrayOf(Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE))
    }
    // no media store stands behind this storage, so it has no path "visible" to one: files are opened directly
    override fun getFileForDocId(docId: String, visible: Boolean) = File(root, docId.substringAfter(':')).takeUnless { visible }
    override fun getDocIdForFile(file: File) = "primary:" + file.relativeTo(root).path
    override fun buildNotificationUri(docId: String): Uri = DocumentsContract.buildChildDocumentsUri(AUTHORITY, docId)
    override fun queryRoots(projection: Array<String>?) = MatrixCursor(projection)
}

/** What Android's ContentResolver does and Robolectric's skips: a query in the old form reaches the documents provider as query arguments; calls (create, delete) go on to it. */
private class OldFormQueries(private val documents: StorageDocuments) : ContentProvider() {
    override fun attachInfo(context: Context, info: ProviderInfo) = super.attachInfo(context, info).also { documents.attachInfo(context, info) }
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
        documents.query(uri, projection, ContentResolver.createSqlQueryBundle(selection, args, sortOrder), null)
    override fun openFile(uri: Uri, mode: String) = documents.openFile(uri, mode)
    override fun getType(uri: Uri) = documents.getType(uri)
    override fun call(method: String, arg: String?, extras: Bundle?) = documents.call(method, arg, extras)
    override fun insert(uri: Uri, values: ContentValues?) = throw UnsupportedOperationException()
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = throw UnsupportedOperationException()
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = throw UnsupportedOperationException()
}

/** The media store's answer to the scan that the documents provider asks for after it writes a file; nothing is indexed here. */
private class MediaScans : ContentProvider() {
    override fun onCreate() = true
    override fun call(method: String, arg: String?, extras: Bundle?) = Bundle()
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) = null
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = throw UnsupportedOperationException()
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = throw UnsupportedOperationException()
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = throw UnsupportedOperationException()
}
