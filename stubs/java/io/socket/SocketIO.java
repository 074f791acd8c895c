package io.socket;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the old socket.io Java client (not the library, and not the socket.io wire
 * protocol). It connects over plain TCP to the host and port of the URL it is given (port 80 for
 * http and 443 for https when the URL names none; the path is not used) and speaks a line
 * protocol, so that a small local chat server can relay between clients:
 *
 * <pre>
 * every message, both ways, is one JSON object on one line (UTF-8, ending in '\n'):
 *   {"name": EVENT, "args": [ARG, ...]}           an event; args holds JSON values
 *   {"name": EVENT, "args": [...], "id": N}       an event asking for an acknowledgement
 *   {"ack": N, "args": [ARG, ...]}                the acknowledgement of event N
 * </pre>
 *
 * {@link #emit} writes each argument as the JSON value it is: a JSONObject, JSONArray, Number or
 * Boolean as such, anything else as a JSON string (so a String holding JSON text arrives as a
 * string). A received event calls {@link IOCallback#on} with the args as parsed (JSONObject,
 * JSONArray, String, Number or Boolean), on the socket's reading thread. Events emitted while not
 * connected are kept and sent, in order, once a connection opens. Lines that are not such JSON
 * objects are skipped.
 */
public class SocketIO {

    private static final String TAG = "SocketIO";
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final String host;
    private final int port;
    private final List<String> pending = new ArrayList<>();

    private volatile IOCallback callback;
    /** The socket of the connection being opened or open; null after disconnect(). */
    private Socket socket;
    /** The socket of the open connection, null while not connected. */
    private volatile Socket live;
    private Writer writer;

    public SocketIO(String url) throws MalformedURLException {
        if (url == null) {
            throw new MalformedURLException("null url");
        }
        URL parsed = new URL(url);
        if (parsed.getHost() == null || parsed.getHost().isEmpty()) {
            throw new MalformedURLException("no host in " + url);
        }
        this.host = parsed.getHost();
        this.port = parsed.getPort() != -1 ? parsed.getPort() : parsed.getDefaultPort();
    }

    /**
     * Opens the connection on a new thread; the callback then gets onConnect, the events, and
     * onDisconnect when the connection ends (or onError if it could not open or broke). While a
     * connection is being opened or is open, this only replaces the callback.
     */
    public synchronized void connect(IOCallback callback) {
        this.callback = callback;
        if (socket != null) {
            return;
        }
        final Socket s = new Socket();
        socket = s;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection(s);
            }
        }, "SocketIO " + host + ":" + port);
        thread.setDaemon(true);
        thread.start();
    }

    /** Connects again with the last callback, if not connected. */
    public synchronized void reconnect() {
        if (live == null && callback != null) {
            connect(callback);
        }
    }

    public boolean isConnected() {
        return live != null;
    }

    public void emit(String event, Object... args) {
        JSONObject message = new JSONObject();
        try {
            message.put("name", event);
            message.put("args", toJsonArray(args));
        } catch (JSONException e) {
            Log.w(TAG, "cannot encode " + event, e);
            return;
        }
        send(message.toString());
    }

    /** Closes the connection; the callback gets onDisconnect if it was connected. */
    public void disconnect() {
        Socket s;
        synchronized (this) {
            s = socket;
            socket = null;
            pending.clear();
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    private void runConnection(Socket s) {
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            synchronized (this) {
                if (socket != s) {
                    throw new IOException("disconnected while connecting");
                }
                writer = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                live = s;
                List<String> queued = new ArrayList<>(pending);
                pending.clear();
                for (String line : queued) {
                    send(line);
                }
            }
            callback.onConnect();
            String line;
            while ((line = reader.readLine()) != null) {
                dispatch(line);
            }
            closed(s, null);
        } catch (IOException e) {
            closed(s, e);
        }
    }

    private void closed(Socket s, IOException error) {
        boolean wasConnected;
        boolean closedByDisconnect;
        synchronized (this) {
            closedByDisconnect = socket != s;
            wasConnected = live == s;
            if (wasConnected) {
                live = null;
                writer = null;
            }
            if (socket == s) {
                socket = null;
            }
        }
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
        IOCallback cb = callback;
        if (cb == null) {
            return;
        }
        // A connection closed through disconnect() ends without an error.
        if (error != null && !closedByDisconnect) {
            cb.onError(new SocketIOException("connection to " + host + ":" + port + " failed", error));
        }
        if (wasConnected) {
            cb.onDisconnect();
        }
    }

    private void dispatch(String line) {
        JSONObject message;
        try {
            message = new JSONObject(line);
        } catch (JSONException e) {
            Log.w(TAG, "skipping line that is no JSON object: " + line);
            return;
        }
        String name = message.optString("name", null);
        if (name == null) {
            return;
        }
        JSONArray array = message.optJSONArray("args");
        Object[] args = new Object[array == null ? 0 : array.length()];
        for (int i = 0; i < args.length; i++) {
            args[i] = array.opt(i);
        }
        IOAcknowledge ack = null;
        if (message.has("id")) {
            final Object id = message.opt("id");
            ack = new IOAcknowledge() {
                @Override
                public void ack(Object... ackArgs) {
                    JSONObject reply = new JSONObject();
                    try {
                        reply.put("ack", id);
                        reply.put("args", toJsonArray(ackArgs));
                    } catch (JSONException e) {
                        Log.w(TAG, "cannot encode ack", e);
                        return;
                    }
                    send(reply.toString());
                }
            };
        }
        IOCallback cb = callback;
        if (cb != null) {
            cb.on(name, ack, args);
        }
    }

    private void send(String line) {
        synchronized (this) {
            if (live == null || writer == null) {
                pending.add(line);
                return;
            }
            try {
                writer.write(line);
                writer.write('\n');
                writer.flush();
            } catch (IOException e) {
                Log.w(TAG, "write failed", e);
                pending.add(line);
            }
        }
    }

    private static JSONArray toJsonArray(Object[] args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof JSONObject || arg instanceof JSONArray || arg instanceof Number
                        || arg instanceof Boolean) {
                    array.put(arg);
                } else {
                    array.put(arg == null ? JSONObject.NULL : String.valueOf(arg));
                }
            }
        }
        return array;
    }
}
