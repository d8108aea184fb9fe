/*
 * Interface that adds nothing beyond ItemCounter's itemCount.
 */
package app.adapter.item

interface SizedItem : ItemCounter
