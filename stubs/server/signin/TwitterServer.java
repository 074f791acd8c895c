/*
 * Serves Twitter's OAuth 1.0a sign-in on the loopback address. A request token is issued first,
 * authorize binds a screen name and a fresh verifier to it, access_token swaps a matching verifier
 * for an access token and drops the request token, and verify_credentials answers for the account
 * behind that access token.
 */
package signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Twitter's OAuth 1.0a sign-in (not Twitter): the request token, authorize, access
 * token and verify_credentials steps that twitter4j and the app's TwitterOAuthView go through, on
 * 127.0.0.1. Test code only. twitter4j is pointed here with the system properties that
 * {@link #configureTwitter4j} sets.
 *
 * <p>POST /oauth/request_token needs an OAuth Authorization header with oauth_consumer_key and
 * an oauth_callback (header or form field); GET /oauth/authorize?oauth_token=T&screen_name=S is the person approving as
 * account S: it redirects (302) to the callback with oauth_token and a verifier (or denied=T when
 * "deny" is given); POST /oauth/access_token needs the token and verifier; GET
 * /1.1/account/verify_credentials.json needs the access token and returns that account. The
 * consumer keys sent are recorded ({@link #consumerKeys}).
 */
public final class TwitterServer {

    private static final Pattern OAUTH_PARAM = Pattern.compile("(oauth_[a-z_]+)=\"([^\"]*)\"");
    private static TwitterServer running;

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    /** Request token -> {secret, callback, screen name, verifier}. */
    private final Map<String, String[]> requestTokens = new ConcurrentHashMap<>();
    /** Access token -> screen name. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    public final List<String> consumerKeys = new CopyOnWriteArrayList<>();

    private TwitterServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The running stand-in (one per JVM, on a free port). */
    public static synchronized TwitterServer start() {
        if (running == null) {
            try {
                running = new TwitterServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Points twitter4j (its configuration read from system properties) at this stand-in. */
    public void configureTwitter4j() {
        System.setProperty("twitter4j.oauth.requestTokenURL", baseUrl() + "/oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", baseUrl() + "/oauth/authorize");
        System.setProperty("twitter4j.oauth.authenticationURL", baseUrl() + "/oauth/authenticate");
        System.setProperty("twitter4j.oauth.accessTokenURL", baseUrl() + "/oauth/access_token");
        System.setProperty("twitter4j.restBaseURL", baseUrl() + "/1.1/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        String location = null;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> oauth = oauthParams(exchange.getRequestHeaders().getFirst("Authorization"));
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            // twitter4j sends oauth_callback and oauth_verifier as form fields of the POST.
            oauth.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.equals("/oauth/request_token")) {
                // Only the presence of oauth_signature is checked. Twitter verifies the signature
                // against the consumer and token secrets, but here any non-empty value passes.
                require(oauth, "oauth_consumer_key", "oauth_callback", "oauth_signature");
                consumerKeys.add(oauth.get("oauth_consumer_key"));
                String token = token();
                String secret = token();
                requestTokens.put(token, new String[]{secret, oauth.get("oauth_callback"), null, null});
                body = "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true";
            } else if (path.equals("/oauth/authorize")) {
                String[] request = known(requestTokens, query.get("oauth_token"));
                // Twitter shows a login and consent page at this step. Here the screen_name query
                // parameter names the approving account, and the redirect follows at once.
                String screenName = query.get("screen_name");
                if (screenName == null || screenName.isEmpty()) {
                    throw new Failure(400, "screen_name (the account approving) is required");
                }
                String separator = request[1].contains("?") ? "&" : "?";
                if (query.containsKey("deny")) {
                    location = request[1] + separator + "denied=" + query.get("oauth_token");
                } else {
                    request[2] = screenName;
                    request[3] = token();
                    location = request[1] + separator + "oauth_token=" + query.get("oauth_token") + "&oauth_verifier=" + request[3];
                }
                status = 302;
                body = "";
            } else if (path.equals("/oauth/access_token")) {
                require(oauth, "oauth_token", "oauth_verifier", "oauth_signature");
                String[] request = known(requestTokens, oauth.get("oauth_token"));
                if (request[3] == null || !request[3].equals(oauth.get("oauth_verifier"))) {
                    throw new Failure(401, "wrong verifier");
                }
                requestTokens.remove(oauth.get("oauth_token"));
                String token = userId(request[2]) + "-" + token();
                accessTokens.put(token, request[2]);
                body = "oauth_token=" + token + "&oauth_token_secret=" + token() + "&user_id=" + userId(request[2])
                        + "&screen_name=" + URLEncoder.encode(request[2], "UTF-8");
            } else if (path.equals("/1.1/account/verify_credentials.json")) {
                require(oauth, "oauth_token", "oauth_signature");
                String screenName = accessTokens.get(oauth.get("oauth_token"));
                if (screenName == null) {
                    throw new Failure(401, "unknown access token");
                }
                // The name field repeats the screen name and created_at is a fixed date, unlike
                // Twitter, which returns the account's own display name and creation time.
                body = "{\"id\":" + userId(screenName) + ",\"id_str\":\"" + userId(screenName) + "\",\"name\":\""
                        + screenName + "\",\"screen_name\":\"" + screenName + "\",\"profile_image_url\":\"" + baseUrl()
                        + "/profile/" + userId(screenName) + ".png\",\"created_at\":\"Mon Jan 05 10:00:00 +0000 2015\"}";
            } else {
                throw new Failure(404, "no such path " + path);
            }
        } catch (Failure f) {
            status = f.status;
            body = "{\"errors\":[{\"code\":" + f.status + ",\"message\":\"" + f.getMessage() + "\"}]}";
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e);
        }
        send(exchange, status, body, location);
    }

    /** Answers with the status, the body (none when empty) and, when given, a Location. */
    static void send(HttpExchange exchange, int status, String body, String location) throws IOException {
        if (location != null) {
            exchange.getResponseHeaders().set("Location", location);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static long userId(String screenName) {
        return Math.abs((long) screenName.hashCode()) + 1000L;
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static String[] known(Map<String, String[]> tokens, String token) {
        String[] found = token == null ? null : tokens.get(token);
        if (found == null) {
            throw new Failure(401, "unknown request token");
        }
        return found;
    }

    private static void require(Map<String, String> oauth, String... names) {
        for (String name : names) {
            if (oauth.get(name) == null || oauth.get(name).isEmpty()) {
                throw new Failure(401, name + " missing in the Authorization header");
            }
        }
    }

    private static Map<String, String> oauthParams(String header) {
        Map<String, String> params = new HashMap<>();
        if (header != null) {
            Matcher m = OAUTH_PARAM.matcher(header);
            while (m.find()) {
                params.put(m.group(1), decode(m.group(2)));
            }
        }
        return params;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
