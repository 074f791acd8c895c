/*
 * Holds one program entry (id, title, channel, image URL, favorite flag) and writes it to a Parcel
 * field by field. CREATOR rebuilds it by reading the fields in the same order. ITEM_DIFF_CALLBACK
 * treats two entries as the same item when their ids match, and as unchanged only when all five
 * fields are equal.
 */
package com.r7.rederecord.myprograms2.vo

import android.os.Parcel
import android.os.Parcelable

import androidx.recyclerview.widget.DiffUtil

data class CustomizeMyProgramsItemVo(
    val id: String,
    val title: String,
    val channel: String,
    val imageUrl: String,
    val isFavorite: Boolean
): Parcelable {
    override fun describeContents() : Int {
        return 0
    }

    /**
     * createFromParcel reads the fields back in exactly this order, so reordering either side
     * would mix up the fields.
     */
    override fun writeToParcel(out: Parcel , flags: Int ) {
        out . writeString(this.id)
        out . writeString(this.title)
        out . writeString(this.channel)
        out . writeString(this.imageUrl)
        // The flag is stored as 1 or 0, and any nonzero int reads back as true.
        out . writeInt(if (this.isFavorite) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CustomizeMyProgramsItemVo> {
        override fun createFromParcel(parcel: Parcel): CustomizeMyProgramsItemVo {
            // Each !! throws if the parcel holds a null string where a field was expected.
            return CustomizeMyProgramsItemVo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                (parcel.readInt() != 0)
            )
        }

        override fun newArray(size: Int): Array<CustomizeMyProgramsItemVo?> {
            return arrayOfNulls(size)
        }

        @JvmField
        val ITEM_DIFF_CALLBACK = object : DiffUtil.ItemCallback<CustomizeMyProgramsItemVo>() {

            override fun areItemsTheSame(oldItem: CustomizeMyProgramsItemVo, newItem: CustomizeMyProgramsItemVo)= oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: CustomizeMyProgramsItemVo, newItem: CustomizeMyProgramsItemVo)= oldItem == newItem
        }
    }
}
