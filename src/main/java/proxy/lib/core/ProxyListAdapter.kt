package proxy.lib.core

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornelia.proxy.R
import com.dornelia.proxy.activity.ProxyMainActivity
import com.dornelia.proxy.model.AdvancedNode
import proxy.lib.core.manager.NodeManager
import java.util.Locale

/**
 * The server list: a row per server with its country; a tap takes the server back to the proxy screen,
 * which connects to it.
 */
class ProxyListAdapter(
    private val context: Context,
    private val nodes: List<AdvancedNode>
) : RecyclerView.Adapter<ProxyListAdapter.NodeViewHolder>() {

    class NodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCountry: ImageView = itemView.findViewById(R.id.iv_country)
        val tvCountry: TextView = itemView.findViewById(R.id.tv_country)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NodeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_proxy_node, parent, false))

    override fun getItemCount() = nodes.size

    override fun onBindViewHolder(holder: NodeViewHolder, position: Int) {
        val node = nodes[position]
        holder.tvCountry.text = NodeManager.getInstance().countryNames[node.country] ?: node.country
        holder.ivCountry.setImageResource(
            NodeManager.getInstance().countryIcons[node.country.lowercase(Locale.getDefault())] ?: 0
        )
        holder.itemView.setOnClickListener {
            context.startActivity(
                Intent(context, ProxyMainActivity::class.java)
                    .putExtra("node", node)
                    .putExtra("autoChange", true)
            )
        }
    }
}
