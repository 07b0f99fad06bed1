// Stand-in for org.spongepowered.asm.mixin.gen.Accessor.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Accessor {
    /**
     * No remap element here, unlike Mixin's Accessor.
     */
    String value() default "";
}
