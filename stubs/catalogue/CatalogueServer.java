package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app's catalogue server (outside, not to be had): serves the catalogue JSON, the
 * remote-config values (config.json) and the files a face install downloads from the data files
 * under stubs/catalogue/data (or the folder in the system property catalogue.data), on
 * 127.0.0.1 only. The request path is the file path; in .json, .html and .xml files the token
 * {base} becomes this server's address. A missing file answers 404.
 */
public class CatalogueServer {
  private final HttpServer server;
  private final File root;

  public CatalogueServer(int port) throws IOException {
    root = new File(System.getProperty("catalogue.data", "stubs/catalogue/data"));
    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    server.createContext("/", this::handle);
  }

  public void start() {
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public String url() {
    return "http://127.0.0.1:" + port();
  }

  private void handle(HttpExchange exchange) throws IOException {
    File file = new File(root, exchange.getRequestURI().getPath());
    byte[] body;
    if (file.isFile()) {
      body = Files.readAllBytes(file.toPath());
      String name = file.getName();
      if (name.endsWith(".json") || name.endsWith(".html") || name.endsWith(".xml")) {
        body = new String(body, StandardCharsets.UTF_8).replace("{base}", url())
            .getBytes(StandardCharsets.UTF_8);
      }
      String type = URLConnection.guessContentTypeFromName(name);
      exchange.getResponseHeaders().set("Content-Type",
          type != null ? type : "application/octet-stream");
      exchange.sendResponseHeaders(200, body.length);
    } else {
      body = ("Not found: " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(404, body.length);
    }
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** Starts the server on the port in the first argument (0 or none: a free port). */
  public static void main(String[] args) throws IOException {
    CatalogueServer server = new CatalogueServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    server.start();
    System.out.println("Catalogue server at " + server.url() + " serving " + server.root);
  }
}
