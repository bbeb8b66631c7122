// Stand-in for LitePal 1.x's @Column annotation (LitePal is not served by any registry): a field
// marked ignore = true gets no column and is never stored or read.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * Lacks LitePal's nullable, unique and defaultValue elements.
     */
    boolean ignore() default false;
}
