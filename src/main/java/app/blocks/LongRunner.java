/*
 * Boxes a raw long as a Kotlin ULong and returns whatever the processor yields.
 */
package app.blocks;

import kotlin.ULong;
import kotlin.jvm.functions.Function1;

public final class LongRunner {
    public static Object run(long payload, Function1<? super ULong, ? extends Object> processor) {
        return processor.invoke(new ULong(payload));
    }
}
