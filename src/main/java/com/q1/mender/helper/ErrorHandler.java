package com.q1.mender.helper;

/**
 * Empty class with no fields or methods.
 */
public class ErrorHandler
{
}
