package com.r7.rederecord.channels;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import contentserver.ContentServer;

/** The content stand-in the screens load from, and their off-main-thread calls. */
public final class Screens {

    private Screens() {
    }

    public static void serverUp() {
        // the app's URL names one port: wait while another test run on this machine holds it
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                ContentServer.start();
                return;
            } catch (IllegalStateException taken) {
                if (System.currentTimeMillis() > end) {
                    throw taken;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Runs a blocking call off the main thread, as the screens do. */
    public static <T> T off(Callable<T> call) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get();
        } finally {
            worker.shutdown();
        }
    }
}
