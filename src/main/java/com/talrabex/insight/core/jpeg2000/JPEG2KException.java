/*
 * Checked codec exception; when it is built from a message, toString returns only that message
 * instead of the usual class-name prefix.
 */
package com.talrabex.insight.core.jpeg2000;

public class JPEG2KException extends Exception
{
	protected String cause = null;

	public JPEG2KException()
	{
		super();
	}

	public JPEG2KException(Exception e)
	{
		super(e);
	}

	public JPEG2KException(String causeMessage)
	{
		super(causeMessage);

		this.cause = causeMessage;
	}

	public String toString()
	{
		if (this.cause == null)
			return super.toString();

		return this.cause;
	}
}
