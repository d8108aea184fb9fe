package com.zalsafen.filebin.service

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.PrefsHolder
import app.recycle.folder.FileMount
import app.recycle.folder.FolderRule
import com.zalsafen.filebin.io.SystemFileIO
import com.zalsafen.filebin.module.recycle.files.FileProtectHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** The rules the protection rests on: held files, what is protected, how files fill the workers. */
@RunWith(RobolectricTestRunner::class)
class FileProtectionRulesTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        PrefsHolder.session = PrefsHolder("file_bin_session")
    }

    @Test
    fun aHeldFileCanBeCopiedAfterItsDeletionAndFailuresCarryTheirErrno() {
        val io = SystemFileIO()
        val file = folder.newFile("a.jpg").apply { writeText("photo") }
        val fd = io.open(file.path)
        file.delete()
        io.copy(fd, folder.root.path + "/copy")
        assertEquals("photo", File(folder.root, "copy").readText())
        assertEquals(0, io.close(fd))

        val missing = runCatching { io.open(file.path) }.exceptionOrNull()!!
        assertTrue(missing.message, missing.message!!.startsWith("Open failed [Errno 2]"))
        val again = io.open(folder.newFile("b.jpg").path)
        val noFolder = runCatching { io.copy(again, folder.root.path + "/none/copy") }.exceptionOrNull()!!
        assertTrue(noFolder.message, noFolder.message!!.startsWith("Open target failed [Errno 2]"))
    }

    @Test
    fun protectsTheTypesSwitchedOnAndSkipsHiddenAndCacheFiles() {
        PrefsHolder.prefs.putBoolean("protect_audio", false)
        val handler = FileProtectHandler(app)
        handler.readPreferences()

        assertTrue(handler.shouldProtect("/s/DCIM", "a.JPG"))
        assertTrue(handler.shouldProtect("/s/Documents", "b.pdf"))
        assertFalse(handler.shouldProtect("/s/Music", "c.mp3"))
        assertFalse(handler.shouldProtect("/s/DCIM", ".d.jpg"))
        assertFalse(handler.shouldProtect("/s/DCIM", "noextension"))
        assertFalse(handler.shouldProtect("/s/Cache", "e.jpg"))
        handler.specialFolderMap["/s/app/videos"] = FolderRule("/s/app/videos", handler, false, true, true, true)
        assertTrue(handler.shouldProtect("/s/app/videos", "f.0"))
        // a file of a special folder takes the name of the rule its name matches, whatever the rules' order
        val rule = handler.specialFolderMap.getValue("/s/app/videos")
        rule.addReplacement("\\.0$", "-vine.mp4", "mp4")
        rule.addReplacement("\\.1$", "-instagram.mp4", "mp4")
        assertEquals(listOf("f-vine.mp4", "g-instagram.mp4", null), listOf("f.0", "g.1", "h.2").map { rule.applyNameReplacements(it) })
    }

    @Test
    fun filesGoToTheNextWorkerWhenOneIsFull() {
        for (i in 0..1) {
            @Suppress("UNCHECKED_CAST")
            val worker = Class.forName("com.zalsafen.filebin.module.recycle.files.workers.Worker0$i") as Class<out Service>
            val intent = Intent(app, worker)
            val binder = Robolectric.buildService(worker, intent).create().get().onBind(intent)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, worker), binder)
        }
        val handler = FileProtectHandler(app)
        handler.readPreferences()
        handler.mounts.add(FileMount(folder.root.path))
        handler.processFileLimit = 20_000
        handler.fileLimitThreshold = 2
        val files = (1..3).map { folder.newFile("$it.jpg").path }

        handler.mediaSyncer.openFileListWorker(files)
        val held = handler.mounts[0].protectedFiles
        val end = System.currentTimeMillis() + 10_000
        while (!files.all { synchronized(handler.mountLock) { held[it]?.opened == true } } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(2, handler.workerConnectors[0]!!.retryCount)
        assertEquals(1, handler.workerConnectors[1]!!.retryCount)
        assertEquals(listOf(0, 0, 1), files.map { held.getValue(it).workerIndex })
        assertTrue(files.all { held.getValue(it).opened })
    }
}
