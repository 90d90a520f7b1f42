package app.collections;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;

public final class k0_2 {
    /**
     * The shared iterator over nothing.
     */
    public static final Iterator c = EmptyIterator.INSTANCE;
}
