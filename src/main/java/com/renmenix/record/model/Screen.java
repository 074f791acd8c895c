/*
 * Screen kinds: photo approval, loading, image, text, vote and vote elapsed.
 */
package com.renmenix.record.model;

public enum Screen {
    PHOTO_APPROVAL, LOADING, IMAGE, TEXT, VOTE, VOTE_ELAPSED
}
