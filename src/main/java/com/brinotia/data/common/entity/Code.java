/*
 * Carries one string, code, in a private field with no accessors.
 */
package com.brinotia.data.common.entity;

public class Code {

    private String code;
}
