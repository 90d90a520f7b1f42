/*
 * Boxes a raw short as a Kotlin UShort and returns whatever the processor yields.
 */
package app.blocks;

import kotlin.UShort;
import kotlin.jvm.functions.Function1;

public final class ShortRunner {
    public static Object run(short payload, Function1<? super UShort, ? extends Object> processor) {
        return processor.invoke(new UShort(payload));
    }
}
