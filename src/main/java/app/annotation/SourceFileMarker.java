/*
 * Declares a source-only marker with no elements that Kotlin places on whole files. The empty Java
 * target array means Java code cannot use it.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

@Documented
@Retention(value=RetentionPolicy.SOURCE)
@Target(value={})
@MustBeDocumented
@kotlin.annotation.Retention(value=AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets={AnnotationTarget.FILE})
public @interface SourceFileMarker {
}
