/*
 * Boxes a raw int as a Kotlin UInt and returns whatever the processor yields.
 */
package app.blocks;

import kotlin.UInt;
import kotlin.jvm.functions.Function1;

public final class IntRunner {
    public static Object run(int payload, Function1<? super UInt, ? extends Object> processor) {
        return processor.invoke(new UInt(payload));
    }
}
