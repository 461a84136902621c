package com.talrabex.insight.core.license;

/**
 * Stand-in for the client of the maker's licence service, which can't be reached from here:
 * every check is refused.
 */
public class InsightLicenseClientManager
{
	public InsightLicenseClientManager(String licenseDir)
	{
	}

	public boolean checkInsightJp2kEncoderLicense(boolean showMessage)
	{
		return false;
	}
}
