/*
 * Stand-in for the shadowsocks-android core's `Profile` (a server entry of its database): the server's
 * name, host, port and encryption method, read from an ss:// link by findAllUrls, and parcelable.
 */
package com.github.shadowsocks.database

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

class Profile(var name: String?, var host: String, var remotePort: Int, var method: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(host)
        parcel.writeInt(remotePort)
        parcel.writeString(method)
    }

    companion object {
        private val pattern = "(?i)ss://[^\\s]+".toRegex()

        fun findAllUrls(data: CharSequence?): Sequence<Profile> = pattern.findAll(data ?: "")
            .map { Uri.parse(it.value) }
            .filter { !it.host.isNullOrEmpty() }
            .map { Profile(it.fragment, it.host!!, it.port, method(it.userInfo ?: "")) }

        // The link's user info is "method:password", as it is or in URL-safe Base64.
        private fun method(userInfo: String) = (if (':' in userInfo) userInfo
            else String(Base64.decode(userInfo, Base64.URL_SAFE))).substringBefore(':')

        @JvmField
        val CREATOR = object : Parcelable.Creator<Profile> {
            override fun createFromParcel(parcel: Parcel) =
                Profile(parcel.readString(), parcel.readString() ?: "", parcel.readInt(), parcel.readString() ?: "")

            override fun newArray(size: Int) = arrayOfNulls<Profile>(size)
        }
    }
}
