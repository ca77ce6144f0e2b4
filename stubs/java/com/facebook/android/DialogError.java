// Stand-in for the sign-in service's dialog error.
package com.facebook.android;

public class DialogError extends Exception
{
	public DialogError(String _sMessage)
	{
		super(_sMessage);
	}
}
