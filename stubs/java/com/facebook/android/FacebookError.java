// Stand-in for the sign-in service's error.
package com.facebook.android;

public class FacebookError extends RuntimeException
{
	public FacebookError(String _sMessage)
	{
		super(_sMessage);
	}
}
