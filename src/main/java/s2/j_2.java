package s2;

import j2.d1_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept in class files but not visible at runtime. Applies only to types.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@k2.e(k2.a_2.BINARY)
@k2.f_2(
   allowedTargets = k2.b_2.CLASS
)
@d1_2(
   version = "1.3"
)
public @interface j_2 {
}
