/*
 * Declares an empty abstract generic base class with no members.
 */
package app.adapter.base

abstract class ItemBase<T>
