package com.talrabex.insight.server.security;

/**
 * The client a media request came from, for log lines.
 */
public class Context
{
	private String clientIP;

	public Context(String clientIP)
	{
		// The address is stored as given, without any check or lookup.
		this.clientIP = clientIP;
	}

	public String getClientIP()
	{
		return clientIP;
	}
}
