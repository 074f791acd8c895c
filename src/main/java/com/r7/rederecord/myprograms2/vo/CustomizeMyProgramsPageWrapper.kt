/*
 * Writes a channel name and its program items to a Parcel: first the channel string, then the item
 * count, then each item through its own writeToParcel. The CREATOR reads these back in the same
 * order, parsing each item with the item class's CREATOR. Changing the order on one side only
 * would break the parcel.
 */
package com.r7.rederecord.myprograms2.vo

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class CustomizeMyProgramsPageWrapper(val channel: String , val items: List<com.r7.rederecord.myprograms2.vo.CustomizeMyProgramsItemVo>): Parcelable {
    override fun describeContents( ) : Int {
        return 0
    }

    override fun writeToParcel ( out: Parcel , flags: Int ) {
        out . writeString ( this . channel )
        // The count must come before the items so the reader knows how many item records to read;
        // an empty list writes just 0.
        out . writeInt ( this . items . size )
        for (item in this.items) item . writeToParcel ( out , flags )
    }

    companion object{ @JvmField val CREATOR : Parcelable . Creator < com.r7.rederecord.myprograms2.vo.CustomizeMyProgramsPageWrapper> = object : Parcelable . Creator < CustomizeMyProgramsPageWrapper> {
        override fun createFromParcel ( parcel: Parcel ) : CustomizeMyProgramsPageWrapper {
            val channel = parcel.readString()!!
            val itemsSize = parcel.readInt()
            // The list is presized to the written count. A count of 0 gives an empty list and the
            // loop never runs.
            val items: MutableList<CustomizeMyProgramsItemVo> = ArrayList(itemsSize)
            for (i in 0 until itemsSize) {
                items.add(CustomizeMyProgramsItemVo.CREATOR.createFromParcel(parcel))
            }
            return CustomizeMyProgramsPageWrapper(channel, items)
        }

        override fun newArray ( size: Int ) : Array<CustomizeMyProgramsPageWrapper?> {
            return arrayOfNulls(size)
        }
    }
    }
}
