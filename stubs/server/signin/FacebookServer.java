package signin;

import com.facebook.Settings;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Facebook's login dialog and Graph API (not Facebook): the two steps the Facebook
 * SDK 3.23.1 takes for the app, on 127.0.0.1. Test code only. {@link #configureFacebookSdk} sets
 * the SDK's domain to {@link #DOMAIN} and routes https://graph.DOMAIN and https://m.DOMAIN here
 * (over plain http: this host has no certificate for them) through OkHttp's HttpURLConnection,
 * Android's own, which takes the SDK's GETs in chunked streaming mode as Android does.
 *
 * <p>GET /VERSION/dialog/oauth?client_id=C&redirect_uri=R&email=E&name=N is the person approving
 * as the account with that email and name: it redirects (302) to R#access_token=T&expires_in=S
 * (or R?error=access_denied when "deny" is given). GET /VERSION/me?access_token=T&fields=F returns
 * the fields F (id, name, first_name, last_name, email) of the token's account; an unknown token
 * gets the Graph API's OAuthException (400).
 */
public final class FacebookServer {

    public static final String DOMAIN = "facebook.test";
    private static FacebookServer running;

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    /** Access token -> {email, name}. */
    private final Map<String, String[]> accessTokens = new ConcurrentHashMap<>();

    private FacebookServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The running stand-in (one per JVM, on a free port). */
    public static synchronized FacebookServer start() {
        if (running == null) {
            try {
                running = new FacebookServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** The stand-in's address of an https URL of {@link #DOMAIN}. */
    public URL local(URL url) throws IOException {
        if (!url.getHost().endsWith("." + DOMAIN)) {
            throw new UnknownHostException(url.getHost() + ": no network here");
        }
        return new URL("http", "127.0.0.1", http.getAddress().getPort(), url.getFile());
    }

    /** Points the Facebook SDK at this stand-in; https URLs of other hosts fail as with no network. */
    public void configureFacebookSdk() {
        Settings.setFacebookDomain(DOMAIN);
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new OkUrlFactory(new OkHttpClient()).open(local(url));
                }
            });
        } catch (Error alreadyRouted) {
            // set once per JVM
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body = "";
        String location = null;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = TwitterServer.query(exchange.getRequestURI().getRawQuery());
            if (path.endsWith("/dialog/oauth")) {
                String redirect = required(query, "redirect_uri");
                required(query, "client_id");
                if (query.containsKey("deny")) {
                    location = redirect + "?error=access_denied&error_reason=user_denied";
                } else {
                    String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                    accessTokens.put(token, new String[]{required(query, "email"), required(query, "name")});
                    location = redirect + "#access_token=" + token + "&expires_in=5184000";
                }
                status = 302;
            } else if (path.endsWith("/me")) {
                String[] account = accessTokens.get(required(query, "access_token"));
                if (account == null) {
                    throw new Failure("Invalid OAuth access token.");
                }
                String name = account[1];
                int space = name.indexOf(' ');
                Map<String, String> profile = Map.of("id", String.valueOf(Math.abs((long) account[0].hashCode()) + 1000L),
                        "name", name, "email", account[0],
                        "first_name", space < 0 ? name : name.substring(0, space),
                        "last_name", space < 0 ? "" : name.substring(space + 1));
                StringBuilder json = new StringBuilder();
                for (String field : query.getOrDefault("fields", "id,name").split(",")) {
                    if (profile.containsKey(field)) {
                        json.append(json.length() == 0 ? "{" : ",").append('"').append(field).append("\":\"")
                                .append(profile.get(field)).append('"');
                    }
                }
                body = json.append('}').toString();
            } else {
                status = 404;
                body = "{\"error\":{\"message\":\"Unknown path " + path + "\",\"type\":\"GraphMethodException\",\"code\":100}}";
            }
        } catch (Failure f) {
            status = 400;
            body = "{\"error\":{\"message\":\"" + f.getMessage() + "\",\"type\":\"OAuthException\",\"code\":190}}";
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/javascript; charset=UTF-8");
        TwitterServer.send(exchange, status, body, location);
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(name + " is required");
        }
        return value;
    }

    private static final class Failure extends RuntimeException {
        Failure(String message) {
            super(message);
        }
    }
}
