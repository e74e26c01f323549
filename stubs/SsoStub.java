/*
 * Stand-in for the teldatro-sso sign-in service, which is not part of this project.
 * It answers only the call that SSOClient makes: GET /teldatro-sso/token/parseToken?token=...
 * with the JSON of a Response<TokenDetail>. It knows the tokens given as arguments (token=userId);
 * an unknown token gets code 401 and no data.
 * Run: java stubs/SsoStub.java tokA=11 tokB=12   (port 8081, as application.yml gives teldatro-sso)
 */

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SsoStub {

    public static void main(String[] args) throws Exception {
        Map<String, String> users = new HashMap<>();
        for (String arg : args) {
            String[] kv = arg.split("=", 2);
            users.put(kv[0], kv[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.getInteger("port", 8081)), 0);
        server.createContext("/teldatro-sso/token/parseToken", exchange -> {
            String token = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String param : query == null ? new String[0] : query.split("&")) {
                if (param.startsWith("token=")) {
                    token = URLDecoder.decode(param.substring(6), StandardCharsets.UTF_8);
                }
            }
            String userId = users.get(token);
            String body = userId == null
                    ? "{\"code\":401,\"msg\":\"unknown token\",\"data\":null}"
                    : "{\"code\":200,\"msg\":\"success\",\"data\":{\"userId\":" + Integer.parseInt(userId) + "}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("sso stand-in on port " + server.getAddress().getPort() + ", tokens " + users);
    }
}
