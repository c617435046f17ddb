// Stand-in for the splash-ad files of the app-config CDN: /splash/<name>.zip holds one small PNG
// for each image that the frames of an item of stubs/data/intro.json with that file name (once, though
// frames repeat it). AppArea serves the config through withDates, so its items are dated relative to
// the time of the reply.
package com.calvotro.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class SplashArea implements StubServer.Area {

    private static final Pattern NOW = Pattern.compile("\\{now([+-]\\d+)?\\}");

    @Override
    public String[] paths() {
        return new String[]{"/splash/"};
    }

    /** "{now}", "{now-86400}": the time of the reply in epoch seconds, plus the offset. */
    static String withDates(String json) {
        long now = System.currentTimeMillis() / 1000;
        Matcher m = NOW.matcher(json);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, String.valueOf(now + (m.group(1) == null ? 0 : Long.parseLong(m.group(1)))));
        }
        return m.appendTail(out).toString();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        Set<String> names = new HashSet<>();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (JsonElement item : new JsonParser().parse(StubServer.data("intro.json")).getAsJsonObject().getAsJsonArray("items")) {
                if (!item.getAsJsonObject().get("file").getAsString().endsWith(path)) {
                    continue;
                }
                for (JsonElement frame : item.getAsJsonObject().getAsJsonArray("animation")) {
                    String name = frame.getAsJsonObject().get("portrait_2x_568h").getAsString();
                    if (!names.add(name)) {
                        continue;
                    }
                    BufferedImage image = new BufferedImage(32, 56, BufferedImage.TYPE_INT_RGB);
                    for (int x = 0; x < 32; x++) {
                        for (int y = 0; y < 56; y++) {
                            image.setRGB(x, y, name.hashCode() & 0xFFFFFF);
                        }
                    }
                    out.putNextEntry(new ZipEntry(name));
                    ImageIO.write(image, "png", out);
                    out.closeEntry();
                }
            }
        }
        if (names.isEmpty()) {
            StubServer.reply(exchange, 404, "text/plain", new byte[0]);
        } else {
            StubServer.reply(exchange, 200, "application/zip", zip.toByteArray());
        }
    }
}
