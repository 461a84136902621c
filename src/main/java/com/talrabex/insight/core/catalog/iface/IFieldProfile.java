package com.talrabex.insight.core.catalog.iface;

/**
 * Referenced by IEntityField; nothing in this project calls its members.
 */
public interface IFieldProfile
{
}
