/*
 * A field annotation kept at runtime that holds a single int, readable by reflection.
 */
package com.zenveren.activeandroid.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ImageField {
    int value();

}
