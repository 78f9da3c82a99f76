// A replacement of the ActiveAndroid (sebbia) ORM's API, written for this app; not the original library.
package com.activeandroid.sebbia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model class as stored in the table {@link #name()}, keyed by the row id column {@link #id()}.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();

    String id() default "_id";
}
