/*
 * Record of one deleted file, with its trash and original paths, thumbnails, permission and time
 * values, and metadata. Only isSelected can change, and it is volatile so selection writes are
 * visible across threads.
 */
package app.model2

data class DeleteItem(
    val trashPath: String?,
    val originalPath: String?,
    val thumbnailPath: String?,
    val deletedDate: Long,
    val size: Long,
    val lastModified: Long,
    val read: Long,
    val write: Long,
    val execute: Long,
    val mimeType: String?,
    val fileType: String?,
    val originalName: String?,
    val fileExtension: String?,
    val state: String?,
    val mainTableId: Int,
    override val fileTypeCode: Int,
    val fileMetadata: String?,
    val previewThumbnailPath: String?,
    val videoViewerThumbnailPath: String?,
    @Volatile var isSelected: Boolean = false
) : BaseItem(fileTypeCode)
