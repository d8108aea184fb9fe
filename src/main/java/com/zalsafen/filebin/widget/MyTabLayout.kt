/*
 * An empty FrameLayout subclass that takes only a Context and adds no behavior.
 */
package com.zalsafen.filebin.widget

import android.content.Context
import android.widget.FrameLayout

class MyTabLayout(context: Context) : FrameLayout(context) {

}
