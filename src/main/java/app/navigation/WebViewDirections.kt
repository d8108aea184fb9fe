/*
 * Describes navigation to the web view fragment, carrying a title and a URL. Both are placed in a
 * fresh Bundle each time arguments is read. Equality and hashing use both strings, so directions
 * with the same title and URL act as one key in sets and maps.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zalsafen.filebin.R

class WebViewDirections(val title: String, val url: String) : NavDirections {

    override val actionId: Int get() = R.id.to_web_view_fragment

    override val arguments: Bundle get() {
        return Bundle().apply {
            putString("title", this@WebViewDirections.title)
            putString("url", this@WebViewDirections.url)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebViewDirections) return false
        return this.title == other.title &&
                this.url == other.url
    }
    override fun hashCode(): Int {
        var result = title.hashCode()
        // For title "a" and url "b": 97 and 98 give 31*97+98 = 3105.
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("ToWebViewFragment(")
            .append("title=")
            .append(title)
            .append(", ")

            .append("url=")
            .append(url)
            .append(')')
        return sb.toString()
    }
}
