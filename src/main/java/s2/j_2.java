/*
 * Annotation with no members that is allowed only on classes; it is recorded in compiled class
 * files but is not kept for reflection at run time.
 */
package s2;

import kotlin.SinceKotlin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.BINARY)
@kotlin.annotation.Target(
   allowedTargets = kotlin.annotation.AnnotationTarget.CLASS
)
@SinceKotlin(
   version = "1.3"
)
public @interface j_2 {
}
