/*
 * Interface for anything that reports how many items it holds.
 */
package app.adapter.item

interface ItemCounter  {
  val itemCount : Int
}
