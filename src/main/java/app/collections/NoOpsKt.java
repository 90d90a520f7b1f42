/*
 * Holds six static methods, noOpA through noOpF, whose bodies are empty, so calling any of them
 * does nothing; each is marked only with @SinceKotlin version 1.1.
 */
package app.collections;

import kotlin.SinceKotlin;

public final class NoOpsKt {

    @SinceKotlin(
            version = "1.1"
    )
    public static void noOpA(){

    }

    @SinceKotlin(
            version = "1.1"
    )
    public static void noOpB(){

    }

    @SinceKotlin(
            version = "1.1"
    )
    public static void noOpC() {

    }

    @SinceKotlin(
            version = "1.1"
    )
    public static void noOpD() {

    }

    @SinceKotlin(
            version = "1.1"
    )
    public static void noOpE() {

    }

    @SinceKotlin(
            version = "1.1"
    )
    public static void noOpF() {

    }
}
