/*
 * Describes navigation to the media list destination, carrying a page type and a page name. Both
 * values are packed into a new Bundle on every read of arguments. Two instances are equal when
 * both values match.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zalsafen.filebin.R

class SpecialScanNavDirections(val pageType: Int, val pageName: String) : NavDirections {
    override val actionId: Int get() = R.id.to_media_list

    override val arguments: Bundle get() {
        return Bundle().apply {
            // The destination can read these values only under the keys pageType and pageName.
            putInt("pageType", this@SpecialScanNavDirections.pageType)
            putString("pageName", this@SpecialScanNavDirections.pageName)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpecialScanNavDirections) return false
        return this.pageType == other.pageType &&
                this.pageName == other.pageName
    }

    override fun hashCode(): Int {
        // For pageType 2 and pageName "a": 2 and 97 give 31*2+97 = 159.
        var result = pageType.hashCode()
        result = 31 * result + pageName.hashCode()
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder()
        // For example, this gives ToMediaList(pageType=2, pageName=a).
        sb.append("ToMediaList(")
                .append("pageType=")
                .append(pageType)
                .append(", ")

                .append("pageName=")
                .append(pageName)
                .append(')')
        return sb.toString()
    }
}
