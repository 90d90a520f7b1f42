/*
 * Boxes a raw byte as a Kotlin UByte and returns whatever the processor yields.
 */
package app.blocks;

import kotlin.UByte;
import kotlin.jvm.functions.Function1;

public final class ByteRunner {
    public static Object run(byte payload, Function1<? super UByte, ? extends Object> processor) {
        return processor.invoke(new UByte(payload));
    }
}
