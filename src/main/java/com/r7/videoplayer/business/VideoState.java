/*
 * The phases a playback session passes through.
 */
package com.r7.videoplayer.business;

public enum VideoState {
    PRE_ROLL,
    CONTENT,
    POST_ROLL
}
