/*
 * Clickable span that passes the tapped view's context and its stored text to the listener.
 */
package app.util2

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View

class LinkSpan(private val listener: ((context: Context, text: String)->Unit), val text: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        listener?.invoke(widget.context, text)
    }
}
