package com.zenveren.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used for declaring table name and id column of a java class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table
{

	/**
	 * The default id name of table, if none is declared.
	 */
	String DEFAULT_ID_NAME = "Id";

	/**
	 * Explicit name of the table. <b>Recommendation:</b> prefix your tables in order to avoid table name conflicts with table names that some DB
	 * engines
	 * generate automatically, like android_metadata and sqlite_sequence
	 */
	String name();

	/**
	 * Explicit id column name.
	 */
	String id() default DEFAULT_ID_NAME;

}
