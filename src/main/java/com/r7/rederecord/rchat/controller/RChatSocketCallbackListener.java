/*
 * Bridges socket.io callbacks to an RChatRoomController. When the socket connects it asks the
 * controller to join a room, using the message given to the constructor. Named events go to
 * handleMessage as text, and disconnects and errors go to the controller's own handlers. Plain
 * string and JSON messages are ignored.
 */
package com.r7.rederecord.rchat.controller;

import android.util.Log;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIOException;

import org.json.JSONObject;

public class RChatSocketCallbackListener implements IOCallback {
	
	private static final String TAG = RChatSocketCallbackListener.class.getSimpleName();
	private RChatRoomController controller;
	private String message;

	@Override
	public void on(String event, IOAcknowledge ack, Object... args) {
		// Only the first argument is passed on, converted with toString; any further arguments are
		// dropped.
		this.controller.handleMessage(event, args[0].toString());
	}

	@Override
	public void onMessage(String data, IOAcknowledge ack) {
		
	}
	
	@Override
	public void onMessage(JSONObject json, IOAcknowledge ack) {

	}
	
	public RChatSocketCallbackListener(RChatRoomController controller,String message) {
		this.controller = controller;
		this.message = message;
	}

	@Override
	public void onConnect() {
		Log.i(TAG, "Socket connection established");
		// The room is joined only once the connection exists, so a join is never sent on a socket
		// that is not yet open.
		this.controller.joinRoom(message);
	}

	@Override
	public void onDisconnect() {
		Log.i(TAG, "Socket connection finished.");
		this.controller.handleDisconnect();
	}

	@Override
	public void onError(SocketIOException e) {
		Log.i(TAG, "Socket connection error", e.getCause());
		this.controller.handleError();
	}

}
