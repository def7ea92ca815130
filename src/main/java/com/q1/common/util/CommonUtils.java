/*
 * Empty utility class; it declares no fields or methods.
 */
package com.q1.common.util;

public class CommonUtils {
}
