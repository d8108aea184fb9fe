package app.proxy.core.config

import com.dornelia.proxy.R
import com.dornelia.proxy.model.AdvancedNode
import com.dornelia.proxy.model.SSNodeResult
import com.github.shadowsocks.database.Profile
import com.google.gson.Gson
import proxy.lib.core.manager.NodeManager
import java.util.Locale

/**
 * Reads the server list (the "ss_android_config" value) into NodeManager.
 */
object NodeConfigLoader {
    fun load(nodeConfigString: String, gson: Gson) {
        val result = gson.fromJson(nodeConfigString, SSNodeResult::class.java)
        if (result == null || !result.ok || result.data.isNullOrEmpty()) return
        val nodes = result.data.map { bean ->
            AdvancedNode(Profile.findAllUrls(bean.link).firstOrNull(), bean.country ?: "", bean.quality)
                .also { it.weight = bean.weight }
        }
        val manager = NodeManager.getInstance()
        manager.countryIcons = nodes.associate { it.country.lowercase(Locale.getDefault()) to R.drawable.ic_proxy_country }
        manager.nodeList = nodes
    }
}
