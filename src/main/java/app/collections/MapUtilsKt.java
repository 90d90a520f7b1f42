package app.collections;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MapUtilsKt {
    // Puts a new empty list under the key and returns it
    public static ArrayList getOrPutList(Map map, Object key) {
        List list = new ArrayList();
        // Any value already stored under the key is replaced, never reused.
        map.put(key,list);
        return (ArrayList) list;
    }
}
