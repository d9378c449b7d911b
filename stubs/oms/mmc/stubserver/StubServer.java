package oms.mmc.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oms.mmc.HostSetting;

/**
 * Stand-in for the servers the app talks to (community, media, home, profile, one-click sign-in
 * and launch guides), which can't be had here. A small in-process HTTP server on the JDK's
 * com.sun.net.httpserver; its data lives in memory ({@link ServerData}) and is made and changed by
 * the requests. Tests start it with {@link #start()} and point the app at it with
 * {@code System.setProperty(HostSetting.PROPERTY, server.url())}.
 */
public final class StubServer {

    private static final Pattern CONTENT = Pattern.compile("/zodiac-friend/content/(\\d+)");
    private static final Pattern USER = Pattern.compile("/zodiac-friend/user/(\\d+)");
    private static final Pattern MEDIA = Pattern.compile("/media/(\\w+)");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ServerData data;
    /** The pay server's part (/pay/**): products and prizes are added through it. */
    public final PayHandlers pay = new PayHandlers();
    /** The login endpoints (/auth/), also what a code request "sent"; routed through this server. */
    public final LoginHandlers login;

    private StubServer(HttpServer http) {
        this.http = http;
        this.data = new ServerData(url());
        http.createContext("/", this::handle);
        pay.register(http);
        login = new LoginHandlers(this, data);
        http.start();
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() throws IOException {
        return start(0);
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    /** Scheme, host and port, the value for {@link HostSetting#PROPERTY}. */
    public String url() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds a post category, returns its id. */
    public int addCategory(String name) {
        return data.addCategory(name);
    }

    /** Adds a system message that every user sees. */
    public void addSystemMessage(String content) {
        data.addSystemMessage(content);
    }

    /** Adds a launch guide (guide_type 1 launch image, 2 popup); times are epoch seconds. */
    public long addGuide(String appId, int guideType, String title, int showTime, long beginTime, long endTime,
                         int action, String actionContent, String img) {
        return data.addGuide(appId, guideType, title, showTime, beginTime, endTime, action, actionContent, img);
    }

    /** Runs the server: {@code StubServer [port] [category ...]}. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i < args.length; i++) {
            server.addCategory(args[i]);
        }
        System.out.println("-D" + HostSetting.PROPERTY + "=" + server.url());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            Object reply = route(new Request(exchange));
            if (reply == null) {
                send(exchange, 404, "application/json", gson.toJson(ServerData.fail(404, "not found")).getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof ServerData.Media) {
                ServerData.Media media = (ServerData.Media) reply;
                send(exchange, 200, media.contentType, media.bytes);
            } else {
                send(exchange, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", gson.toJson(ServerData.fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Object route(Request r) {
        String key = r.method + " " + r.path;
        switch (key) {
            case "GET /zodiac-friend/category":
                return data.categories();
            case "GET /zodiac-friend/content":
                return data.contentList(r);
            case "POST /zodiac-friend/content":
                return data.publish(r);
            case "GET /zodiac-friend/comment":
                return data.comments(r);
            case "POST /zodiac-friend/comment":
                return data.addComment(r);
            case "POST /zodiac-friend/like":
                return data.like(r);
            case "POST /zodiac-friend/report":
                return data.report(r);
            case "GET /zodiac-friend/msg":
                return data.messages(r);
            case "GET /zodiac-friend/msg/count":
                return data.unreadCount(r);
            case "GET /zodiac-friend/msg/sys":
                return data.systemMessages(r);
            case "GET /zodiac-friend/user/center":
                return data.userCenter(r);
            case "POST /zodiac-friend/user":
                return data.register(r);
            case "POST /zodiac-friend/user/edit":
                return data.editUser(r);
            case "POST /app/image":
                return data.upload(r);
            case "GET /v4/guide.json":
                return data.guides(r);
            default:
                break;
        }
        Matcher m = CONTENT.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) {
            return data.contentDetail(r, Integer.parseInt(m.group(1)));
        }
        if (m.matches() && r.method.equals("DELETE")) {
            return data.deleteContent(r, Integer.parseInt(m.group(1)));
        }
        m = USER.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) {
            return data.userInfo(Long.parseLong(m.group(1)));
        }
        m = MEDIA.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) {
            return data.media(m.group(1));
        }
        return login.route(r);
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
