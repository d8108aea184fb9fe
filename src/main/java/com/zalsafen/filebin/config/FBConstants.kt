/*
 * Holds shared scan settings: labels for the sort options, cache-folder names, and mutable on/off
 * switches for each category of scanned file.
 */
package com.zalsafen.filebin.config

val sortDeleteType: Array<String> by lazy { arrayOf("Date", "Size", "Type", "Name") }

val cacheDirNames = arrayOf("cache", "temp", "tmp", "log", "logs")

var isDumpsterEnable = true
var isScanPicture = true
var isScanVideo = true
var isScanAudio = true
var isScanDocument = true
var isScanOther = true
