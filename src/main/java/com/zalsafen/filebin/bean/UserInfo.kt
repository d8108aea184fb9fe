/*
 * Carries a user's account fields and flattens them into an Android Parcel and back, so an
 * instance can be passed between components. writeToParcel writes the eleven fields in declaration
 * order, and CREATOR.createFromParcel reads them back in that same order, so the two must be
 * changed together, field for field.
 */
package com.zalsafen.filebin.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * The lint check is silenced because the creator is supplied by the companion object named CREATOR
 * below.
 */
@SuppressLint("ParcelCreator")
data class UserInfo(
        var admin: Boolean,
        var chapterTops: List<String>,
        var collectIds: List<String>,
        var email: String,
        var icon: String,
        var id: String,
        var nickname: String,
        var password: String,
        var token: String,
        var type: Int,
        var username: String
) : Parcelable {

    // Secondary constructor for creating an instance with default values
    constructor() : this(
            false,
            emptyList(),
            ArrayList(),
            "",
            "",
            "",
            "",
            "",
            "",
            0,
            ""
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // The Boolean is written as an int, 1 or 0, and read back so that any nonzero value
            // means true.
            writeInt(if (admin) 1 else 0)
            writeStringList(chapterTops)
            writeStringList(collectIds)
            writeString(email)
            writeString(icon)
            writeString(id)
            writeString(nickname)
            writeString(password)
            writeString(token)
            writeInt(type)
            writeString(username)
        }
    }

    /**
     * Named CREATOR so the Parcelable machinery can find it; each read must match the write order,
     * e.g. email is the first plain string read after the two string lists.
     */
    companion object CREATOR: Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            // Each cast expects a non-null value, which holds because every written property has a
            // non-null type.
            return UserInfo(
                    admin = parcel.readInt() != 0,
                    chapterTops = parcel.createStringArrayList() as List<String>,
                    collectIds = parcel.createStringArrayList() as List<String>,
                    email = parcel.readString() as String,
                    icon = parcel.readString() as String,
                    id = parcel.readString() as String,
                    nickname = parcel.readString() as String,
                    password = parcel.readString() as String,
                    token = parcel.readString() as String,
                    type = parcel.readInt(),
                    username = parcel.readString() as String
            )
        }

        override fun newArray(size: Int): Array<UserInfo?> = arrayOfNulls(size)
    }
}
