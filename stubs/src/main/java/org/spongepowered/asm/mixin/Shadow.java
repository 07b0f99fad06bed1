// Stand-in for org.spongepowered.asm.mixin.Shadow.
package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Shadow {
    // No prefix or aliases elements here, unlike Mixin's Shadow.
    boolean remap() default true;
}
