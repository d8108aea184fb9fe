/*
 * Lists nineteen column names in a fixed order as a static Java array; ThumbnailStore writes a
 * subset of them by name.
 */
package app.trash.columns

object DbConfig {
  @JvmField
  val columns = arrayOf("trash_path", "original_path", "thumbnail_path", "deleted_date",
      "size", "lastModified", "read", "write", "execute",
      "mime_type", "file_type", "original_name", "file_extension",
      "state", "main_table_id", "file_type_code", "file_metadata", "preview_thumbnail_path", "video_viewer_thumbnail_path")
}
