package kdu_jni;

/**
 * Stand-in for the Kakadu binding (stubs/kdu_jni): locates a box in a JP2 family file; the
 * stand-in always reads the first codestream.
 */
public class Jp2_locator
{
}
