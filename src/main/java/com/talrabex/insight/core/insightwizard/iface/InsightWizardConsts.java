/*
 * Gathers the wizard package constants: class names for default node handling, parser attribute
 * names, panel resource paths and schema locations. Because it extends both CoreConsts and
 * EventConsts, every core and event constant is also reachable through this one interface.
 */
package com.talrabex.insight.core.insightwizard.iface;

import com.talrabex.insight.core.iface.CoreConsts;
import com.talrabex.insight.core.insightwizard.gui.event.iface.EventConsts;

/**
 * An interface for the Constants associated with the InsightWizard Package.
 */
public interface InsightWizardConsts extends CoreConsts, EventConsts
{
	/**
	 * Our Serial Version UID
	 */
	public static final long serialVersionUID = 8696496597461612188L;

	/**
	 * Hides CoreConsts.PACKAGE_PREFIX for code that sees this interface. It ends with a dot so the
	 * class names below join cleanly; for example, PARSER_CLASS_NAME becomes
	 * com.talrabex.insight.core.insightwizard.parser.BasicParser.
	 */
	public static final String PACKAGE_PREFIX = "com.talrabex.insight.core.insightwizard.";
	public static final String JCOMP_VIEW_KEY = PACKAGE_PREFIX + "swing.view.JCOMPKEY";

	public static final String DEFAULT_NODE_LISTENER  = PACKAGE_PREFIX + "gui.listener.DefaultListener";
	public static final String DEFAULT_NODE_TARGET    = PACKAGE_PREFIX + "gui.controller.DefaultController";
	public static final String BASE_NODE_VIEWADAPTER_IF  = PACKAGE_PREFIX + "parser.iface.BaseViewAdapter";
	public static final String BASE_NODE_CONTROLLER_IF   = PACKAGE_PREFIX + "parser.iface.ParserTreeNodeController";
	public static final String PARSER_CLASS_NAME         = PACKAGE_PREFIX + "parser.BasicParser";

	public static final String ATTR_LNAME_ID          = "id";
	public static final String ATTR_NODETYPE_ID       = "nodetype";
	public static final String ATTR_ADAPTER_ID        = "adapter";
	public static final String ATTR_CONTROLLER_ID     = "controller";
	public static final String ATTR_MODEL_ID          = "model";

	// Default Panels and Configuration Setup
	public static final String UIMAP_ID = "panels/uimap";
	public static final String DEFAULT_CSS = "panels/default.css";
	public static final String PANEL_SUFFIX = ".pnl";
	public static final String SOURCE_SUFFIX = ".xml";
	public static final String PANEL_WRITE_PREFIX = "";
	/**
	 * Each schema version pairs a classpath resource name with a URL constant, and the catalog
	 * schema follows the same name-and-URL pattern.
	 */
	public static final String SCHEMA_NAME_1_0 = "panels/lunawizard.xsd";
	public static final String SCHEMA_URL_1_0 = "http://www.schemas.example/xsd/lunawizard.xsd";
	public static final String SCHEMA_NAME_1_1 = "panels/lunawizard-1.1.xsd";
	public static final String SCHEMA_URL_1_1 = "http://www.schemas.example/xsd/lunawizard-1.1.xsd";
	public static final String CATALOG_SCHEMA_SOURCE_1_0 = "xml/catalog-template-1.0.xsd";
	public static final String CATALOG_SCHEMA_URL_1_0 = "http://www.schemas.example/xsd/catalog-template-1.0.xsd";
}
