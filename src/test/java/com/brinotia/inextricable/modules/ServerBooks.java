/*
 * Rebuilds, from the server's state, the books the app's lists are expected to show. A book counts
 * when any of its chapters has status 3, and the caller's filter narrows that further, keeping the
 * order of the server's books array. mostRead and names then sort and slice that list so tests can
 * compare it with what a screen shows.
 */
package com.brinotia.inextricable.modules;

import com.brinotia.Backend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/** The stand-in's books as its lists show them: those with a chapter online, in id order. */
public final class ServerBooks {

    private ServerBooks() {
    }

    public static List<JsonObject> listed(Predicate<JsonObject> filter) {
        JsonObject state = Backend.SERVER.state();
        Set<Integer> online = new HashSet<>();
        for (JsonElement c : state.getAsJsonArray("chapters")) {
            if (c.getAsJsonObject().get("status").getAsInt() == 3) online.add(c.getAsJsonObject().get("book_id").getAsInt());
        }
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement b : state.getAsJsonArray("books")) {
            JsonObject book = b.getAsJsonObject();
            if (online.contains(book.get("book_id").getAsInt()) && filter.test(book)) books.add(book);
        }
        return books;
    }

    /** Most read first (ties keep id order). */
    public static List<JsonObject> mostRead(List<JsonObject> books) {
        // Sorts the caller's list in place and returns the same list; List.sort is stable, which
        // is what keeps ties in their prior order.
        books.sort(Comparator.comparingInt((JsonObject b) -> b.get("read_nums").getAsInt()).reversed());
        return books;
    }

    public static List<String> names(List<JsonObject> books, int from, int to) {
        List<String> names = new ArrayList<>();
        // to is clamped to the size, so asking for 0 to 10 of four books gives four names; a from
        // beyond the size makes subList throw.
        for (JsonObject b : books.subList(from, Math.min(to, books.size()))) names.add(b.get("book_name").getAsString());
        return names;
    }
}
