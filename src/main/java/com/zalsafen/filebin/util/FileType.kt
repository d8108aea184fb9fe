/*
 * Three media kinds: image, video and audio.
 */
package com.zalsafen.filebin.util

enum class FileType {
    Image, Video, Audio;
}
