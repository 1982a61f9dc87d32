/*
 * Stand-in for the ad network's server (an ad service, not rebuilt here), on the JDK's own HTTP
 * server, listening on 127.0.0.1 only. It answers the "startsession" endpoint from the form that
 * SessionDataManager posts: {"responsecode":"200","session_id":"<new id>"} when app_id and
 * signature are present, else {"responsecode":"400","errormessage":"..."}. Any other path gets
 * {"responsecode":"404","errormessage":"..."}. The HTTP status is the JSON's responsecode.
 *
 * Start: java stubs/server/adserver/AdNetworkServer.java 8099
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AdNetworkServer {

  /** Each session id issued, with the app id it was issued to. */
  public final Map<String, String> sessions = new ConcurrentHashMap<>();
  private final HttpServer server;

  /** Starts listening on 127.0.0.1 at the port; 0 takes a free one. */
  public AdNetworkServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String answer;
    int status = 200;
    if (exchange.getRequestURI().getPath().equals("/startsession")) {
      Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
      String appId = form.get("app_id");
      String signature = form.get("signature");
      if (appId != null && !appId.isEmpty() && signature != null && !signature.isEmpty()) {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, appId);
        answer = "{\"responsecode\":\"200\",\"session_id\":\"" + sessionId + "\"}";
      } else {
        status = 400;
        answer = "{\"responsecode\":\"400\",\"errormessage\":\"app_id and signature are required\"}";
      }
    } else {
      status = 404;
      answer = "{\"responsecode\":\"404\",\"errormessage\":\"unknown endpoint\"}";
    }
    System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + answer);
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /** An application/x-www-form-urlencoded body, in ISO-8859-1 as HttpClient sends it. */
  static Map<String, String> parseForm(String body) {
    Map<String, String> form = new HashMap<>();
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
      }
    }
    return form;
  }

  public static void main(String[] args) throws IOException {
    AdNetworkServer server = new AdNetworkServer(Integer.parseInt(args[0]));
    System.out.println("Ad network stand-in on http://127.0.0.1:" + server.getPort() + "/");
  }
}
