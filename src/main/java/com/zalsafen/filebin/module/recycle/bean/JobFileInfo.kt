/*
 * Carries one file's path, verified flag, size and last-modify value as a Parcelable, so it can be
 * written to a Parcel and rebuilt from one in the same field order.
 */
package com.zalsafen.filebin.module.recycle.bean

import android.os.Parcel
import android.os.Parcelable

class JobFileInfo(
    val filePath: String,
    val verified: Boolean,
    val fileSize: Long,
    val lastModify: Long

) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; a null path string becomes
     * an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filePath)
        // The Boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        parcel.writeByte(if (verified) 1 else 0)
        parcel.writeLong(fileSize)
        parcel.writeLong(lastModify)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobFileInfo> {
        override fun createFromParcel(parcel: Parcel): JobFileInfo {
            return JobFileInfo(parcel)
        }

        override fun newArray(size: Int): Array<JobFileInfo?> {
            return arrayOfNulls(size)
        }
    }
}
