/*
 * Interface reporting an ad's width and height as integers.
 */
package app.news.ad.manager

interface AdDimensions {

  fun getWidth(): Int
  fun getHeight(): Int
}
