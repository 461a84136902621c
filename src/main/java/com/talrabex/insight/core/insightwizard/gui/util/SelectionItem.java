package com.talrabex.insight.core.insightwizard.gui.util;

/**
 * Element type of the empty arrays in CoreConsts; nothing in this project calls its members.
 */
public class SelectionItem
{
}
