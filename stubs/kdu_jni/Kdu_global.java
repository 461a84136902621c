package kdu_jni;

/**
 * Stand-in for the Kakadu binding (stubs/kdu_jni): error messages go to the error stream.
 */
public class Kdu_global
{
	public static void Kdu_print_error(String message)
	{
		System.err.println(message);
	}
}
