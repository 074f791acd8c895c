/*
 * Answers HTTP requests on loopback with JSON, JavaScript or PNG bodies, each built per request
 * from data files read once in the constructor and from maps of view hits, issued captchas, votes
 * and followed programs that later requests change. handle passes every request to route, which
 * picks a builder by method and path; a Failure becomes its own status and any other
 * RuntimeException a 500, both with an "erro" body. json then puts the request's Host in place of
 * each "{base}" in the serialized text. A vote is counted only after /captcha/a has issued the
 * captcha it quotes.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the content API that the app reads (the real one can't be had): a small HTTP server
 * on 127.0.0.1 that computes each answer from the request and the data files in stubs/server/data
 * (filter, page, look up, check, count). Test code only; no app classes.
 *
 * <p>Start: {@code ContentServer.start(8089)} (in-process, returns the port; a second call for a
 * running port returns at once), or {@code java -cp ... contentserver.ContentServer [port]}. The
 * port defaults to the system property {@value #PORT_PROPERTY}, else 8089; the data folder to
 * {@value #DATA_PROPERTY}, else stubs/server/data. {base} in the data becomes the address the
 * request came to (its Host header).
 *
 * <p>JSON field names assumed for entity classes that the first commit lacks (their writers match
 * these):
 * <ul>
 * <li>BlockVersion (/v1/rederecord-videos/bloqueio/android): "version", "actualVersion",
 * "blocked" (updateDate is set by the app).</li>
 * <li>home Header (snippet 562a60d0...): "header_id" (agora_na_tv, populares, todos,
 * meus_programas), "image".</li>
 * <li>Channel: "titulo", "imagem", "programas" (first the channel's "Todos" entry: "id", "titulo",
 * "categoria"); ChannelProgram: "id", "titulo", "categoria", "id_editoria", "imagem", "logo".</li>
 * <li>grid DayEntity: "data" (dd/MM/yyyy), "dia_semana" ("Hoje" for today), "programas"; the
 * grid is the current week from Monday to Sunday;
 * ScheduleEntity: "data", "dia_semana", "horarios" (["22h30"]).</li>
 * <li>LiveRestClient: {@code @GET("/v1/rederecord-videos/aovivo") List<Live> getLives()}, a JSON
 * array of Live.</li>
 * <li>rchat RoomEntity: "id", "nome", "horario", "logo"; MessagePaginationEntity: "total" (older
 * messages left after this page), "messages" (newest first); MessageResponseEntity: "id",
 * "event", "body", "room", "created_at" (yyyy-MM-dd'T'HH:mm:ss, UTC), "user" {"nickname",
 * "social_id"}.</li>
 * <li>sociallib R7User (read with LOWER_CASE_WITH_UNDERSCORES): "id", "name", "first_name",
 * "email", "provider" (LoginProviders name: FACEBOOK, GOOGLE_PLUS, TWITTER), inside
 * {"user": ...}.</li>
 * <li>String resources of other parts that name this server: tholus_url
 * (/tholus/hit?videoId=&title=&appId=) and EMPTY_ADV_IMAGE_URL (/adv/NAME.png).</li>
 * <li>No answer is wrapped in a "data" envelope, so ItemTypeAdapterFactory passes them on
 * unchanged.</li>
 * </ul>
 */
public final class ContentServer {

    public static final String PORT_PROPERTY = "contentserver.port";
    public static final String DATA_PROPERTY = "contentserver.data";
    private static final String RUNNING_PROPERTY = "contentserver.running.";
    private static final String CAPTCHA_PROPERTY = "contentserver.captcha.last";

    private static final Map<Integer, ContentServer> RUNNING = new HashMap<>();

    private static final String[] DAY_KEYS = {"dom", "seg", "ter", "qua", "qui", "sex", "sab"};
    private static final String[] DAY_LABELS = {"Domingo", "Segunda", "Ter\u00e7a", "Quarta", "Quinta",
            "Sexta", "S\u00e1bado"};
    private static final int MOST_VIEWED_PAGE_SIZE = 10;
    private static final long CAPTCHA_LIFETIME_MS = 10 * 60 * 1000L;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final long startedAt = System.currentTimeMillis();
    private final HttpServer http;

    private final Map<String, JsonObject> programs = new LinkedHashMap<>();
    private final JsonArray channels;
    private final List<JsonObject> videos = new ArrayList<>();
    private final JsonObject snippets;
    private final JsonObject versions;
    private final JsonArray apps;
    private final JsonArray lives;
    private final Map<Integer, JsonObject> forms = new LinkedHashMap<>();
    private final JsonArray users;
    private final String userKey;
    private final List<JsonObject> messages = new ArrayList<>();
    private final String chatKey;

    /** Views counted by /tholus/hit, per original_id. */
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    /** Issued captchas by their "hard" token. */
    private final Map<String, String[]> captchas = new ConcurrentHashMap<>();
    /** Votes per voting id, per alternative id. */
    private final Map<Integer, Map<Integer, Integer>> votes = new ConcurrentHashMap<>();
    /** Followed program ids per user id. */
    private final Map<String, Set<String>> preferences = new ConcurrentHashMap<>();

    private ContentServer(int port, File dataDir) throws IOException {
        for (JsonElement p : read(dataDir, "programs.json").getAsJsonArray("programas")) {
            programs.put(p.getAsJsonObject().get("id").getAsString(), p.getAsJsonObject());
        }
        channels = read(dataDir, "channels.json").getAsJsonArray("canais");
        for (JsonElement v : read(dataDir, "videos.json").getAsJsonArray("videos")) {
            videos.add(v.getAsJsonObject());
        }
        snippets = read(dataDir, "snippets.json");
        versions = read(dataDir, "versions.json");
        apps = read(dataDir, "apps.json").getAsJsonArray("apps");
        lives = read(dataDir, "lives.json").getAsJsonArray("lives");
        for (JsonElement f : read(dataDir, "voting.json").getAsJsonArray("formularios")) {
            forms.put(f.getAsJsonObject().get("id").getAsInt(), f.getAsJsonObject());
        }
        JsonObject userData = read(dataDir, "users.json");
        userKey = userData.get("api_key").getAsString();
        users = userData.getAsJsonArray("usuarios");
        for (JsonElement u : users) {
            Set<String> followed = new LinkedHashSet<>();
            for (JsonElement id : u.getAsJsonObject().getAsJsonArray("programas")) {
                followed.add(id.getAsString());
            }
            preferences.put(string(u.getAsJsonObject(), "id"), followed);
        }
        JsonObject chat = read(dataDir, "chat.json");
        chatKey = chat.get("api_key").getAsString();
        for (JsonElement m : chat.getAsJsonArray("mensagens")) {
            messages.add(m.getAsJsonObject());
        }

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
    }

    /** Starts the server on the port of {@value #PORT_PROPERTY}, else 8089. */
    public static int start() {
        return start(Integer.getInteger(PORT_PROPERTY, 8089));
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
            ContentServer server = new ContentServer(port, dataDir());
            // The dispatcher thread takes its daemon flag from the thread that starts it: a
            // daemon, so a test JVM can end with the server still running.
            Thread starter = new Thread(server.http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            int bound = server.http.getAddress().getPort();
            RUNNING.put(bound, server);
            System.setProperty(RUNNING_PROPERTY + bound, "true");
            return bound;
        } catch (BindException e) {
            if (System.getProperty(RUNNING_PROPERTY + port) != null) {
                return port;
            }
            throw new IllegalStateException("port " + port + " is taken", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop(int port) {
        ContentServer server = RUNNING.remove(port);
        if (server != null) {
            server.http.stop(0);
            System.clearProperty(RUNNING_PROPERTY + port);
        }
    }

    /** The code drawn in the captcha issued last (what a person would read off the image). */
    public static String lastCaptchaCode() {
        return System.getProperty(CAPTCHA_PROPERTY);
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, 8089));
        System.out.println("content server on http://127.0.0.1:" + port + " (data: " + dataDir() + ")");
        // The request threads are daemons: keep the JVM up until it is killed.
        Object forever = new Object();
        synchronized (forever) {
            try {
                forever.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static File dataDir() {
        String configured = System.getProperty(DATA_PROPERTY);
        if (configured != null) {
            return new File(configured);
        }
        File dir = new File("stubs/server/data");
        if (!dir.isDirectory()) {
            // Run from elsewhere: the classes sit in target/test-classes of the project.
            try {
                File classes = new File(ContentServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                dir = new File(classes, "../../stubs/server/data");
            } catch (Exception ignored) {
                // keep the relative path; reading it reports the problem
            }
        }
        return dir;
    }

    private static JsonObject read(File dir, String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return new JsonParser().parse(text).getAsJsonObject();
    }

    // ---------------------------------------------------------------- dispatch

    private static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
    }

    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String base = "http://" + (exchange.getRequestHeaders().getFirst("Host") != null
                    ? exchange.getRequestHeaders().getFirst("Host")
                    : "127.0.0.1:" + http.getAddress().getPort());
            reply = route(exchange, base);
        } catch (Failure f) {
            reply = json(error(f.getMessage()), "");
            reply.status = f.status;
        } catch (RuntimeException e) {
            reply = json(error(String.valueOf(e)), "");
            reply.status = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        byte[] body = reply.body == null ? new byte[0] : reply.body;
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply route(HttpExchange exchange, String base) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        Matcher m;

        if ("POST".equals(method)) {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (path.equals("/voting/votes")) {
                return vote(params(body), base);
            }
            if (path.equals("/rederecord-videos/usuario/preferencias/programas")) {
                return json(changePreferences(body), base);
            }
            throw new Failure(404, "no such path: POST " + path);
        }
        if (!"GET".equals(method)) {
            throw new Failure(405, "method not allowed: " + method);
        }

        String api = "/v1/rederecord-videos";
        if (path.equals(api + "/canais/mobile")) {
            return json(channels(), base);
        }
        if (path.equals(api + "/programacao")) {
            JsonObject grid = new JsonObject();
            grid.add("grade", week());
            return json(grid, base);
        }
        if ((m = match("/v1/rederecord-videos/programa/mobile/([^/]+)", path)).matches()) {
            return json(programPage(decode(m.group(1))), base);
        }
        if (path.equals(api + "/videos")) {
            return json(videoList(query), base);
        }
        if (path.equals(api + "/videos/programas")) {
            return json(videosOfPrograms(query), base);
        }
        if ((m = match("/v1/rederecord-videos/video/([^/]+)", path)).matches()) {
            return json(video(findVideo(decode(m.group(1)))), base);
        }
        if ((m = match("/v1/rederecord-videos/maisvistos/([^/]+)", path)).matches()) {
            return json(mostViewed(decode(m.group(1))), base);
        }
        if (path.equals(api + "/bloqueio/android")) {
            return json(versionBlock(query.get("versao")), base);
        }
        if (path.equals(api + "/aovivo")) {
            return json(liveList(), base);
        }
        if (path.equals(api + "/chat/salas-abertas")) {
            return json(chatRooms(), base);
        }
        if (path.equals(api + "/chat/feed")) {
            return json(chatFeed(query, exchange.getRequestHeaders().getFirst("X-R7-APIKEY")), base);
        }
        if (path.equals("/v1/apps")) {
            JsonObject answer = new JsonObject();
            answer.add("apps", apps);
            return json(answer, base);
        }
        if (path.equals("/rederecord-videos/usuario/provider")) {
            return json(userByToken(query, exchange.getRequestHeaders().getFirst("X-Api-Key")), base);
        }
        if ((m = match("/rederecord-videos/usuario/([^/]+)/preferencias/programas", path)).matches()) {
            return json(preferencesOf(decode(m.group(1))), base);
        }
        if ((m = match("/snippet/([^/]+)", path)).matches()) {
            return json(snippet(decode(m.group(1))), base);
        }
        if ((m = match("/form/([^/]+)", path)).matches()) {
            return votingForm(decode(m.group(1)), query.get("callback"), base);
        }
        if (path.equals("/captcha/a")) {
            return json(captcha(exchange.getRemoteAddress().getAddress().getHostAddress()), base);
        }
        if (path.equals("/voting/votes")) {
            return json(voteCount(query.get("idVoting")), base);
        }
        if ((m = match("/(img|adv)/([A-Za-z0-9_.-]+)\\.png", path)).matches()) {
            return image(m.group(2), query);
        }
        if (path.equals("/tholus/hit")) {
            return json(viewHit(query), base);
        }
        throw new Failure(404, "no such path: " + path);
    }

    private static Matcher match(String regex, String path) {
        return Pattern.compile(regex).matcher(path);
    }

    private Reply json(JsonElement element, String base) {
        Reply reply = new Reply();
        reply.body = gson.toJson(element).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("erro", message);
        return error;
    }

    // ---------------------------------------------------------------- channels, grid, programs

    private JsonObject channels() {
        JsonArray list = new JsonArray();
        for (JsonElement c : channels) {
            JsonObject channel = c.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("titulo", string(channel, "titulo"));
            out.addProperty("imagem", "{base}/img/canal-" + string(channel, "id") + ".png");
            JsonArray progs = new JsonArray();
            for (JsonElement id : channel.getAsJsonArray("programas")) {
                if (id.isJsonObject()) {
                    progs.add(id); // the channel's "Todos" entry, as the data gives it
                    continue;
                }
                JsonObject p = program(id.getAsString());
                JsonObject cp = new JsonObject();
                cp.addProperty("id", string(p, "id"));
                cp.addProperty("titulo", string(p, "nome"));
                cp.addProperty("categoria", string(p, "categoria"));
                cp.addProperty("id_editoria", string(p, "id_editoria"));
                cp.addProperty("imagem", "{base}/img/prog-" + string(p, "id") + ".png");
                cp.addProperty("logo", "{base}/img/logo-" + string(p, "id") + ".png");
                progs.add(cp);
            }
            out.add("programas", progs);
            list.add(out);
        }
        JsonObject answer = new JsonObject();
        answer.add("canais", list);
        return answer;
    }

    private JsonObject program(String id) {
        JsonObject p = programs.get(id);
        if (p == null) {
            throw new Failure(404, "no program " + id);
        }
        return p;
    }

    /** Hours at which program p starts on a day (Calendar.DAY_OF_WEEK), sorted. */
    private static List<String> hoursOn(JsonObject p, int dayOfWeek) {
        List<String> hours = new ArrayList<>();
        for (JsonElement g : p.getAsJsonArray("grade")) {
            JsonObject showing = g.getAsJsonObject();
            for (String day : string(showing, "dias").split(",")) {
                if (day.trim().equals(DAY_KEYS[dayOfWeek - 1])) {
                    hours.add(string(showing, "horario"));
                }
            }
        }
        hours.sort(null);
        return hours;
    }

    private static Calendar day(int offsetFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offsetFromToday);
        return day;
    }

    private static String dayLabel(int offsetFromToday) {
        return offsetFromToday == 0 ? "Hoje" : DAY_LABELS[day(offsetFromToday).get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String date(Calendar day) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime());
    }

    /** Days from today to this week's Monday (0 on a Monday, -6 on a Sunday). */
    private static int monday() {
        return -((day(0).get(Calendar.DAY_OF_WEEK) + 5) % 7);
    }

    /**
     * The current week, Monday to Sunday (the order the grid screens' tabs take); each day lists
     * the programs of its weekday by start hour.
     */
    private JsonArray week() {
        JsonArray days = new JsonArray();
        for (int offset = monday(); offset < monday() + 7; offset++) {
            Calendar day = day(offset);
            List<JsonObject> showings = new ArrayList<>();
            for (JsonObject p : programs.values()) {
                for (String hour : hoursOn(p, day.get(Calendar.DAY_OF_WEEK))) {
                    showings.add(gridProgram(p, hour));
                }
            }
            showings.sort(Comparator.comparing(s -> string(s, "horario")));
            JsonArray list = new JsonArray();
            showings.forEach(list::add);
            JsonObject out = new JsonObject();
            out.addProperty("data", date(day));
            out.addProperty("dia_semana", dayLabel(offset));
            out.add("programas", list);
            days.add(out);
        }
        return days;
    }

    private static JsonObject gridProgram(JsonObject p, String hour) {
        String id = string(p, "id");
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("nome", string(p, "nome"));
        out.addProperty("titulo", string(p, "nome"));
        out.addProperty("horario", hour);
        out.addProperty("categoria", string(p, "categoria"));
        out.addProperty("imgprog", "{base}/img/prog-" + id + ".png");
        out.addProperty("logo", "{base}/img/logo-" + id + ".png");
        out.addProperty("fonte", "Record TV");
        out.addProperty("descricao", string(p, "descricao"));
        out.addProperty("linha_fina", string(p, "linha_fina"));
        out.add("id_estados", p.has("id_estados") ? p.get("id_estados") : new JsonArray());
        out.addProperty("id_editoria", string(p, "id_editoria"));
        out.addProperty("detalhe", p.get("detalhe").getAsBoolean());
        out.addProperty("canal", string(p, "canal"));
        out.addProperty("chat_on", p.get("chat_on").getAsBoolean());
        out.addProperty("chat_id", string(p, "chat_id"));
        out.addProperty("twitter_program_id", string(p, "twitter_program_id"));
        out.addProperty("twitter_program_hashtag", string(p, "twitter_program_hashtag"));
        return out;
    }

    /** A program with its showings in the current week, Monday to Sunday ("programacao"). */
    private JsonObject programPage(String id) {
        JsonObject p = program(id);
        JsonArray schedules = new JsonArray();
        String first = null;
        for (int offset = monday(); offset < monday() + 7; offset++) {
            Calendar day = day(offset);
            List<String> hours = hoursOn(p, day.get(Calendar.DAY_OF_WEEK));
            if (hours.isEmpty()) {
                continue;
            }
            if (first == null) {
                first = hours.get(0);
            }
            JsonObject schedule = new JsonObject();
            schedule.addProperty("data", date(day));
            schedule.addProperty("dia_semana", dayLabel(offset));
            JsonArray list = new JsonArray();
            hours.forEach(list::add);
            schedule.add("horarios", list);
            schedules.add(schedule);
        }
        JsonObject out = gridProgram(p, first);
        out.add("programacao", schedules);
        return out;
    }

    /** The program on air at this moment: the latest showing of yesterday or today already begun. */
    private JsonObject onAir() {
        JsonObject current = null;
        long currentStart = Long.MIN_VALUE;
        long now = System.currentTimeMillis();
        for (int offset = -1; offset <= 0; offset++) {
            Calendar day = day(offset);
            for (JsonObject p : programs.values()) {
                for (String hour : hoursOn(p, day.get(Calendar.DAY_OF_WEEK))) {
                    Calendar start = (Calendar) day.clone();
                    start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour.substring(0, 2)));
                    start.set(Calendar.MINUTE, Integer.parseInt(hour.substring(3, 5)));
                    long at = start.getTimeInMillis();
                    if (at <= now && at > currentStart) {
                        current = p;
                        currentStart = at;
                    }
                }
            }
        }
        return current;
    }

    // ---------------------------------------------------------------- videos

    private long publishedAt(JsonObject v) {
        return startedAt - v.get("idade_min").getAsLong() * 60000L;
    }

    private List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparingLong(v -> -publishedAt(v)));
        return list;
    }

    private JsonObject video(JsonObject v) {
        String id = string(v, "original_id");
        JsonObject p = program(string(v, "programa_id"));
        Date published = new Date(publishedAt(v));
        JsonObject out = new JsonObject();
        out.addProperty("id", "r7-" + id);
        out.addProperty("original_id", id);
        out.addProperty("titulo", string(v, "titulo"));
        out.addProperty("descricao", string(v, "descricao"));
        out.addProperty("linha_fina", string(p, "linha_fina"));
        out.addProperty("url_integra", "{base}/videos/" + id);
        out.addProperty("url_mp4", "{base}/media/" + id + ".mp4");
        out.addProperty("imagem", "{base}/img/video-" + id + ".png");
        out.addProperty("programa", string(p, "nome"));
        out.addProperty("programa_id", string(p, "id"));
        out.addProperty("imagem_programa", "{base}/img/prog-" + string(p, "id") + ".png");
        out.addProperty("data_de_publicacao", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(published));
        out.addProperty("hora_de_publicacao", new SimpleDateFormat("HH:mm", Locale.US).format(published));
        out.addProperty("categoria", string(p, "categoria"));
        out.addProperty("qtd_views", v.get("qtd_views").getAsLong() + hits.getOrDefault(id, 0));
        out.addProperty("tempo", age(System.currentTimeMillis() - published.getTime()));
        out.addProperty("spitfire_id", "sp" + id);
        out.addProperty("editoria", string(p, "canal"));
        out.addProperty("id_editoria", string(p, "id_editoria"));
        out.addProperty("media_duration", v.get("duracao").getAsInt());
        return out;
    }

    /** Time since publication in words: "5 minutos", "1 hora", "3 dias". */
    private static String age(long ms) {
        long minutes = Math.max(1, ms / 60000L);
        if (minutes < 60) {
            return minutes + (minutes == 1 ? " minuto" : " minutos");
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + (hours == 1 ? " hora" : " horas");
        }
        long days = hours / 24;
        return days + (days == 1 ? " dia" : " dias");
    }

    private JsonObject page(List<JsonObject> list, Map<String, String> query) {
        int start = number(query.get("start"), 0, "start");
        int max = Math.min(number(query.get("max"), 10, "max"), 50);
        if (max < 1) {
            throw new Failure(400, "max must be at least 1");
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < list.size() && i < start + max; i++) {
            page.add(video(list.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.add("videos", page);
        return answer;
    }

    /** /videos?query= (search) or ?categoryPath= (a program's category, or a prefix of it). */
    private JsonObject videoList(Map<String, String> query) {
        String words = query.get("query");
        if (words != null) {
            List<String> terms = new ArrayList<>();
            for (String term : plain(words).split("\\s+")) {
                if (!term.isEmpty()) {
                    terms.add(term);
                }
            }
            Map<JsonObject, Integer> scores = new HashMap<>();
            for (JsonObject v : videos) {
                String text = plain(string(v, "titulo") + " " + string(v, "descricao") + " "
                        + string(program(string(v, "programa_id")), "nome"));
                int score = 0;
                for (String term : terms) {
                    if (text.contains(term)) {
                        score++;
                    }
                }
                if (score > 0) {
                    scores.put(v, score);
                }
            }
            List<JsonObject> found = newestFirst(new ArrayList<>(scores.keySet()));
            found.sort(Comparator.comparingInt(v -> -scores.get(v)));
            return page(found, query);
        }
        String category = query.get("categoryPath");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : videos) {
            String own = string(program(string(v, "programa_id")), "categoria");
            if (category == null || own.equals(category) || own.startsWith(category + "/")) {
                found.add(v);
            }
        }
        return page(newestFirst(found), query);
    }

    /** /videos/programas?id=101,108: videos of those programs. */
    private JsonObject videosOfPrograms(Map<String, String> query) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : query.getOrDefault("id", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : videos) {
            if (ids.contains(string(v, "programa_id"))) {
                found.add(v);
            }
        }
        return page(newestFirst(found), query);
    }

    private JsonObject findVideo(String id) {
        for (JsonObject v : videos) {
            if (id.equals(string(v, "original_id")) || id.equals("r7-" + string(v, "original_id"))) {
                return v;
            }
        }
        throw new Failure(404, "no video " + id);
    }

    /** Page n (from 1) of the videos by views, most first. */
    private JsonObject mostViewed(String pageNumber) {
        int page = number(pageNumber, 1, "page");
        if (page < 1) {
            throw new Failure(400, "pages start at 1");
        }
        List<JsonObject> sorted = new ArrayList<>(videos);
        sorted.sort(Comparator.comparingLong(v -> -(v.get("qtd_views").getAsLong()
                + hits.getOrDefault(string(v, "original_id"), 0))));
        Map<String, String> window = new HashMap<>();
        window.put("start", String.valueOf((page - 1) * MOST_VIEWED_PAGE_SIZE));
        window.put("max", String.valueOf(MOST_VIEWED_PAGE_SIZE));
        return page(sorted, window);
    }

    /** A view counted by the player (tholus_url). */
    private JsonObject viewHit(Map<String, String> query) {
        String id = query.get("videoId");
        if (id == null) {
            throw new Failure(400, "videoId is required");
        }
        JsonObject v = findVideo(id);
        hits.merge(string(v, "original_id"), 1, Integer::sum);
        return video(v);
    }

    // ---------------------------------------------------------------- version block, live, apps

    private JsonObject versionBlock(String version) {
        if (version == null || !version.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new Failure(400, "versao must look like 4.0");
        }
        String current = System.getProperty("contentserver.version.atual", string(versions, "atual"));
        String minimum = System.getProperty("contentserver.version.minima", string(versions, "minima"));
        boolean actual = compareVersions(version, current) >= 0;
        JsonObject answer = new JsonObject();
        answer.addProperty("version", version);
        answer.addProperty("actualVersion", actual);
        answer.addProperty("blocked", !actual && compareVersions(version, minimum) < 0);
        return answer;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int left = i < x.length ? Integer.parseInt(x[i]) : 0;
            int right = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (left != right) {
                return Integer.compare(left, right);
            }
        }
        return 0;
    }

    /** The live streams, each with its own program or else the one on air now. */
    private JsonArray liveList() {
        JsonObject now = onAir();
        JsonArray list = new JsonArray();
        for (JsonElement l : lives) {
            JsonObject live = l.getAsJsonObject().deepCopy();
            JsonObject p = live.has("programa_id") ? program(string(live, "programa_id")) : now;
            live.remove("programa_id");
            live.addProperty("program", p == null ? null : string(p, "nome"));
            list.add(live);
        }
        return list;
    }

    private JsonElement snippet(String id) {
        JsonElement doc = snippets.get(id);
        if (doc == null || id.startsWith("_")) {
            throw new Failure(404, "no snippet " + id);
        }
        JsonObject out = doc.getAsJsonObject().deepCopy();
        out.remove("_about");
        return out;
    }

    // ---------------------------------------------------------------- chat

    /** Rooms of today's programs that have a chat, by start hour. */
    private JsonArray chatRooms() {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject p : programs.values()) {
            if (!p.get("chat_on").getAsBoolean()) {
                continue;
            }
            for (String hour : hoursOn(p, day(0).get(Calendar.DAY_OF_WEEK))) {
                JsonObject room = new JsonObject();
                room.addProperty("id", string(p, "chat_id"));
                room.addProperty("nome", string(p, "nome"));
                room.addProperty("horario", hour);
                room.addProperty("logo", "{base}/img/logo-" + string(p, "id") + ".png");
                rooms.add(room);
            }
        }
        rooms.sort(Comparator.comparing(r -> string(r, "horario")));
        JsonArray list = new JsonArray();
        rooms.forEach(list::add);
        return list;
    }

    /** Up to size messages of the same room older than message id, newest first. */
    private JsonObject chatFeed(Map<String, String> query, String apiKey) {
        if (!chatKey.equals(apiKey)) {
            throw new Failure(401, "X-R7-APIKEY missing or wrong");
        }
        String id = query.get("id");
        int size = number(query.get("size"), 20, "size");
        if (id == null || size < 1) {
            throw new Failure(400, "id and a positive size are required");
        }
        JsonObject from = null;
        for (JsonObject message : messages) {
            if (id.equals(string(message, "id"))) {
                from = message;
            }
        }
        if (from == null) {
            throw new Failure(404, "no message " + id);
        }
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject message : messages) {
            if (string(message, "room").equals(string(from, "room"))
                    && Long.parseLong(string(message, "id")) < Long.parseLong(id)) {
                older.add(message);
            }
        }
        // the page is the size messages just before the id, oldest first (the app reverses it and
        // puts each row on top)
        older.sort(Comparator.comparingLong(message -> Long.parseLong(string(message, "id"))));
        JsonArray page = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (JsonObject message : older.subList(Math.max(0, older.size() - size), older.size())) {
            JsonObject out = message.deepCopy();
            out.remove("idade_min");
            out.addProperty("created_at", format.format(new Date(startedAt - message.get("idade_min").getAsLong() * 60000L)));
            page.add(out);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", older.size() - page.size());
        answer.add("messages", page);
        return answer;
    }

    // ---------------------------------------------------------------- users and preferences

    private static final Map<String, String[]> PROVIDER_TOKENS = new HashMap<>();

    static {
        PROVIDER_TOKENS.put("facebook", new String[]{"oauth_token"});
        PROVIDER_TOKENS.put("google_plus", new String[]{"one_time_token"});
        PROVIDER_TOKENS.put("twitter", new String[]{"oauth_token", "secret_token"});
    }

    /** The R7 user of a social network token: a known one, or one derived from the token. */
    private JsonObject userByToken(Map<String, String> query, String apiKey) {
        if (!userKey.equals(apiKey)) {
            throw new Failure(401, "X-Api-Key missing or wrong");
        }
        String provider = query.get("provider");
        String[] names = PROVIDER_TOKENS.get(provider);
        if (names == null) {
            throw new Failure(400, "unknown provider " + provider);
        }
        for (String name : names) {
            if (query.get(name) == null || query.get(name).isEmpty()) {
                throw new Failure(400, name + " is required for " + provider);
            }
        }
        String token = query.get(names[0]);
        JsonObject user = new JsonObject();
        for (JsonElement u : users) {
            JsonObject known = u.getAsJsonObject();
            if (provider.equals(string(known, "provider")) && token.equals(string(known, "token"))) {
                user.addProperty("id", string(known, "id"));
                user.addProperty("name", string(known, "name"));
                user.addProperty("first_name", string(known, "name").split(" ")[0]);
                user.addProperty("email", string(known, "email"));
            }
        }
        if (!user.has("id")) {
            user.addProperty("id", "u" + sha1(provider + ":" + token).substring(0, 10));
        }
        user.addProperty("provider", provider.toUpperCase(Locale.ROOT));
        JsonObject answer = new JsonObject();
        answer.add("user", user);
        return answer;
    }

    private JsonObject preferencesOf(String userId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", userId);
        JsonArray ids = new JsonArray();
        preferences.getOrDefault(userId, new LinkedHashSet<>()).forEach(ids::add);
        answer.add("prog_id", ids);
        return answer;
    }

    /** Applies {"userId", "programs_to_insert", "programs_to_delete"}; unknown programs are ignored. */
    private JsonObject changePreferences(String body) {
        JsonObject change;
        try {
            change = new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(400, "body must be a JSON object");
        }
        String userId = string(change, "userId");
        if (userId == null) {
            throw new Failure(400, "userId is required");
        }
        Set<String> followed = preferences.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        synchronized (followed) {
            if (change.has("programs_to_insert")) {
                for (JsonElement id : change.getAsJsonArray("programs_to_insert")) {
                    if (programs.containsKey(id.getAsString())) {
                        followed.add(id.getAsString());
                    }
                }
            }
            if (change.has("programs_to_delete")) {
                for (JsonElement id : change.getAsJsonArray("programs_to_delete")) {
                    followed.remove(id.getAsString());
                }
            }
        }
        return preferencesOf(userId);
    }

    // ---------------------------------------------------------------- voting

    private JsonObject form(int id) {
        JsonObject form = forms.get(id);
        if (form == null) {
            throw new Failure(404, "no voting " + id);
        }
        return form;
    }

    /**
     * The voting form as JSONP: callback({...}). redirectSucess is the URL at which a counted vote
     * is answered: the vote URL itself, as the app's HTTP stack here (HttpURLConnection with a
     * streamed body) can't follow a redirect of a POST.
     */
    private Reply votingForm(String id, String callback, String base) {
        if (!id.matches("[0-9]+")) {
            throw new Failure(404, "no voting " + id);
        }
        JsonObject out = form(Integer.parseInt(id)).deepCopy();
        out.addProperty("redirectSucess", "{base}/voting/votes");
        if (callback == null) {
            return json(out, base);
        }
        if (!callback.matches("[A-Za-z_$][A-Za-z0-9_$.]*")) {
            throw new Failure(400, "bad callback name");
        }
        Reply reply = new Reply();
        reply.type = "application/javascript; charset=utf-8";
        reply.body = (callback + "(" + gson.toJson(out).replace("{base}", base) + ");").getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    /** A new captcha: five digits drawn in a PNG, remembered under a random "hard" token. */
    private JsonObject captcha(String ip) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            code.append(random.nextInt(10));
        }
        String hard = hex(16);
        String salt = hex(4);
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        captchas.put(hard, new String[]{code.toString(), salt, time});
        System.setProperty(CAPTCHA_PROPERTY, code.toString());

        JsonObject out = new JsonObject();
        out.addProperty("version", "1");
        out.addProperty("salt", salt);
        out.addProperty("hard", hard);
        out.addProperty("soft", "");
        out.addProperty("image", "data:image/jpg;base64,"
                + Base64.getEncoder().encodeToString(Png.digits(code.toString(), random.nextLong())));
        out.addProperty("time", time);
        out.addProperty("ip", ip);
        return out;
    }

    /**
     * A vote: captcha = "version&salt&time&hard&code&image" (as the app joins it), idVoting,
     * idAlternative. Each captcha is good for one try. A vote with the right code is counted and
     * answered 200 with the counts (at the form's redirectSucess); a wrong or used code gets 403.
     */
    private Reply vote(Map<String, String> fields, String base) {
        String[] parts = fields.getOrDefault("captcha", "").split("&", -1);
        int votingId = number(fields.get("idVoting"), -1, "idVoting");
        int alternative = number(fields.get("idAlternative"), -1, "idAlternative");
        JsonObject form = form(votingId);
        boolean known = false;
        for (JsonElement a : form.getAsJsonArray("alternatives")) {
            known |= a.getAsJsonObject().get("idt").getAsInt() == alternative;
        }
        if (!known) {
            throw new Failure(400, "voting " + votingId + " has no alternative " + alternative);
        }

        boolean valid = false;
        if (parts.length >= 5) {
            String[] issued = captchas.remove(parts[3]);
            valid = issued != null
                    && issued[1].equals(parts[1]) && issued[2].equals(parts[2])
                    && issued[0].equalsIgnoreCase(parts[4].replace('+', ' ').trim())
                    && System.currentTimeMillis() - Long.parseLong(issued[2]) * 1000L < CAPTCHA_LIFETIME_MS;
        }
        if (!valid) {
            throw new Failure(403, "captcha code wrong, used or expired");
        }
        votes.computeIfAbsent(votingId, k -> new ConcurrentHashMap<>()).merge(alternative, 1, Integer::sum);
        return json(voteCount(String.valueOf(votingId)), base);
    }

    /** Votes counted so far for a voting, per alternative. */
    private JsonObject voteCount(String id) {
        int votingId = number(id, -1, "idVoting");
        JsonObject form = form(votingId);
        Map<Integer, Integer> counted = votes.getOrDefault(votingId, new HashMap<>());
        JsonArray list = new JsonArray();
        int total = 0;
        for (JsonElement a : form.getAsJsonArray("alternatives")) {
            JsonObject alternative = a.getAsJsonObject();
            int n = counted.getOrDefault(alternative.get("idt").getAsInt(), 0);
            total += n;
            JsonObject out = new JsonObject();
            out.add("idt", alternative.get("idt"));
            out.add("alternative", alternative.get("alternative"));
            out.addProperty("votos", n);
            list.add(out);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("idVoting", votingId);
        answer.addProperty("total", total);
        answer.add("alternatives", list);
        return answer;
    }

    // ---------------------------------------------------------------- images

    /**
     * A placeholder image: one light colour taken from the name (the screens' dark text stays
     * readable over it), w x h (default 160 x 90).
     */
    private Reply image(String name, Map<String, String> query) {
        int w = number(query.get("w"), 160, "w");
        int h = number(query.get("h"), 90, "h");
        if (w < 1 || h < 1 || w > 1024 || h > 1024) {
            throw new Failure(400, "w and h must be 1 to 1024");
        }
        Reply reply = new Reply();
        reply.type = "image/png";
        reply.body = Png.solid(w, h, (name.hashCode() & 0x3f3f3f) + 0xa0a0a0);
        return reply;
    }

    // ---------------------------------------------------------------- small helpers

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int number(String value, int fallback, String name) {
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            int n = Integer.parseInt(value.trim());
            if (n < 0) {
                throw new Failure(400, name + " must not be negative");
            }
            return n;
        } catch (NumberFormatException e) {
            throw new Failure(400, name + " must be a number");
        }
    }

    /** Lower case without accents, for search. */
    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses a query string or a form body (a=1&b=2). */
    private static Map<String, String> params(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                values.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                throw new Failure(400, "bad encoding in " + pair);
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String sha1(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02x", x));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
