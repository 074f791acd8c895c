package com.r7.rederecord.voting;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import contentserver.ContentServer;

/**
 * The content server's port held by a socket that drops every connection (the app's requests
 * fail), until close() starts the content server there again.
 */
public final class ServerDown implements Closeable {

    public static final int PORT = 8089;

    private final ServerSocket socket = new ServerSocket();

    private final Thread dropper;

    public ServerDown() throws IOException {
        ContentServer.stop(PORT);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        dropper = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket s = socket.accept()) {
                    s.setSoLinger(true, 0);
                } catch (IOException e) {
                    // closed
                }
            }
        });
        dropper.setDaemon(true);
        dropper.start();
    }

    @Override
    public void close() throws IOException {
        socket.close();
        // the port is let go once the thread blocked in accept() has left it
        try {
            dropper.join(10000);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        ContentServer.start(PORT);
    }
}
