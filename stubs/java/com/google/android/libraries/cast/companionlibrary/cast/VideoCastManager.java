package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Cast companion library's video cast manager (not the library). This host finds
 * no Cast devices: the manager never connects, so consumers are kept but never called, and the
 * cast button's menu item stays hidden, as a route button hides itself with no route to offer.
 */
public class VideoCastManager {

    private static VideoCastManager instance;

    /** The media handed to the Cast device so far (none: there is no device to hand it to). */
    public final List<MediaInfo> loaded = new CopyOnWriteArrayList<>();
    /** The consumers added so far. */
    public final List<VideoCastConsumerImpl> consumers = new CopyOnWriteArrayList<>();
    private int uiCounter;

    private VideoCastManager() {
    }

    public static synchronized VideoCastManager getInstance() {
        if (instance == null) {
            instance = new VideoCastManager();
        }
        return instance;
    }

    public void addVideoCastConsumer(VideoCastConsumerImpl consumer) {
        if (consumer != null && !consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    /** Counts a visible screen; device discovery would run while the count is above zero. */
    public synchronized void incrementUiCounter() {
        uiCounter++;
    }

    public synchronized void decrementUiCounter() {
        uiCounter--;
    }

    public void removeVideoCastConsumer(VideoCastConsumerImpl consumer) {
        consumers.remove(consumer);
    }

    public synchronized int getUiCounter() {
        return uiCounter;
    }

    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("No menu item with id " + menuResourceId);
        }
        item.setVisible(false);
        return item;
    }

    /** Never: this host finds no Cast device to connect to. */
    public boolean isConnected() {
        return false;
    }

    /** Hands the media to the connected device, whose remote controls then show. */
    public void startVideoCastControllerActivity(Context context, MediaInfo mediaInfo, int position, boolean shouldStart) {
        if (!isConnected()) {
            throw new IllegalStateException("No Cast device connected");
        }
        loaded.add(mediaInfo);
    }
}
