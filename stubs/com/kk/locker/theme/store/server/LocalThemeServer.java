package com.kk.locker.theme.store.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Stand-in for the theme-list server (http://203.0.113.10/locker/theme/theme_config.txt, read by
 * theme/store/ThemeConfigService) and for the preview images that list names. It listens on the
 * loopback address only. /locker/theme/theme_config.txt answers the list of its own few themes as
 * one line of JSON (config_version, themes with package_name, theme_name_en, theme_preview,
 * new_hot_tag), each preview address on this same server; /preview/PACKAGE.png answers a small
 * PNG in that theme's colour, made here. The app is pointed at it with the default preference
 * key_theme_config_address (set to getAddress()).
 *
 * Run alone: java -cp CLASSES com.kk.locker.theme.store.server.LocalThemeServer [port]
 */
public class LocalThemeServer {

    public static final String CONFIG_PATH = "/locker/theme/theme_config.txt";
    public static final int CONFIG_VERSION = 3;

    /** A theme: package, English name, new/hot tag (0 none, 1 hot, 2 new) and preview colour. */
    static final class Theme {
        final String packageName, name;
        final int tag, rgb;

        Theme(String packageName, String name, int tag, int rgb) {
            this.packageName = packageName;
            this.name = name;
            this.tag = tag;
            this.rgb = rgb;
        }
    }

    static final Theme[] THEMES = {
        new Theme("com.kk.locker.theme.aurora", "Aurora", 1, 0x2E7D32),
        new Theme("com.kk.locker.theme.harbor", "Harbor", 2, 0x1565C0),
        new Theme("com.kk.locker.theme.ember", "Ember", 0, 0xD84315),
    };

    private final HttpServer server;

    public LocalThemeServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBase() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The address of the theme list, for key_theme_config_address. */
    public String getAddress() {
        return getBase() + CONFIG_PATH;
    }

    void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = null;
        if (!"GET".equals(exchange.getRequestMethod())) {
            body = null;
        } else if (CONFIG_PATH.equals(path)) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            body = config(host != null ? "http://" + host : getBase()).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else if (path.startsWith("/preview/") && path.endsWith(".png")) {
            String pkg = path.substring("/preview/".length(), path.length() - ".png".length());
            for (Theme theme : THEMES) {
                if (theme.packageName.equals(pkg)) {
                    body = preview(theme.rgb);
                    type = "image/png";
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    /** The theme list on one line, its previews served from base. */
    static String config(String base) {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"config_version\":").append(CONFIG_VERSION).append(",\"themes\":[");
        for (int i = 0; i < THEMES.length; i++) {
            Theme theme = THEMES[i];
            if (i > 0) {
                sb.append(',');
            }
            sb.append("{\"package_name\":\"").append(theme.packageName)
                    .append("\",\"theme_name_en\":\"").append(theme.name)
                    .append("\",\"theme_preview\":\"").append(base).append("/preview/").append(theme.packageName).append(".png")
                    .append("\",\"new_hot_tag\":").append(theme.tag).append('}');
        }
        return sb.append("]}").toString();
    }

    /** A 90x160 PNG of one colour. */
    static byte[] preview(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        LocalThemeServer server = new LocalThemeServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println(server.getAddress());
    }
}
