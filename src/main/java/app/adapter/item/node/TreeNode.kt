package app.adapter.item.node

/**
 * Subclasses must supply their children as a mutable list of TreeNode.
 */
abstract class TreeNode {

  /**
   * use to generate sub entities
   */
  abstract fun getChildren(): MutableList<TreeNode>
}
