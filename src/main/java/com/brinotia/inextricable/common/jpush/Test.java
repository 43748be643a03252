/*
 * Declares an empty public class with no fields or methods.
 */
package com.brinotia.inextricable.common.jpush;

public class Test {
}
