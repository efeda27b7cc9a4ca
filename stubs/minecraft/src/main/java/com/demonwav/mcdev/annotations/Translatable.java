// Stand-in for com.demonwav.mcdev.annotations.Translatable, not the real annotation: marks a translation key for the IDE; only the element the callers set.
package com.demonwav.mcdev.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
public @interface Translatable {
    /** Whether the IDE folds the call into the translated text. */
    boolean foldMethod() default false;
}
