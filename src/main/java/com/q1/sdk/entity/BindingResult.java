/*
 * Subtype of Result that adds no fields or methods of its own.
 */
package com.q1.sdk.entity;

public class BindingResult extends Result {
}
