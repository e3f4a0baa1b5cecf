// Stands in for the maker's cloud command service, which can't be had here: it answers every
// command over HTTP and WebSocket with what it received, in the JSON the clients parse.
// Its main also starts a real FTP server (Apache FtpServer) for the FTP clients.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sf.json.JSONObject;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class CloudService {
    private final HttpServer http;
    private final WebSocketServer webSocket;

    public CloudService(int httpPort, int webSocketPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.createContext("/service/cloud/httpCommandService", this::handle);
        webSocket = new WebSocketServer(new InetSocketAddress(webSocketPort)) {
            public void onOpen(WebSocket conn, ClientHandshake handshake) {}
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {}
            public void onError(WebSocket conn, Exception ex) { ex.printStackTrace(); }
            public void onMessage(WebSocket conn, String message) {
                conn.send(answer(JSONObject.fromObject(message)));
            }
        };
    }

    public void start() throws InterruptedException {
        http.start();
        webSocket.start();
        while (webSocket.getPort() <= 0) { // bound by its own thread
            Thread.sleep(10);
        }
    }

    public void stop() throws IOException, InterruptedException {
        http.stop(0);
        webSocket.stop();
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getWebSocketPort() {
        return webSocket.getPort();
    }

    /** An FTP server with one user, allowed to write in its home folder. */
    public static FtpServer startFtp(int port, String userName, String password, String home) throws FtpException {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(userName);
        user.setPassword(password);
        user.setHomeDirectory(home);
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
        Charset charset = at < 0 ? StandardCharsets.UTF_8 : Charset.forName(contentType.substring(at + 8).trim());
        String body = new String(readAll(exchange.getRequestBody()), charset);
        Map<?, ?> params = contentType != null && contentType.startsWith("application/json")
                ? JSONObject.fromObject(body) : formParams(body, charset);
        byte[] reply = answer(params).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    static String answer(Map<?, ?> params) {
        JSONObject answer = new JSONObject();
        answer.put("type", params.containsKey("cmd_op") ? params.get("cmd_op") : "");
        answer.put("code", 200);
        answer.put("result", JSONObject.fromObject(params));
        return answer.toString();
    }

    private static Map<String, String> formParams(String body, Charset charset) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, charset.name()), URLDecoder.decode(value, charset.name()));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        CloudService service = new CloudService(Integer.getInteger("httpPort", 7070),
                Integer.getInteger("webSocketPort", 7071));
        service.start();
        File home = new File(System.getProperty("ftpHome", "ftp"));
        home.mkdirs();
        startFtp(Integer.getInteger("ftpPort", 21), System.getProperty("ftpUser", "ftpuser"),
                System.getProperty("ftpPassword", "changeme"), home.getAbsolutePath());
        System.out.println("cloud service stand-in: HTTP on " + service.getHttpPort()
                + ", WebSocket on " + service.getWebSocketPort() + ", FTP into " + home.getAbsolutePath());
    }
}
