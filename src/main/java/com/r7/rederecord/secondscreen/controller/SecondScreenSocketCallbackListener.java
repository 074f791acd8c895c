package com.r7.rederecord.secondscreen.controller;

import android.util.Log;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIOException;

import org.json.JSONObject;

/**
 * Implementação de um listener para tratar callbacks do socket de interação
 * da second screen.
 * Nesta implementação, estamos redirecionando para o controller da second screen
 */
public class SecondScreenSocketCallbackListener implements IOCallback {

	/** <b>TAG</b>: TAG de logs. */
    private static final String TAG = SecondScreenSocketCallbackListener.class.getSimpleName();
    
    /** <b>controller</b>: referência de controller para callbacks. */
    private SecondScreenRoomController controller;
    
    /** <b>message</b>: join message */
    private String message;
    
    /**
     * Construtor passando controller e mensagem de join
     */
    public SecondScreenSocketCallbackListener(SecondScreenRoomController controller, String message) {
    	// Holds the join message; nothing is sent until the connection is established.
    	this.controller = controller;
    	this.message = message;
    }
    
	/**
     * Called when the server sent a JSON message.
     *
     * @param json the JSON object which can be analyzed.
     * @param ack an acknowledge object to acknowledge a message back
     */
	@Override
	public void onMessage(JSONObject json, IOAcknowledge ack) {
	}

	/**
     * Called when the server sent a raw message in the form of a {@link String}.
     *
     * @param data the message as a {@link String}.
     * @param ack an acknowledge object to acknowledge a message back
     */
	@Override
	public void onMessage(String data, IOAcknowledge ack) {
	}

	/**
     * Called when some error occurs.
     *
     * @param socketIOException the {@link SocketIOException} describing the error.
     */
	@Override
	public void onError(SocketIOException socketIOException) {
		// Only the exception's cause is logged, and it can be null; reacting to the error is left
		// to the controller.
		Log.i(TAG, "Socket connection error", socketIOException.getCause());
		
		controller.handleError();
	}

	/**
     * Called when the connection has been finally closed.
     */
	@Override
	public void onDisconnect() {
		Log.i(TAG, "Socket connection finished.");
		
		controller.handleDisconnect();
	}

	/**
     * Called when the connection has been established.
     */
	@Override
	public void onConnect() {
		Log.i(TAG, "Socket connection established");
		
		// Joins on every established connection with the same message, so the room is joined again
		// after any new connect.
		controller.joinRoom(message);
	}

	/**
     * Called when the server emitted some event.
     *
     * @param event
     *            the name of the emitted event
     * @param ack
     *            an acknowledge object to acknowledge a message back
     * @param args
     *            the arguments sent along with the event; the first one is forwarded to the controller
     */
	@Override
	public void on(String event, IOAcknowledge ack, Object... args) {
		// Every server event must carry at least one argument; only the first is forwarded,
		// converted with toString, with the event name.
		controller.handleMessage(event, args[0].toString());
	}

}
