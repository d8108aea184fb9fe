/*
 * Singleton ad state that carries no content.
 */
package app.news.ad.state

object EmptyAdState : AdState()
