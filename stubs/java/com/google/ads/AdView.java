// Stand-in for the ad service's banner view: an empty view that shows no ads and takes no room on screen.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
	public AdView(Activity _activity, AdSize _size, String _sAdUnitId)
	{
		super(_activity);
	}

	public void loadAd(AdRequest _request)
	{
	}

	@Override
	protected void onMeasure(int _widthMeasureSpec, int _heightMeasureSpec)
	{
		setMeasuredDimension(0, 0);
	}
}
