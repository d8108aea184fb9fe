/*
 * Navigation action to the scan file sort dialog, passing the image, video and audio filter types
 * as Bundle ints.
 */
package scan.navigation

import android.os.Bundle
import androidx.navigation.NavDirections

data class ToScanFileSortDialog(
    val imageFilterType: Int,
    val videoFilterType: Int,
    val audioFilterType: Int,
) : NavDirections {

    /**
     * A new Bundle is built on each read.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putInt("image_filter_type", this.imageFilterType)
            result.putInt("video_filter_type", this.videoFilterType)
            result.putInt("audio_filter_type", this.audioFilterType)
            return result
        }

    override val actionId: Int
        get() = com.zalsafen.filebin.R.id.to_scan_file_sort_dialog

}
