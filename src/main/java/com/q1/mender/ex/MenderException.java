/*
 * Unchecked exception that also keeps its message in its own field.
 */
package com.q1.mender.ex;

public class MenderException extends RuntimeException
{
	private final String mMessage;

	public MenderException(String message)
	{
		super(message);
		mMessage = message;
	}
}
