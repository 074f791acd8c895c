/*
 * Carries a version number and the list of about-screen rows through an Intent as one Parcelable.
 * writeToParcel writes the version, the item count and then each item. CREATOR reads them back in
 * that same order, so the two sides must change together.
 */
package br.com.drarafen.aboutapp

import android.os.Parcel
import android.os.Parcelable

internal class AboutItemsWrapper(
    val version: Int,
    val items: List<BaseAboutAppModel>
) : Parcelable {
    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(version)
        dest.writeInt(items.size)
        // writeParcelable stores each item's class name ahead of its fields, which lets
        // readParcelable below find the matching subclass CREATOR.
        items.forEach { dest.writeParcelable(it, flags) }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AboutItemsWrapper> = object : Parcelable.Creator<AboutItemsWrapper> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): AboutItemsWrapper {
                return AboutItemsWrapper(
                    source.readInt(),
                    ArrayList<BaseAboutAppModel?>().apply {
                        // Repeats once per item, using the size written by writeToParcel. For two
                        // items, the parcel holds the version, 2, then two parcelled items.
                        repeat(source.readInt()) {
                            add(
                                source.readParcelable<BaseAboutAppModel>(AboutItemsWrapper::class.java.classLoader)
                            )
                        }
                    } as List<BaseAboutAppModel>
                )
            }

            override fun newArray(size: Int): Array<AboutItemsWrapper?> { return arrayOfNulls(size) }
        }
    }
}
