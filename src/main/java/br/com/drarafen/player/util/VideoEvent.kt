/*
 * Defines the closed set of player events that can be passed between Android components as
 * Parcelables. HeartBeat carries one percentage value, and the other five cases are stateless
 * singletons. Each case has its own CREATOR. Its writeToParcel and createFromParcel must write and
 * read the same ints in the same order. For a singleton, the creator discards a placeholder int
 * and returns the existing object.
 */
package br.com.drarafen.player.util

import android.os.Parcel
import android.os.Parcelable

sealed class VideoEvent : Parcelable {
    /**
     * Parcels just the percentage. HeartBeat(75) writes 75, and createFromParcel reads it back as
     * HeartBeat(75), which equals the original because data classes compare by value. No range
     * check is applied, so any Int survives the round trip unchanged.
     */
    data class HeartBeat(val heartbeatPercentage: Int) : VideoEvent() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(heartbeatPercentage)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit a static field of that name on HeartBeat,
         * which is where the Parcelable machinery looks for the creator.
         */
        companion object CREATOR : Parcelable.Creator<HeartBeat> {
            override fun createFromParcel(parcel: Parcel): HeartBeat {
                return HeartBeat(parcel.readInt())
            }

            override fun newArray(size: Int): Array<HeartBeat?> {
                return arrayOfNulls(size)
            }
        }
    }

    object EventStart: VideoEvent() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The 1 carries no meaning on read. The creator must still consume exactly this one
            // int so that later values in the same parcel start at the right position.
            out.writeInt(1)
        }

        class EventStartCreator: Parcelable.Creator<EventStart> {
            override fun createFromParcel(parcel: Parcel): EventStart {
                parcel.readInt()
                // Returns the existing singleton rather than a new instance, so an unparceled
                // EventStart is still === EventStart and matches object branches in when
                // expressions.
                return EventStart
            }

            override fun newArray(size: Int): Array<EventStart?> {
                return arrayOfNulls(size)
            }

        }

        @JvmField
        val CREATOR: Parcelable.Creator<EventStart> = EventStart.EventStartCreator()
    }

    object EventPlay: VideoEvent(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class EventPlayCreator: Parcelable.Creator<EventPlay> {
            override fun createFromParcel(parcel: Parcel): EventPlay {
                parcel.readInt()
                return EventPlay
            }

            override fun newArray(size: Int): Array<EventPlay?> {
                return arrayOfNulls(size)
            }

        }

        @JvmField
        val CREATOR: Parcelable.Creator<EventPlay> = EventPlay.EventPlayCreator()
    }

    object EventPause: VideoEvent() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class EventPauseCreator: Parcelable.Creator<EventPause> {
            override fun createFromParcel(parcel: Parcel): EventPause {
                parcel.readInt()
                return EventPause
            }

            override fun newArray(size: Int): Array<EventPause?> {
                return arrayOfNulls(size)
            }

        }


        @JvmField
        val CREATOR: Parcelable.Creator<EventPause> = EventPause.EventPauseCreator()
    }


    object EventEnd: VideoEvent() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class EventEndCreator: Parcelable.Creator<EventEnd> {
            override fun createFromParcel(parcel: Parcel): EventEnd {
                parcel.readInt()
                return EventEnd
            }

            override fun newArray(size: Int): Array<EventEnd?> {
                return arrayOfNulls(size)
            }

        }

        @JvmField
        val CREATOR: Parcelable.Creator<EventEnd> = EventEnd.EventEndCreator()
    }

    object EventSeek: VideoEvent() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class EventSeekCreator: Parcelable.Creator<EventSeek> {
            override fun createFromParcel(parcel: Parcel): EventSeek {
                parcel.readInt()
                return EventSeek
            }

            override fun newArray(size: Int): Array<EventSeek?> {
                return arrayOfNulls(size)
            }

        }

        @JvmField
        val CREATOR: Parcelable.Creator<EventSeek> = EventSeek.EventSeekCreator()
    }

}
