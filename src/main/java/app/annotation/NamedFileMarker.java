/*
 * Declares a source-only marker that Kotlin applies to whole files. The empty Java target array
 * blocks any use from Java.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

@Documented
@Retention(value=RetentionPolicy.SOURCE)
@Target(value={})
@MustBeDocumented
@kotlin.annotation.Retention(value=AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets={AnnotationTarget.FILE})
@SinceKotlin(version="1.2")
public @interface NamedFileMarker {
    // The name element has no default, so every use must supply it.
    public String name();
}
