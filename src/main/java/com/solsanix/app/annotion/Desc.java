/*
 * Defines an annotation that is kept at runtime and placed on fields, carrying a label and a type;
 * the three string constants are named values for type.
 */
package com.solsanix.app.annotion;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Desc {
    public String TYPE_IGNORE = "TYPE_IGNORE";
    public String TYPE_LIST = "TYPE_LIST";
    public String TYPE_BEAN = "TYPE_BEAN";
    String label();

    String type();
}
