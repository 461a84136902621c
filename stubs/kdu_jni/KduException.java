package kdu_jni;

/**
 * Stand-in for the Kakadu binding's exception (stubs/kdu_jni).
 */
public class KduException extends Exception
{
	public KduException(String message)
	{
		super(message);
	}
}
