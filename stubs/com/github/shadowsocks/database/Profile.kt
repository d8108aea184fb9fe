/*
 * Stand-in for the shadowsocks-android core's `Profile` (a server entry of its database): the server's
 * name, host and port, read from an ss:// link by findAllUrls, and parcelable.
 */
package com.github.shadowsocks.database

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class Profile(var name: String?, var host: String, var remotePort: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(host)
        parcel.writeInt(remotePort)
    }

    companion object {
        private val pattern = "(?i)ss://[^\\s]+".toRegex()

        fun findAllUrls(data: CharSequence?): Sequence<Profile> = pattern.findAll(data ?: "")
            .map { Uri.parse(it.value) }
            .filter { !it.host.isNullOrEmpty() }
            .map { Profile(it.fragment, it.host!!, it.port) }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Profile> {
            override fun createFromParcel(parcel: Parcel) =
                Profile(parcel.readString(), parcel.readString() ?: "", parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<Profile>(size)
        }
    }
}
