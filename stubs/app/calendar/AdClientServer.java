// Stand-in for the ad client's server: a small HTTP server on this machine. A GET answers what the
// file at that path under the given folder holds (messages JSON, LOCATIONS, banner files), or 404.
// A POST (such as the device registration) is recorded with its body and answered 200.
package app.calendar;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdClientServer implements HttpHandler {
    private final File folder;
    private final HttpServer server;
    private final List<String> posts = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Serves the files under folder on 127.0.0.1:port (0 picks a free port).
     */
    public AdClientServer(File folder, int port) throws IOException {
        this.folder = folder;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/", this);
        this.server.start();
    }

    /**
     * The address the client's server setting takes, e.g. http://127.0.0.1:8080.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    /**
     * The POSTs received so far, each as "path body".
     */
    public List<String> getPosts() {
        synchronized (this.posts) {
            return new ArrayList<String>(this.posts);
        }
    }

    public void stop() {
        this.server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            String post = path + " " + new String(readAll(exchange.getRequestBody()), "UTF-8");
            this.posts.add(post);
            System.out.println("POST " + post);
            body = new byte[0];
        } else {
            File file = new File(this.folder, path);
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                String type = URLConnection.guessContentTypeFromName(file.getName());
                exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            } else {
                status = 404;
                body = new byte[0];
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
