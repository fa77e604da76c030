package com.dorvelio.stubserver;

// Part of the stand-in for the app's backend: the in-memory tables (lists of JSON rows, keyed by
// table name as in stubs/data/seed.json) and the files uploaded since the last seeding.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final File dataDir = new File("stubs/data");
    static final Map<String, List<JsonObject>> tables = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();

    /** Loads seed.json afresh; each centre's seats are laid out from its seatRows x seatColumns. */
    static synchronized void seed() {
        tables.clear();
        uploads.clear();
        JsonObject root;
        try (Reader in = Files.newBufferedReader(new File(dataDir, "seed.json").toPath(), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                t(e.getKey()).add(row.getAsJsonObject());
            }
        }
        // Seat ids are centerId * 100 + the seat's row-major index (from 1).
        for (JsonObject c : t("centers")) {
            int rows = c.get("seatRows").getAsInt();
            int cols = c.get("seatColumns").getAsInt();
            JsonArray none = c.getAsJsonArray("noSeat");
            for (int i = 0; i < rows * cols; i++) {
                String rc = (i / cols + 1) + "-" + (i % cols + 1);
                JsonObject seat = new JsonObject();
                seat.addProperty("seatId", String.valueOf(c.get("centerId").getAsInt() * 100 + i + 1));
                seat.addProperty("centerId", s(c, "centerId"));
                seat.addProperty("seatRow", String.valueOf(i / cols + 1));
                seat.addProperty("seatColumn", String.valueOf(i % cols + 1));
                seat.addProperty("seatIsActive", none != null && none.toString().contains("\"" + rc + "\"") ? "0" : "1");
                t("seats").add(seat);
            }
        }
    }

    static List<JsonObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A field as a string, "" when absent. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Rows whose fields equal the given key/value pairs; a null value does not filter. */
    static List<JsonObject> where(String table, String... kv) {
        List<JsonObject> out = new ArrayList<>();
        rows:
        for (JsonObject o : t(table)) {
            for (int i = 0; i < kv.length; i += 2) {
                if (kv[i + 1] != null && !s(o, kv[i]).equals(kv[i + 1])) {
                    continue rows;
                }
            }
            out.add(o);
        }
        return out;
    }

    static JsonObject find(String table, String... kv) {
        List<JsonObject> l = where(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    static String nextId(String table, String key) {
        long max = 0;
        for (JsonObject o : t(table)) {
            try {
                max = Math.max(max, Long.parseLong(s(o, key)));
            } catch (NumberFormatException ignored) {
                // rows without a numeric id
            }
        }
        return String.valueOf(max + 1);
    }

    static JsonArray page(List<JsonObject> rows, int from, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < rows.size() && (size <= 0 || i < from + size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** Keeps an uploaded file and answers its path relative to the API base. */
    static String upload(String folder, byte[] data) {
        String path = "upload/" + folder + "/" + (uploads.size() + 1)
                + (data.length > 1 && data[1] == 'P' ? ".png" : ".jpg");
        uploads.put(path, data);
        return path;
    }
}
