package proxy.lib.core.manager

import com.dornelia.proxy.model.AdvancedNode

/**
 * The proxy's servers, and the country names (by code) and icons (by lower-case code) shown for them.
 */
class NodeManager {
    @Volatile
    var nodeList: List<AdvancedNode> = emptyList()

    @Volatile
    var countryNames: Map<String?, String> = emptyMap()

    @Volatile
    var countryIcons: Map<String?, Int> = emptyMap()

    companion object {
        private val instance = NodeManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
