package app.trash.columns

/** File extensions (lower case) of each kind of file the bin keeps, and their MIME types. */
object ExtensionSets {
    val imageExts = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif", "tif", "tiff", "dng")
    val videoExts = setOf("mp4", "mkv", "avi", "flv", "3gp", "mov", "wmv", "webm", "m4v", "mpg", "mpeg", "ts")
    val audioExts = setOf("mp3", "wav", "ogg", "flac", "m4a", "aac", "amr", "mid", "midi", "wma", "opus")
    val docExts = setOf("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "odt", "ods", "odp", "csv", "epub")
    val archiveExts = setOf("zip", "rar", "7z", "tar", "gz", "apk")

    val mimeTypes: List<Pair<String, String>> = listOf(
        "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "gif" to "image/gif",
        "bmp" to "image/bmp", "webp" to "image/webp", "heic" to "image/heic", "heif" to "image/heif",
        "tif" to "image/tiff", "tiff" to "image/tiff", "dng" to "image/x-adobe-dng",
        "mp4" to "video/mp4", "mkv" to "video/x-matroska", "avi" to "video/x-msvideo", "flv" to "video/x-flv",
        "3gp" to "video/3gpp", "mov" to "video/quicktime", "wmv" to "video/x-ms-wmv", "webm" to "video/webm",
        "m4v" to "video/x-m4v", "mpg" to "video/mpeg", "mpeg" to "video/mpeg", "ts" to "video/mp2t",
        "mp3" to "audio/mpeg", "wav" to "audio/x-wav", "ogg" to "audio/ogg", "flac" to "audio/flac",
        "m4a" to "audio/mp4", "aac" to "audio/aac", "amr" to "audio/amr", "mid" to "audio/midi",
        "midi" to "audio/midi", "wma" to "audio/x-ms-wma", "opus" to "audio/opus",
        "pdf" to "application/pdf", "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "txt" to "text/plain", "rtf" to "application/rtf", "odt" to "application/vnd.oasis.opendocument.text",
        "ods" to "application/vnd.oasis.opendocument.spreadsheet",
        "odp" to "application/vnd.oasis.opendocument.presentation", "csv" to "text/csv",
        "epub" to "application/epub+zip",
        "zip" to "application/zip", "rar" to "application/vnd.rar", "7z" to "application/x-7z-compressed",
        "tar" to "application/x-tar", "gz" to "application/gzip", "apk" to "application/vnd.android.package-archive"
    )
}
