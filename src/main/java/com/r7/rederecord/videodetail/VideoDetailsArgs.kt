/*
 * Parcelable payload the activity reads from its launching Intent; the three nullable fields may
 * be absent.
 */
package com.r7.rederecord.videodetail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoDetailsArgs(
    val id: String,
    val title: String,
    val url: String,
    val description: String,
    val imageUrl: String,
    val datePublished: String,
    val programName: String,
    val mediaHls: String?,
    val ratingAge: String?,
    val ratingDescription: String?
) : Parcelable
