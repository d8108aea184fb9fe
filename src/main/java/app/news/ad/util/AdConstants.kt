/*
 * Declares an empty class with no members.
 */
package app.news.ad.util

class AdConstants
