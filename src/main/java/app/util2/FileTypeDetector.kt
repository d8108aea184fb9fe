/*
 * Classifies files as image, video or audio, either by extension or by matching the first 128
 * bytes of content against header signatures. extensionFromMagic holds the signature checks and
 * serves both entry points. getDocumentItemType reads a DocumentFile through the content resolver
 * and returns a numeric type code. getFileType works on plain files and reads the header through
 * detectExtensionFromHeader only when the extension is missing or not in the three lists. Only
 * extensions in those lists are ever classified.
 */
package app.util2

import android.util.Pair
import androidx.documentfile.provider.DocumentFile
import app.trash.host.AppHolder
import com.zalsafen.filebin.util.FileType
import lib.files.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

object FileTypeDetector {
    /**
     * Names are lower-case and compared exactly, so an extension spelled any other way falls
     * through to header matching.
     */
    private val IMAGE_EXTENSIONS = listOf("gif", "jpg", "png", "bmp", "webp").toList()
    private val VIDEO_EXTENSIONS = listOf("mkv", "avi", "flv", "mp4").toList()
    private val AUDIO_EXTENSIONS =
        listOf("3gp", "mp3", "ogg", "flac", "mid", "wav", "m4a").toList()

    @JvmStatic
    fun getDocumentItemType(file: DocumentFile): Pair<Int, String> {
        var magic: String? = null
        try {
            // Opening in "r" mode needs read access. If the open fails, magic stays null and the
            // result is (-1, "").
            val pfd =
                AppHolder.sRealInstance.context.contentResolver.openFileDescriptor(
                    file.uri,
                    "r"
                )
            if (pfd != null) pfd.use {
                val filecon: FileInputStream = FileInputStream(pfd.fileDescriptor)
                val channel = filecon.channel
                val buffer  = ByteArray(128)
                val byteBuffer: ByteBuffer = ByteBuffer.wrap(buffer)
                // One read fills at most 128 bytes. A shorter file leaves the rest of the buffer
                // as zero bytes.
                channel.read(byteBuffer)
                // ISO-8859-1 maps each byte to one char of the same value, so the escaped literals
                // in extensionFromMagic compare directly against the raw bytes.
                magic = String(buffer, StandardCharsets.ISO_8859_1)
                byteBuffer.clear()
                channel?.close()
                filecon.close()
                magic = extensionFromMagic(magic)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Magic is null when the descriptor could not be opened or no signature matched.
        if (null == magic) {
            return Pair(-1, "")
        }
        Logger2.debug("milo--getDocumentFileItemType", "fileType[$magic]",false)
        // 17 = image, 33 = video, 49 = audio
        return if (IMAGE_EXTENSIONS.contains(magic)) {
            Pair(17, magic)
        } else if (VIDEO_EXTENSIONS.contains(magic)) {
            Pair(33, magic)
        } else if (AUDIO_EXTENSIONS.contains(magic)) {
            Pair(49, magic)
        } else {
            Pair(-1, "")
        }
    }

    /**
     * Checks signatures in a fixed order and returns the first match, or null. Some tests use
     * contains rather than a prefix, so the order matters: a RIFF header that contains WEBP is
     * taken as webp before the later wav test runs.
     */
    @JvmStatic
    fun extensionFromMagic(magic: String): String? {
        if (magic.startsWith("GIF87a") || magic.startsWith("GIF89a")) {
            return "gif"
        }
        if (magic.startsWith("\u00ff\u00d8\u00ff")) {
            return "jpg"
        }
        if (magic.startsWith("\u0089PNG")) {
            return "png"
        }
        if (magic.startsWith("RIFF") && magic.contains("WEBP")) {
            return "webp"
        }
        if (magic.startsWith("BM")) {
            return "bmp"
        }
        if (magic.startsWith("E\u00df\u00a3")) {
            return "mkv"
        }
        // contains searches the whole 128-char window, so matching text anywhere in the header is
        // enough.
        if (magic.contains("AVI")) {
            return "avi"
        }
        if (magic.contains("ftypMSNV") || magic.contains("ftypisom") || magic.contains("ftypmp42")) {
            return "mp4"
        }
        if (magic.contains("FLV")) {
            return "flv"
        }
        // startsWith with offset 4 checks the text that begins after the first four chars.
        if (magic.startsWith("ftyp3g", 4)) {
            return "3gp"
        }
        // The jpg signature also begins with this one-char prefix, so the jpg test must stay above
        // this one.
        if (magic.startsWith("\u00ff") || magic.startsWith("ID3")) {
            return "mp3"
        }
        if (magic.startsWith("OggS")) {
            return "ogg"
        }
        if (magic.startsWith("fLaC")) {
            return "flac"
        }
        if (magic.startsWith("MThd")) {
            return "mid"
        }
        if (magic.contains("WAVE") && magic.contains("RIFF")) {
            return "wav"
        }
        return if (magic.contains("ftypM4A")) {
            "m4a"
        } else null
    }

    @JvmStatic
    fun detectExtensionFromHeader(file: File?): String?  {
        val magic = ByteArray(128)
        try {
            val raf = RandomAccessFile(file, "r")
            // use closes the file even if read throws. At most 128 bytes are read.
            raf.use { fis -> fis.read(magic) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return extensionFromMagic(String(magic, StandardCharsets.ISO_8859_1))
    }

    @JvmStatic
    fun getFileType(file: File?): Pair<String, FileType>? {
        // file!! throws on null. A missing file yields null without reading anything.
        return if (file!!.exists()) {
            val ext = FileUtils.getFileExtension(file.absolutePath)
            // With no extension, the header alone decides.
            if(ext.isNullOrEmpty()) {
                val magic = detectExtensionFromHeader(file)
                if (null == magic) return null
                if (IMAGE_EXTENSIONS.contains(magic)) {
                    Pair(magic, FileType.Image)
                } else if (VIDEO_EXTENSIONS.contains(magic)) {
                    Pair(magic, FileType.Video)
                } else if (AUDIO_EXTENSIONS.contains(magic)) {
                    Pair(magic, FileType.Audio)
                } else {
                    null
                }
            }
            else if (IMAGE_EXTENSIONS.contains(ext) || VIDEO_EXTENSIONS.contains(ext) || AUDIO_EXTENSIONS.contains(
                    ext
                )
            ) {
                // An extension found in a list is taken as is, without reading the file's content.
                if (IMAGE_EXTENSIONS.contains(ext)) {
                    Pair(ext, FileType.Image)
                } else if (VIDEO_EXTENSIONS.contains(ext)) {
                    Pair(ext, FileType.Video)
                } else if (AUDIO_EXTENSIONS.contains(ext)) {
                    Pair(ext, FileType.Audio)
                } else null
            } else {
                // The extension is present but not in any list, so the header decides.
                val magic = detectExtensionFromHeader(file)
                if (null == magic) return null
                if (IMAGE_EXTENSIONS.contains(magic)) {
                    Pair(magic, FileType.Image)
                } else if (VIDEO_EXTENSIONS.contains(magic)) {
                    Pair(magic, FileType.Video)
                } else if (AUDIO_EXTENSIONS.contains(magic)) {
                    Pair(magic, FileType.Audio)
                } else {
                    null
                }
            }
        } else {
            null
        }
    }
}
