/*
 * Carries the program list between screens as a Parcelable by writing a count followed by each
 * program, then rebuilding the list by reading them back in the same order.
 */
package com.r7.rederecord.channels.detail

import android.os.Parcel
import android.os.Parcelable
import com.r7.rederecord.channels.vo.ProgramVo

data class ChannelDetailArgs(
    val programs: List<ProgramVo>
) : Parcelable {

    override fun describeContents(): Int = DEFAULT_FLAG

    /**
     * For two programs the parcel holds 2, then the fields of the first, then those of the second;
     * createFromParcel relies on this exact layout.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(programs.count())
        programs.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ChannelDetailArgs> {

        private const val DEFAULT_FLAG = 0

        override fun createFromParcel(input: Parcel): ChannelDetailArgs {
            val count = input.readInt()
            val programs: MutableList<ProgramVo> = mutableListOf()
            repeat(count) {
                programs += ProgramVo.CREATOR.createFromParcel(input)
            }
            return ChannelDetailArgs(programs = programs)
        }

        override fun newArray(size: Int): Array<ChannelDetailArgs?> {
            return Array<ChannelDetailArgs?>(size) { null }
        }
    }
}
