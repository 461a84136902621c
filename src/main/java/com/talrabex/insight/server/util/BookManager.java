package com.talrabex.insight.server.util;

/**
 * Base of the managers that bring books from online sources into the server.
 */
public abstract class BookManager
{
}
