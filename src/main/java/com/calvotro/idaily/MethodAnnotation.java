/*
 * Method annotation kept at runtime, so reflection can read the ComponentLifecycle.Action tied to
 * each annotated method.
 */
package com.calvotro.idaily;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodAnnotation {
    ComponentLifecycle.Action value();
}
