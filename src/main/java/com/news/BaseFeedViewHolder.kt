/*
 * Base class for feed article row holders. A subclass's bind stores the article in `article`, and
 * a tap on the row reads that field to open AppWebActivity. The Site and the title travel in a
 * Bundle under the extra key "bundle".
 */
package com.news

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.news.model.NewsArticle
import com.news.model.Site
import com.news.web.AppWebActivity

abstract class BaseFeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var article: NewsArticle? = null

    init {
        itemView.setOnClickListener {
            // The cast requires the row to be inflated with an AppCompatActivity context;
            // otherwise the click throws. If no article has been bound yet, empty strings are
            // sent.
            val activity = itemView.context as AppCompatActivity

            val title = article?.title ?: ""
            val name = article?.title ?: ""
            val img = article?.thumbnailURL ?: ""
            val url = article?.clickURL ?: ""
            val site = Site(name, img, url)
            val intent = Intent(activity, AppWebActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("site", site)
            bundle.putString("title", title)
            intent.putExtra("bundle", bundle)
            activity.startActivity(intent)
        }
    }

    abstract fun bind(section: NewsArticle)
}
