package com.zalsafen.filebin.module.scan

import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.zalsafen.filebin.module.main.vm.ActivityMainViewModel
import com.zalsafen.filebin.module.scan.item.BaseMediaItemType
import com.zalsafen.filebin.module.scan.model.DeepScanFilesModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DeepScanRulesTest {
    private fun put(path: String, bytes: ByteArray) =
        File(Environment.getExternalStorageDirectory(), path).apply {
            parentFile!!.mkdirs()
            writeBytes(bytes)
        }

    @Test
    fun mediaIsKnownByExtensionOrHeaderAndTinyOrOtherFilesAreSkipped() {
        val png = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        put("a/noext", png)
        put("a/clip.mp4", ByteArray(500))
        put("a/tiny.mp3", ByteArray(100))
        put("a/notes.txt", ByteArray(500))
        put("a/b/song.ogg", ByteArray(500))
        put("a/voice", byteArrayOf(0, 0, 0, 0x14) + "ftyp3gp4".toByteArray() + ByteArray(500)) // a 3GP recording: its box size, then its brand
        val found = ArrayList<BaseMediaItemType>()
        runBlocking {
            DeepScanFilesModel().getMediaFiles(arrayOf(File(Environment.getExternalStorageDirectory(), "a").path)) { found.add(it) }
        }
        assertEquals(mapOf("noext" to 17, "clip.mp4" to 33, "song.ogg" to 49, "voice" to 49), found.associate { File(it.absolutePath).name to it.itemType })
        assertEquals("png", found.first { it.itemType == 17 }.tag)
    }

    @Test
    fun scanningFlagGoesOffAfterAnEarlyReturnOrACancel() {
        val vm = ActivityMainViewModel()
        vm.deepScanNormalFiles(emptyList())
        val end = System.currentTimeMillis() + 5_000
        while (vm.isDeepScanningData.value != false && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(false, vm.isDeepScanningData.value)
        assertFalse(vm.mDeepScanNormalModel.scanning)

        put("Download/x.mp3", ByteArray(500))
        val status = MutableLiveData<Boolean>()
        runBlocking {
            launch(Dispatchers.Unconfined) {
                cancel()
                vm.mDeepScanNormalModel.deepScanNormalFiles(
                    listOf(Environment.getExternalStorageDirectory().absolutePath), MutableLiveData(), status
                )
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, status.value)
    }
}
