package io.socket;

/**
 * Stand-in for the old socket.io Java client's acknowledgement (not the library); see
 * {@link SocketIO}.
 */
public interface IOAcknowledge {

    void ack(Object... args);
}
