/*
 * Declares a source-only marker with no elements for classes. It is left out of documentation, and
 * SinceKotlin limits Kotlin users to API 1.6 or later.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Retention(value=RetentionPolicy.SOURCE)
@Target(value={ElementType.TYPE})
@kotlin.annotation.Retention(value=AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets={AnnotationTarget.CLASS})
@SinceKotlin(version="1.6")
public @interface SourceTypeMarker16 {
}
