package com.zalsafen.filebin.service

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.OneTimeWorkRequest
import androidx.work.impl.WorkManagerImpl
import app.prefs.PrefsHolder
import app.trash.store.TrashRecordDao
import com.zalsafen.filebin.R
import com.zalsafen.filebin.db.provider.DumpsterContentProvider
import com.zalsafen.filebin.db.provider.FileSystemContentProvider
import com.zalsafen.filebin.ext.getScanFiles
import com.zalsafen.filebin.ext.getSignature
import com.zalsafen.filebin.ext.isIgnoredFileName
import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import com.zalsafen.filebin.module.recycle.observe.FileBinManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowProcess
import com.zalsafen.filebin.db.DBManager
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/** File protection as the app runs it: the service, its worker services, the watchers, the bin records. */
@RunWith(RobolectricTestRunner::class)
class FileProtectionTest {
    private lateinit var app: Application
    private lateinit var root: File
    private lateinit var storage: Path
    private var service: ServiceController<FileBinService>? = null
    private val pid = ProcessHandle.current().pid().toInt()
    private val day = 24 * 60 * 60 * 1000L

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            idle()
            Thread.sleep(20)
        }
    }

    private val handler: FileProtectHandler get() = FileBinManager.fileProtectHandler!!

    private fun put(path: String, text: String = "content of $path") =
        File(root, path).apply { parentFile!!.mkdirs(); writeText(text) }

    private fun opened(file: File) =
        FileBinManager.fileProtectHandler?.let { h ->
            synchronized(h.mountLock) { h.findMount(file.path)?.protectedFiles?.get(file.path)?.opened == true }
        } == true

    /** What Android does for the app: storage mounted, WorkManager ready, bound workers created. */
    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        PrefsHolder.session = PrefsHolder("file_bin_session") // this test's app, not an earlier one's
        ShadowProcess.setPid(pid)
        WorkManager.initialize(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The shared storage: the app leaves folders named like tmp, cache or log unprotected, so the
        // storage root is made in the build folder, or the home folder when a checkout sits in one.
        val parent = listOf(Path.of(System.getProperty("user.dir"), "target"), Path.of(System.getProperty("user.home")))
            .first { !isIgnoredFileName(it.toString()) }
        storage = Files.createTempDirectory(parent, "storage")
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
        ShadowEnvironment.setExternalStorageDirectory(storage)
        root = getScanFiles(app, true).single()
        assertEquals(storage.toFile(), root)
        for (i in 0..3) {
            @Suppress("UNCHECKED_CAST")
            val worker = Class.forName("com.zalsafen.filebin.module.recycle.files.workers.Worker%02d".format(i)) as Class<out Service>
            val intent = Intent(app, worker)
            val binder = Robolectric.buildService(worker, intent).create().get().onBind(intent)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, worker), binder)
        }
    }

    @After
    fun tearDown() {
        service?.destroy()
        idle()
        WorkManagerImpl.setDelegate(null)
        storage.toFile().deleteRecursively()
    }

    /** The app start's call, then the start Android makes of the requested service. */
    private fun startApp(): FileBinService {
        FileBinManager.preload(app)
        val request = shadowOf(app).nextStartedService
        assertEquals(FileBinService::class.java.name, request.component!!.className)
        service = Robolectric.buildService(FileBinService::class.java, request).create().startCommand(0, 1)
        idle()
        return service!!.get()
    }

    private var probes = 0

    /**
     * The watchers start 3 s after the workers' first answer, on a background thread; once they
     * run, a file made in the folder gets protected.
     */
    private fun watchersStarted(folder: String) {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            val probe = put("$folder/probe${probes++}.png")
            val until = System.currentTimeMillis() + 1_000
            while (!opened(probe) && System.currentTimeMillis() < until) {
                idle()
                Thread.sleep(20)
            }
            if (opened(probe)) return
        }
        fail("the watchers of $folder did not start")
    }

    /** Whether this process still has the file open; Linux lists a deleted one as "<path> (deleted)". */
    private fun heldOpen(file: File) = File("/proc/self/fd").listFiles()!!.any {
        runCatching { Files.readSymbolicLink(it.toPath()).toString().startsWith(file.path) }.getOrDefault(false)
    }

    private fun binRows(): List<Pair<String, String>> =
        app.contentResolver.query(FileSystemContentProvider.fileUri, arrayOf("original_path", "trash_path"), null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toList() }

    @Test
    fun appStartRunsTheServiceInTheForegroundAndSchedulesItsJobs() {
        val running = startApp()

        assertTrue(FileBinManager.serviceRunning)
        val notification = shadowOf(running).lastForegroundNotification
        assertEquals(app.getString(R.string.notify_protected_title), shadowOf(notification).contentTitle)
        waitFor("the storage signature") { FileBinManager.lastSignature == arrayOf(root).getSignature() }
        assertTrue(root.isDirectory)
        val work = WorkManager.getInstance(app)
        for (name in listOf("RemoteFetchJob", "AutoCleanJob", "NotifierSchedulerJob", "ServiceWatchdog")) {
            assertEquals(name, WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork(name).get().single().state)
        }
    }

    @Test
    fun aDeletedFileIsCopiedIntoTheBinAndRecorded() {
        PrefsHolder.prefs.putBoolean("protect_video", false)
        val photo = put("DCIM/Camera/a.jpg")
        val paper = put("Documents/b.pdf")
        val clip = put("Movies/c.mp4")
        startApp()
        waitFor("both files held by a worker") { opened(photo) && opened(paper) }
        assertFalse(opened(clip))
        watchersStarted("DCIM/Camera")

        photo.delete()
        paper.delete()
        clip.delete()
        waitFor("two bin rows") { binRows().size == 2 }
        waitFor("the copied files let go") { !heldOpen(photo) && !heldOpen(paper) }

        val rows = binRows().toMap()
        assertEquals(setOf(photo.path, paper.path), rows.keys)
        assertEquals("content of DCIM/Camera/a.jpg", File(rows.getValue(photo.path)).readText())
        assertEquals("content of Documents/b.pdf", File(rows.getValue(paper.path)).readText())
        val states = app.contentResolver.query(DumpsterContentProvider.fileUri, arrayOf("state"), null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getInt(0) else null }.toList() }
        assertEquals(listOf(0, 0), states)
        assertEquals(2L, PrefsHolder.prefs.getLong("saved_files_counter", 0L))
        // the recycle-bin screen lists what the service put there
        assertEquals(setOf(photo.path, paper.path), DBManager.queryDeleteItem().map { it.originalPath }.toSet())
    }

    @Test
    fun autoCleanRemovesEntriesOlderThanTheSettingAndKeepsNewerOnes() {
        PrefsHolder.prefs.putString("autoclean", "30")
        val trash = TrashRecordDao.findTrashDir(app, root)!!
        fun binEntry(name: String, age: Long): File {
            val date = System.currentTimeMillis() - age
            val original = File(root, "Pictures/$name").path
            val uri = TrashRecordDao.insertFolderRecord(app, original, "image/jpeg", date)!!
            File(trash, name).writeText(name)
            TrashRecordDao.saveTrashedFile(app, uri, "jpg", trash, name, original, 4, true, false, date)
            TrashRecordDao.updateFolderForNewFile(app, uri, original, date, 4, "image/jpeg")
            return File(trash, name)
        }
        val old = binEntry("old.jpg", 40 * day)
        val recent = binEntry("new.jpg", 10 * day)
        startApp()

        // The scheduled job waits for an idle device; WorkManager runs the same job class at once.
        val run = OneTimeWorkRequest.from(AutoCleanJob::class.java)
        WorkManager.getInstance(app).enqueue(run).result.get()
        waitFor("the clean job") { WorkManager.getInstance(app).getWorkInfoById(run.id).get()!!.state == WorkInfo.State.SUCCEEDED }

        assertFalse(old.exists())
        assertTrue(recent.exists())
        assertEquals(listOf(File(root, "Pictures/new.jpg").path), binRows().map { it.first })
    }

    @Test
    fun restartAndFullRefreshBroadcastsRestartTheWorkersAndWatchers() {
        PrefsHolder.prefs.putBoolean("protect_doc", false)
        val photo = put("DCIM/a.jpg")
        val paper = put("Documents/b.pdf")
        startApp()
        waitFor("the photo held by a worker") { opened(photo) }
        watchersStarted("DCIM")
        val worker = handler.workerConnectors[0]
        val watcher = handler.observers[photo.parent]

        app.sendBroadcast(Intent("com.zalsafen.filebin.RESTART"))
        waitFor("a new worker holding the photo") { handler.workerConnectors[0].let { it != null && it !== worker } && opened(photo) }
        assertTrue(ShadowProcess.wasKilled(pid))
        watchersStarted("DCIM")
        assertNotSame(watcher, handler.observers[photo.parent])

        PrefsHolder.prefs.putBoolean("protect_doc", true)
        app.sendBroadcast(Intent("com.zalsafen.filebin.PREF_CHANGE"))
        waitFor("the document held by a worker") { opened(paper) }

        photo.delete()
        paper.delete()
        waitFor("two bin rows") { binRows().size == 2 }
        assertEquals(setOf(photo.path, paper.path), binRows().map { it.first }.toSet())
    }
}
