/*
 * Holds one proxy server profile with its country and quality, plus weight fields used to rank
 * nodes against each other. Only profile, country and quality go through the Parcel, so every
 * weight field is 0 on a copy rebuilt from a Parcel.
 */
package com.dornelia.proxy.model

import android.os.Parcel
import android.os.Parcelable
import com.github.shadowsocks.database.Profile
import java.util.Random

class AdvancedNode : Parcelable, Comparable<AdvancedNode> {


    var profile: Profile? = null
    var country : String = ""
    var quality: Int = 0
    var weight: Int = 0
    var calWeight: Int = 0
    var startWeight = 0
    var endWeight = 0

    constructor(profile: Profile?, country: String, quality: Int) {
        this.profile = profile
        this.country = country
        this.quality = quality
    }

    constructor(parcel: Parcel) {
        profile = parcel.readParcelable(Profile::class.java.classLoader)
        country = parcel.readString() ?: ""
        quality = parcel.readInt()
    }

    /**
     * A weight of 10 gives calWeight a random value from 0 to 9, while zero or negative weights
     * are copied unchanged.
     */
    fun calRealWeight() {
        if (weight <= 0) {
            calWeight = weight
            return
        }
        val random = Random()
        calWeight = random.nextInt(weight)
    }


    /**
     * Sorts by weight in descending order, not by the random calWeight.
     */
    override fun compareTo(other: AdvancedNode): Int {
        return other.weight - this.weight
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in the Parcel constructor.
        parcel.writeParcelable(profile, flags)
        parcel.writeString(country)
        parcel.writeInt(quality)
    }

    companion object CREATOR : Parcelable.Creator<AdvancedNode> {
        override fun createFromParcel(parcel: Parcel): AdvancedNode {
            return AdvancedNode(parcel)
        }

        override fun newArray(size: Int): Array<AdvancedNode?> {
            return arrayOfNulls(size)
        }
    }


}
