// Stand-in (stubs/server) for the translation hosts TranslationService calls: see the class comment.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the two translation services translation.TranslationService calls:
 * clients4.google.com/translate_a/t (sl, tl, q; answers {"sentences":[{"trans","orig"}]}) and
 * mymemory.translated.net/api/get (q, langpair "from|to"; answers {"matches":[{"translation",
 * "reference"}]}). Both translate from the word list data/translate/&lt;from&gt;-&lt;to&gt;.txt (an
 * entry a line: the word or phrase, a tab, its meaning): a listed text takes its meaning; otherwise
 * each listed word of it takes its meaning and the others stay; a text with no listed word gets no
 * translation.
 */
final class Translator {

    private final File lists;

    Translator(File lists) {
        this.lists = lists;
    }

    void handle(String host, HttpExchange exchange) throws IOException {
        Map<String, String> query = LocalServer.query(exchange);
        String text = query.getOrDefault("q", "");
        if (host.equals("clients4.google.com") && exchange.getRequestURI().getPath().equals("/translate_a/t")) {
            String from = query.getOrDefault("sl", "");
            String meaning = translate(text, from, query.getOrDefault("tl", ""));
            JsonArray sentences = new JsonArray();
            if (!meaning.isEmpty()) {
                JsonObject sentence = new JsonObject();
                sentence.addProperty("trans", meaning);
                sentence.addProperty("orig", text);
                sentences.add(sentence);
            }
            JsonObject answer = new JsonObject();
            answer.add("sentences", sentences);
            answer.addProperty("src", from);
            LocalServer.sendJson(exchange, 200, answer);
        } else if (host.equals("mymemory.translated.net") && exchange.getRequestURI().getPath().equals("/api/get")) {
            String[] pair = query.getOrDefault("langpair", "").split("\\|");
            String meaning = pair.length == 2 ? translate(text, pair[0], pair[1]) : "";
            JsonArray matches = new JsonArray();
            if (!meaning.isEmpty()) {
                JsonObject match = new JsonObject();
                match.addProperty("segment", text);
                match.addProperty("translation", meaning);
                match.addProperty("reference", "Machine Translation");
                matches.add(match);
            }
            JsonObject answer = new JsonObject();
            answer.add("matches", matches);
            LocalServer.sendJson(exchange, 200, answer);
        } else {
            LocalServer.send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    String translate(String text, String from, String to) throws IOException {
        Map<String, String> words = words(from, to);
        String key = text.trim().toLowerCase(Locale.ROOT);
        if (words.containsKey(key)) {
            return words.get(key);
        }
        StringBuilder meaning = new StringBuilder();
        boolean known = false;
        for (String word : key.split("\\s+")) {
            String meant = words.get(word.replaceAll("[^\\p{L}\\p{N}'-]", ""));
            known |= meant != null;
            meaning.append(meaning.length() > 0 ? " " : "").append(meant != null ? meant : word);
        }
        return known ? meaning.toString() : "";
    }

    private Map<String, String> words(String from, String to) throws IOException {
        Map<String, String> words = new HashMap<>();
        File list = new File(lists, from + "-" + to + ".txt");
        if (!(from + to).matches("[A-Za-z-]+") || !list.isFile()) {
            return words;
        }
        for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
            int tab = line.indexOf('\t');
            if (!line.startsWith("#") && tab > 0) {
                words.put(line.substring(0, tab).trim().toLowerCase(Locale.ROOT), line.substring(tab + 1).trim());
            }
        }
        return words;
    }
}
