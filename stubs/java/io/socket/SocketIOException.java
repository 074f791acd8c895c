package io.socket;

/**
 * Stand-in for the old socket.io Java client's error (not the library); see {@link SocketIO}.
 */
public class SocketIOException extends Exception {

    public SocketIOException(String message) {
        super(message);
    }

    public SocketIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
