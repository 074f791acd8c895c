package com.google.android.gms.plus.model.people;

/**
 * Stand-in for the Google+ person of play-services-plus (not the library): the profile fields this
 * app reads.
 */
public interface Person {

    String getId();

    String getDisplayName();

    Image getImage();

    interface Image {

        String getUrl();
    }
}
