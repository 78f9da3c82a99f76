// A replacement of the ActiveAndroid (sebbia) ORM's API, written for this app; not the original library.
package com.activeandroid.sebbia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model field as a table column. An empty name means the field's own name.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /** SQLite conflict resolution, written as "ON CONFLICT name()". */
    enum ConflictAction { ROLLBACK, ABORT, FAIL, IGNORE, REPLACE }

    /** Foreign key action for a model reference, SET_NULL is written as "SET NULL". */
    enum ForeignKeyAction { SET_NULL, SET_DEFAULT, CASCADE, RESTRICT, NO_ACTION }

    String name() default "";

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.FAIL;

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    boolean index() default false;

    /** Names of the UNIQUE(...) table constraints this column belongs to. */
    String[] uniqueGroups() default {};

    /** Conflict action of each group in {@link #uniqueGroups()}, by position (FAIL when missing). */
    ConflictAction[] onUniqueConflicts() default {};
}
