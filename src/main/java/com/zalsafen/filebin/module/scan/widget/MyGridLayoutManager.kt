package com.zalsafen.filebin.module.scan.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** The scan result grid: three cells a row; date and ad rows span the whole row. */
class MyGridLayoutManager(context: Context) : GridLayoutManager(context, 3)
