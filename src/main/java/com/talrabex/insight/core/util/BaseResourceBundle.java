package com.talrabex.insight.core.util;

/**
 * Referenced by the core interfaces; nothing in this project calls its members.
 */
public class BaseResourceBundle
{
}
