package com.zalsafen.filebin.module.recycle

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.DocumentsContract
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.model2.FileItem
import app.prefs.PrefsHolder
import app.throttle.ClickThrottle
import app.trash.db.ThumbnailStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.ext.Ktx
import com.zalsafen.filebin.db.DBManager
import com.zalsafen.filebin.ext.getFileTypeCode
import com.zalsafen.filebin.ext.getMimeType
import com.zalsafen.filebin.module.main.ActivityMain
import com.zalsafen.filebin.module.recycle.ui.DeleteFilesFragment
import com.zalsafen.filebin.module.recycle.ui.FragmentRecovered
import com.zalsafen.filebin.module.recycle.ui.FragmentRecycleBin
import com.zalsafen.filebin.module.recycle.ui.RecoveredFilesFragment
import com.zalsafen.filebin.module.recycle.ui.adapter.DeleteListAdapter
import com.zalsafen.filebin.module.recycle.ui.fullscreen.DeleteMediaDetailFragment
import com.zalsafen.filebin.module.scan.StorageDocuments
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.zalsafen.filebin.config.ConfigManager
import kotlinx.coroutines.runBlocking
import java.io.File
import java.time.Duration

/** The recycle-bin and recovered-files screens, opened from the main screen over files in the bin. */
@RunWith(RobolectricTestRunner::class)
class RecycleBinTest {
    private lateinit var activity: ActivityMain

    /** A user who accepted the privacy policy at the splash screen, as the splash records it. */
    @Before
    fun setUp() {
        PrefsHolder.session = PrefsHolder("file_bin_session") // this test's app, not an earlier one's
        PrefsHolder.prefs.putBoolean("privacy_policy_accepted", true)
        PrefsHolder.prefs.putBoolean("preview_scroll_arrow_guide", true) // guide seen: its arrow swings forever
        runBlocking { ConfigManager.loadConfig(ApplicationProvider.getApplicationContext()) }
        Ktx.onPrivacyAccepted()
    }

    @Test
    fun binListsDeletedFilesByType() {
        val names = listOf("photo.jpg", "clip.mp4", "song.mp3", "notes.pdf", "pack.zip")
        names.forEach { Bin.put(it) }
        val bin = openBin()
        assertEquals(names.toSet(), listed(page(bin, 0)).toSet())
        names.forEachIndexed { i, name -> assertEquals(listOf(name), listed(page(bin, i + 1))) }
    }

    @Test
    fun restorePutsTheFileBackAtItsOriginalPath() {
        val file = Bin.put("photo.jpg")
        val page = page(openBin(), 0)
        select(page, 0).findViewById<View>(R.id.ll_recover).performClick()
        passRewardGate()
        waitFor("restored") { file.takeIf { it.exists() } }
        assertEquals(listOf(file.path), DBManager.queryRecoveredItem().map { it.originalPath })
        assertTrue(DBManager.queryDeleteItem().isEmpty())
    }

    @Test
    fun restoringAnApkOpensTheInstallerOnce() {
        Bin.put("tool.apk")
        select(page(openBin(), 0), 0).findViewById<View>(R.id.ll_recover).performClick()
        passRewardGate()
        fun installers() = generateSequence { shadowOf(activity).nextStartedActivity }.count { it.type == "application/vnd.android.package-archive" }
        assertEquals(1, waitFor("installer") { installers().takeIf { it > 0 } })
        idle()
        assertEquals(0, installers()) // not once more for each other tab
    }

    @Test
    fun anAppDataFileDeletedThroughItsDocumentIsRestoredIntoItsFolder() {
        StorageDocuments.register()
        val tree = DocumentsContract.buildTreeDocumentUri(StorageDocuments.AUTHORITY, "primary:Android/data/com.facebook.orca")
        val document = DocumentsContract.buildDocumentUriUsingTree(tree, "primary:Android/data/com.facebook.orca/files/a.png")
        val restored = File(Environment.getExternalStorageDirectory(), "Android/data/com.facebook.orca/files/a.png")
        restored.parentFile!!.mkdirs()
        Bin.put("a.png", document = document)
        select(page(openBin(), 0), 0).findViewById<View>(R.id.ll_recover).performClick()
        passRewardGate()
        waitFor("restored") { DBManager.queryRecoveredItem().map { it.originalPath }.takeIf { it == listOf(document.toString()) } }
        assertTrue(restored.readBytes().contentEquals(ByteArray(64) { 1 }))
        assertTrue(DBManager.queryDeleteItem().isEmpty())
    }

    @Test
    fun deleteForGoodRemovesTheCopyAndItsRow() {
        Bin.put("photo.jpg")
        val copy = File(DBManager.queryDeleteItem().single().trashPath!!)
        val page = page(openBin(), 0)
        select(page, 0).findViewById<View>(R.id.ll_delete).performClick()
        confirm("DeleteDialogFragment")
        waitFor("deleted") { DBManager.queryDeleteItem().isEmpty().takeIf { it } }
        assertFalse(copy.exists())
    }

    @Test
    fun shareOpensTheChooser() {
        Bin.put("photo.jpg")
        val page = page(openBin(), 0)
        select(page, 0).findViewById<View>(R.id.ll_share).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString()
            .startsWith("content://com.zalsafen.filebin.fileprovider/"))
    }

    @Test
    fun openShowsTheViewer() {
        Bin.put("photo.jpg")
        Bin.put("clip.mp4")
        val page = page(openBin(), 0)
        select(page, 0).findViewById<View>(R.id.iv_file_image).performClick()
        val viewer = current(DeleteMediaDetailFragment::class.java)
        val pager = waitFor("pages") { viewer.view?.findViewById<ViewPager2>(R.id.vp_delete_detail)?.takeIf { it.adapter!!.itemCount == 2 } }
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun sortReordersTheList() {
        Bin.put("b.jpg", size = 100)
        Bin.put("c.txt", size = 300)
        Bin.put("a.mp3", size = 200)
        val bin = openBin()
        assertEquals(listOf("a.mp3", "c.txt", "b.jpg"), listed(page(bin, 0)))
        for ((box, order) in listOf(
            R.id.cb_delete_size to listOf("c.txt", "a.mp3", "b.jpg"),
            R.id.cb_delete_type to listOf("b.jpg", "a.mp3", "c.txt"),
            R.id.cb_delete_name to listOf("a.mp3", "b.jpg", "c.txt"),
            R.id.cb_delete_date to listOf("a.mp3", "c.txt", "b.jpg")
        )) {
            val before = adapterOf(page(bin, 0))
            bin.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.recycle_filter, 0)
            val dialog = current(com.zalsafen.filebin.module.recycle.ui.view.DeleteFilesSortDialog::class.java)
            dialog.requireView().findViewById<CheckBox>(box).performClick()
            waitFor("reload") { adapterOf(page(bin, 0)).takeIf { it !== before } }
            assertEquals(order, listed(page(bin, 0)))
        }
    }

    /** Restores the file from the bin, then opens the recovered files' first tab from the scan tab. */
    private fun recovered(file: File): Fragment {
        select(page(openBin(), 0), 0).findViewById<View>(R.id.ll_recover).performClick()
        passRewardGate()
        waitFor("restored") { file.takeIf { it.exists() } }
        activity.findViewById<BottomNavigationView>(R.id.main_navation).selectedItemId = R.id.menu_scan
        current(com.zalsafen.filebin.module.main.FragmentMain::class.java).requireView().findViewById<View>(R.id.cv_recovered).performClick()
        return page(current(FragmentRecovered::class.java), 0)
    }

    @Test
    fun recoveredFileMovesBackToTheBin() {
        val file = Bin.put("photo.jpg")
        val page = recovered(file)
        assertEquals(listOf("photo.jpg"), listed(page))
        select(page, 0).findViewById<View>(R.id.ll_recover).performClick()
        waitFor("moved back") { DBManager.queryDeleteItem().map { it.originalPath }.takeIf { it == listOf(file.path) } }
        assertTrue(DBManager.queryRecoveredItem().isEmpty())
    }

    @Test
    fun aRecoveredTextFileOpensInTheViewerWithItsFileUri() {
        val file = Bin.put("notes.txt")
        select(recovered(file), 0).findViewById<View>(R.id.iv_file_image).performClick()
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("text/*", viewer.type)
        assertTrue(viewer.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals(activity.packageName + ".fileprovider", viewer.data!!.authority)
        assertTrue(viewer.data!!.path!!.endsWith("notes.txt"))
    }

    private fun openBin(): FragmentRecycleBin {
        activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        idle()
        activity.findViewById<BottomNavigationView>(R.id.main_navation).selectedItemId = R.id.menu_recycle
        return current(FragmentRecycleBin::class.java)
    }

    private fun <F : Fragment> current(cls: Class<F>): F = waitFor(cls.simpleName) {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment
        host.childFragmentManager.fragments.lastOrNull { cls.isInstance(it) && it.view != null }?.let { cls.cast(it) }
    }

    /** The tab at index (0 all, 1 images, 2 videos, 3 audio, 4 documents, 5 others), shown. */
    private fun page(host: Fragment, index: Int): Fragment {
        host.requireView().findViewById<ViewPager2>(R.id.bin_cat_view_pager).setCurrentItem(index, false)
        return waitFor("tab $index") {
            host.childFragmentManager.fragments.firstOrNull { it.isResumed && it.view != null && it.isVisible && it.requireArguments().getInt("file_type_code") == TYPES[index] }
        }
    }

    private fun adapterOf(page: Fragment) = waitFor("list") {
        page.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter as DeleteListAdapter?
    }

    private fun listed(page: Fragment): List<String> = adapterOf(page).mData.map { (it as FileItem).originalName!! }

    /** Clicks the row at position and returns the detail panel it opens. */
    private fun select(page: Fragment, position: Int): View {
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        adapterOf(page)
        idle()
        val row = waitFor("row") { list.findViewHolderForAdapterPosition(position) }.itemView
        Thread.sleep((ClickThrottle.lastTime + 600 - System.currentTimeMillis()).coerceIn(0, 600)) // a user's next tap comes after the list's click cooldown
        row.performClick()
        return waitFor("detail") { page.requireView().findViewById<View>(R.id.layout_right_detail).takeIf { it.visibility == View.VISIBLE } }
    }

    /** When the remote flag puts restore behind a rewarded ad: agree, and the stand-in ad rewards. */
    private fun passRewardGate() {
        idle()
        fun all(fm: androidx.fragment.app.FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val dialog = all(activity.supportFragmentManager).firstOrNull { it.tag == "RewardAdAlertDialogFragment" } as DialogFragment? ?: return
        dialog.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        idle()
        ShadowDialog.getLatestDialog().dismiss() // the stand-in rewarded ad, watched and closed
        idle()
    }

    private fun confirm(tag: String) {
        val dialog = waitFor(tag) { activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment? }
        idle()
        dialog.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        idle()
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : Any> waitFor(what: String, get: () -> T?): T {
        var last: Throwable? = null
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) { runCatching(get).onFailure { last = it }.getOrNull()?.let { return it }; idle() }
        throw AssertionError("timed out waiting for $what", last)
    }

    private companion object {
        val TYPES = intArrayOf(9999, 9011, 9013, 9015, 9017, 9018)
    }
}

/** Files put in the bin as the protection layer does: moved into the app's ".trash" folder and recorded by ThumbnailStore (a file deleted through its document under its uri). */
private object Bin {
    private var deletedDate = 1_700_000_000_000L

    fun put(name: String, size: Int = 64, document: android.net.Uri? = null): File {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val original = File(Environment.getExternalStorageDirectory(), "Download/$name")
        original.parentFile!!.mkdirs()
        original.writeBytes(ByteArray(size) { 1 })
        val trash = File(context.getExternalFilesDir(".trash"), "${++deletedDate}.$name")
        original.copyTo(trash)
        original.delete()
        val ext = name.substringAfterLast('.')
        ThumbnailStore.insertData(context, document?.toString() ?: original.path, trash.path, deletedDate, size.toLong(), getMimeType(ext), getFileTypeCode(ext), ext, "0")
        return original
    }
}
