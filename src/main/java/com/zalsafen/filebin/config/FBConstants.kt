package com.zalsafen.filebin.config

/**
 * Built on first access; array contents stay mutable despite val.
 */
val sortDeleteType: Array<String> by lazy { arrayOf("Date", "Size", "Type", "Name") }

val cacheDirNames = arrayOf("cache", "temp", "tmp", "log", "logs")

var flagOne = true
var flagTwo = true
var flagThree = true
var flagFour = true
var flagFive = true
var flagSix = true
