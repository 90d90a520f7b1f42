/*
 * Declares a source-only marker that Kotlin may place on expressions. Its empty Java target array
 * means Java code cannot apply it anywhere.
 */
package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Retention(value=RetentionPolicy.SOURCE)
@Target(value={})
@kotlin.annotation.Retention(value=AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets={AnnotationTarget.EXPRESSION})
@SinceKotlin(version="1.8")
public @interface ExpressionSourceMarker {
}
