/*
 * Defines the row types the about screen can show. An abstract base holds a title resource, an
 * optional subtitle resource, optional value text and an arrow flag, and nested subclasses fix or
 * supply those values. Each subclass parcels only its own constructor arguments and rebuilds
 * itself through its constructor, so the base fields are restored by that constructor rather than
 * read from the parcel.
 */
package br.com.drarafen.aboutapp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import com.r7.rederecord.R

internal abstract class BaseAboutAppModel(
    @StringRes open val titleRes: Int,
    @StringRes open val subtitleRes: Int? = null,
    open val value: String? = null,
    open val showArrowRight: Boolean = true
) : Parcelable {

    /**
     * A row with no arrow that shows the given version string as its value.
     */
    data class AppVersion(
        val version: String
    ) : BaseAboutAppModel(
        titleRes = R.string.app_version,
        value = version,
        showArrowRight = false
    ) {

        override fun describeContents(): Int { return 0 }
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeString(version) }
        companion object {
            @JvmField val CREATOR: Parcelable.Creator<AppVersion> = object : Parcelable.Creator<AppVersion> {
                // The non-null assertion matches writeToParcel, which always writes the non-null
                // version.
                override fun createFromParcel(source: Parcel): AppVersion { return AppVersion(source.readString()!!) }
                override fun newArray(size: Int): Array<AppVersion?> { return arrayOfNulls(size) }
            }
        }
    }

    object OpenSourceLicenses : BaseAboutAppModel(
        titleRes = R.string.title_opensource_licenses,
        subtitleRes = R.string.subtitle_opensource_licenses
    ) {

        override fun describeContents(): Int { return 0 }
        /**
         * A placeholder int is written here and read back and discarded by createFromParcel, so
         * the parcel layout stays matched. The singleton itself is returned, not a copy.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeInt(1) }

        @JvmField val CREATOR: Parcelable.Creator<OpenSourceLicenses> = object : Parcelable.Creator<OpenSourceLicenses> {
            override fun createFromParcel(source: Parcel): OpenSourceLicenses { source.readInt(); return OpenSourceLicenses }
            override fun newArray(size: Int): Array<OpenSourceLicenses?> { return arrayOfNulls(size) }
        }
    }

    /**
     * Takes the base defaults: no subtitle, no value, and an arrow shown.
     */
    object NotificationOptions : BaseAboutAppModel(
        titleRes = R.string.title_notification_options
    ) {

        override fun describeContents(): Int { return 0 }
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeInt(1) }

        @JvmField val CREATOR: Parcelable.Creator<NotificationOptions> = object : Parcelable.Creator<NotificationOptions> {
            override fun createFromParcel(source: Parcel): NotificationOptions { source.readInt(); return NotificationOptions }
            override fun newArray(size: Int): Array<NotificationOptions?> { return arrayOfNulls(size) }
        }
    }

    data class WebLink(
        @StringRes val title: Int,
        @StringRes val subtitle: Int?,
        val url: String,
        override val showArrowRight: Boolean
    ) : BaseAboutAppModel(
        titleRes = title,
        subtitleRes = subtitle,
        showArrowRight = showArrowRight
    ) {
        override fun describeContents(): Int { return 0 }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(title)
            // A nullable subtitle is encoded as a flag followed by the value when present. A null
            // subtitle gives [title, 0, url, arrow], and a set one gives [title, 1, res, url,
            // arrow].
            if (subtitle == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(subtitle)
            }
            dest.writeString(url)
            // Booleans are stored as ints: 1 for true, 0 for false.
            dest.writeInt(if (showArrowRight) 1 else 0)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<WebLink> = object : Parcelable.Creator<WebLink> {
                override fun createFromParcel(source: Parcel): WebLink {
                    // Kotlin evaluates the named arguments in the order written, which matches the
                    // write order, so the flag is read before the optional subtitle.
                    return WebLink(
                        title = source.readInt(),
                        subtitle = if (source.readInt() == 0) null else source.readInt(),
                        url = source.readString()!!,
                        showArrowRight = source.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<WebLink?> { return arrayOfNulls(size) }
            }
        }
    }

    /**
     * menuOptions pairs an AppCompatDelegate night-mode constant with the string resource used as
     * its label.
     */
    data class DarkModeThemeOptions(
        @StringRes val title: Int,
        @StringRes val subtitle: Int?,
        val menuOptions: List<Pair<Int, Int>>
    ) : BaseAboutAppModel(
        titleRes = title,
        subtitleRes = subtitle
    ) {

        /**
         * The no-arg constructor builds the standard three choices: follow system, dark and light.
         */
        constructor() : this(
            title = R.string.title_dark_theme_options,
            subtitle = null,
            menuOptions = listOf(
                Pair(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, R.string.follow_system),
                Pair(AppCompatDelegate.MODE_NIGHT_YES, R.string.darkmode),
                Pair(AppCompatDelegate.MODE_NIGHT_NO, R.string.lightmode)
            )
        )

        override fun describeContents(): Int { return 0 }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(title)
            if (subtitle == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(subtitle)
            }
            dest.writeInt(menuOptions.size)
            // Each kotlin.Pair is written with writeSerializable, since Pair implements
            // Serializable.
            menuOptions.forEach(dest::writeSerializable)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<DarkModeThemeOptions> = object : Parcelable.Creator<DarkModeThemeOptions> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(source: Parcel): DarkModeThemeOptions {
                    return DarkModeThemeOptions(
                        title = source.readInt(),
                        subtitle = if (source.readInt() == 0) null else source.readInt(),
                        menuOptions = ArrayList<Pair<Int, Int>>().apply {
                            // Reads back as many pairs as the count written above, casting each
                            // deserialized object to Pair<Int, Int>.
                            repeat(source.readInt()) { add(source.readSerializable() as Pair<Int, Int>) }
                        }
                    )
                }

                override fun newArray(size: Int): Array<DarkModeThemeOptions?> { return arrayOfNulls(size) }
            }
        }
    }
}
