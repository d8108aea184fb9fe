/*
 * Sealed base for ad states: article, native view, or empty.
 */
package app.news.ad.state

sealed class AdState {

}
