package app.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class LinkedMapUtilsKt {
    // Puts a new empty list under the key and returns it
    public static ArrayList getOrPutList(LinkedHashMap map, Object key) {
        List list = new ArrayList();
        // A new key goes last in insertion order. An existing key keeps its place but loses its
        // old value.
        map.put(key,list);
        return (ArrayList) list;
    }
}
