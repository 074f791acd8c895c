/*
 * A parcelable id-and-title pair: writeToParcel writes id then title, and the CREATOR companion
 * reads them back in that order, throwing if either string comes back null.
 */
package com.r7.rederecord.channels.vo

import android.os.Parcel
import android.os.Parcelable

data class ProgramVo(val id: String, val title: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<ProgramVo> {
        override fun createFromParcel(parcel: Parcel): ProgramVo = ProgramVo(
            id = parcel.readString()!!,
            title = parcel.readString()!!
        )

        override fun newArray(size: Int): Array<out ProgramVo?> = arrayOfNulls(size)
    }
}
