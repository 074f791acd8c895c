package chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat rooms' socket server (not the real one): on 127.0.0.1 it speaks the line
 * protocol of the io.socket.SocketIO stand-in (one JSON object a line: {"name": E, "args": [...]})
 * and relays each room's messages between the clients that joined it. Test code only.
 *
 * <ul>
 * <li>"join" {room, user}: the client enters the room and gets "history" {"messages": the room's
 * last {@value #HISTORY_SIZE} messages, oldest first}; rooms start with the messages of
 * stubs/server/data/chat.json.</li>
 * <li>"talk" {body, room, correlation_id, user}: a message with a word of {@link #BLACKLIST} gets
 * "censured" and one repeating the client's previous message within {@value #FLOOD_INTERVAL_MS} ms
 * "filtered" (both only to the sender, with the correlation id); any other gets an id and the time,
 * goes to the room's history, to the sender as "success" {id, correlation_id} and to every client
 * in the room as "talk".</li>
 * <li>"disconnect": the client leaves. {@link #shutdown} closes a room: its clients get
 * "shutdown", later joins and messages get nothing.</li>
 * </ul>
 * Start: {@code ChatServer.start(8090)} (in-process, returns the port; a second call for a running
 * port returns at once), or {@code java -cp ... chat.ChatServer [port]}.
 */
public final class ChatServer {

    public static final int HISTORY_SIZE = 20;
    public static final long FLOOD_INTERVAL_MS = 2000;
    public static final Set<String> BLACKLIST = new HashSet<>(Arrays.asList("palavrao", "idiota"));

    private static final String RUNNING_PROPERTY = "chatserver.running.";
    private static final Map<Integer, ChatServer> RUNNING = new HashMap<>();

    private final ServerSocket server;
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    private final Map<String, List<Client>> rooms = new HashMap<>();
    private final Set<String> closed = new HashSet<>();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private long lastId;
    /** Every event received, as "name args", for tests to read what clients sent. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private ChatServer(int port, File data) throws IOException {
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        JsonObject chat = new JsonParser().parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement element : chat.getAsJsonArray("mensagens")) {
            JsonObject message = element.getAsJsonObject().deepCopy();
            long age = message.remove("idade_min").getAsLong();
            message.addProperty("created_at", format.format(new Date(now - age * 60000L)));
            roomHistory(message.get("room").getAsString()).add(message);
            lastId = Math.max(lastId, Long.parseLong(message.get("id").getAsString()));
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "chat-server");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * Starts the server on 127.0.0.1:port (0 picks a free port) and returns the port. A port this
     * JVM already serves (also from another class loader, as Robolectric makes) is returned as is.
     */
    public static synchronized int start(int port) {
        if (RUNNING.containsKey(port)) {
            return port;
        }
        try {
            ChatServer chat = new ChatServer(port, dataFile());
            int bound = chat.server.getLocalPort();
            RUNNING.put(bound, chat);
            System.setProperty(RUNNING_PROPERTY + bound, "true");
            return bound;
        } catch (BindException e) {
            if (System.getProperty(RUNNING_PROPERTY + port) != null) {
                return port;
            }
            throw new IllegalStateException("port " + port + " is taken", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server started on port by this class loader, or null. */
    public static synchronized ChatServer on(int port) {
        return RUNNING.get(port);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("chat server on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /** Closes the room: its clients get "shutdown". */
    public void shutdown(String room) {
        List<Client> clients;
        synchronized (this) {
            closed.add(room);
            clients = new ArrayList<>(roomClients(room));
        }
        for (Client client : clients) {
            client.send("shutdown", new JsonObject());
        }
    }

    private static File dataFile() {
        File file = new File("stubs/server/data/chat.json");
        if (!file.isFile()) {
            try {
                File classes = new File(ChatServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                file = new File(classes, "../../stubs/server/data/chat.json");
            } catch (Exception ignored) {
                // keep the relative path; reading it reports the problem
            }
        }
        return file;
    }

    private void accept() {
        while (true) {
            try {
                final Client client = new Client(server.accept());
                Thread thread = new Thread(client::run, "chat-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private List<JsonObject> roomHistory(String room) {
        List<JsonObject> messages = history.get(room);
        if (messages == null) {
            messages = new ArrayList<>();
            history.put(room, messages);
        }
        return messages;
    }

    private List<Client> roomClients(String room) {
        List<Client> clients = rooms.get(room);
        if (clients == null) {
            clients = new ArrayList<>();
            rooms.put(room, clients);
        }
        return clients;
    }

    private static boolean blacklisted(String body) {
        for (String word : body.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (BLACKLIST.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private final class Client {

        private final Socket socket;
        private Writer writer;
        private String room;
        private String lastBody;
        private long lastTime;

        Client(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    handle(line);
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                leave();
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
        }

        private void handle(String line) {
            JsonObject event;
            JsonObject payload;
            try {
                event = new JsonParser().parse(line).getAsJsonObject();
                JsonElement arg = event.getAsJsonArray("args").get(0);
                // The app sends its JSON as a string argument.
                payload = (arg.isJsonPrimitive() ? new JsonParser().parse(arg.getAsString()) : arg).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String name = event.get("name").getAsString();
            received.add(name + " " + payload);
            if (name.equals("join")) {
                join(payload);
            } else if (name.equals("talk")) {
                talk(payload);
            } else if (name.equals("disconnect")) {
                leave();
            }
        }

        private void join(JsonObject payload) {
            JsonObject answer = new JsonObject();
            synchronized (ChatServer.this) {
                String wanted = payload.has("room") ? payload.get("room").getAsString() : null;
                if (wanted == null || closed.contains(wanted)) {
                    return;
                }
                leave();
                room = wanted;
                roomClients(room).add(this);
                List<JsonObject> messages = roomHistory(room);
                JsonArray last = new JsonArray();
                for (JsonObject message : messages.subList(Math.max(0, messages.size() - HISTORY_SIZE), messages.size())) {
                    last.add(message);
                }
                answer.add("messages", last);
            }
            send("history", answer);
        }

        private void talk(JsonObject payload) {
            String body = payload.has("body") ? payload.get("body").getAsString() : "";
            JsonElement correlation = payload.get("correlation_id");
            List<Client> listeners;
            JsonObject message;
            synchronized (ChatServer.this) {
                if (room == null || closed.contains(room) || body.trim().isEmpty()
                        || !room.equals(payload.has("room") ? payload.get("room").getAsString() : null)) {
                    return;
                }
                long now = System.currentTimeMillis();
                boolean flood = body.equals(lastBody) && now - lastTime < FLOOD_INTERVAL_MS;
                lastBody = body;
                lastTime = now;
                JsonObject receipt = new JsonObject();
                receipt.addProperty("id", String.valueOf(++lastId));
                receipt.add("correlation_id", correlation);
                if (blacklisted(body)) {
                    send("censured", receipt);
                    return;
                }
                if (flood) {
                    send("filtered", receipt);
                    return;
                }
                message = new JsonObject();
                message.add("id", receipt.get("id"));
                message.addProperty("event", "talk");
                message.addProperty("body", body);
                message.addProperty("room", room);
                message.addProperty("created_at", format.format(new Date(now)));
                message.add("correlation_id", correlation);
                message.add("user", payload.get("user"));
                roomHistory(room).add(message);
                listeners = new ArrayList<>(roomClients(room));
                send("success", receipt);
            }
            for (Client client : listeners) {
                client.send("talk", message);
            }
        }

        private void leave() {
            synchronized (ChatServer.this) {
                if (room != null) {
                    roomClients(room).remove(this);
                    room = null;
                }
            }
        }

        synchronized void send(String name, JsonObject arg) {
            JsonObject event = new JsonObject();
            event.add("name", new JsonPrimitive(name));
            JsonArray args = new JsonArray();
            args.add(arg);
            event.add("args", args);
            try {
                writer.write(event.toString());
                writer.write('\n');
                writer.flush();
            } catch (IOException | RuntimeException e) {
                // the client went away; its reading thread ends it
            }
        }
    }
}
