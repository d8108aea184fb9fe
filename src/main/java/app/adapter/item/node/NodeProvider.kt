/*
 * Interface for objects that expose a single TreeNode.
 */
package app.adapter.item.node

interface NodeProvider {
  val node: TreeNode
}
