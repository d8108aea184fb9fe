/*
 * Abstract tree node with a mutable expansion flag that starts as true.
 */
package app.adapter.item.node

abstract class ExpandableItemBase : TreeNode() {
  var isExpanded = true
}
