/*
 * Gson fills one app link from JSON, and any key that is absent leaves its field null.
 */
package com.r7.rederecord.moreapps.model.entity

import com.google.gson.annotations.SerializedName

class R7AppLink {
    @SerializedName("name")
    var name: String? = null

    /**
     * The Android-specific JSON keys are mapped onto shorter property names.
     */
    @SerializedName("androidUrl")
    var url: String? = null

    @SerializedName("androidLogo")
    var image: String? = null
}
