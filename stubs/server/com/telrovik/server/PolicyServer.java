// Replacement for the app's server (ApiConfig.baseUrl), which can't be had here. Serves the stored
// texts of the rules at api/getPolicy?type=N (0 privacy policy, 1 user agreement, from
// stubs/server/rules/N.txt), shaped as PolicyModel. Runs on this machine's loopback, for the tests
// and the start command.
package com.telrovik.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PolicyServer {
    private final HttpServer server;

    /** Starts on a free loopback port. */
    public PolicyServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/m/api/getPolicy", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String type = query != null && query.startsWith("type=") ? query.substring(5) : "";
            Path rule = Paths.get("stubs/server/rules", type + ".txt");
            JsonObject answer = new JsonObject();
            if (type.matches("\\d+") && Files.exists(rule)) {
                JsonObject obj = new JsonObject();
                obj.addProperty("privContent", new String(Files.readAllBytes(rule), StandardCharsets.UTF_8));
                answer.addProperty("code", 200);
                answer.addProperty("msg", "成功");
                answer.add("obj", obj);
            } else {
                answer.addProperty("code", 0);
                answer.addProperty("msg", "没有该政策");
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The base URL to put in place of ApiConfig.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/m/";
    }

    public void stop() {
        server.stop(0);
    }
}
