package com.news.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A news site (name, logo, address); handed to the article page in a Bundle.
 */
data class Site(val name: String?, val img: String?, val url: String?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(img)
        dest.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Site> {
        override fun createFromParcel(source: Parcel): Site =
            Site(source.readString(), source.readString(), source.readString())

        override fun newArray(size: Int): Array<Site?> = arrayOfNulls(size)
    }
}
