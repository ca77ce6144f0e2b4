package com.dalvatix.android.riddleshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Feeds the static cRiddle.Favorites list into a ListView, one row per favorite showing its rating
 * and its riddle text, shortened when long. Rows are recycled through a ViewHolder kept in each
 * view's tag. One shared touch listener sets the current favorite from the row's position and
 * tells the listener on release.
 */
public class FavoritesListBaseAdapter extends BaseAdapter
{

	private OnListBaseListener m_Listener;
	private LayoutInflater mInflater;

	public interface OnListBaseListener
	{
		public void listBaseListenerTouched();
	}

	public FavoritesListBaseAdapter(Context context, OnListBaseListener listener)
	{
		super();

		m_Listener = listener;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount()
	{
		// The count is read live from the static list, so a new list is picked up whenever the
		// adapter is asked again.
		return cRiddle.Favorites.size();
	}

	@Override
	public Object getItem(int position)
	{
		return cRiddle.Favorites.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	static class ViewHolder
	{
		TextView tvRating;
		TextView tvRiddle;
		/**
		 * position and riddle are rewritten on every getView, so a recycled row reports the item
		 * it currently shows.
		 */
		int position;
		cRiddle riddle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.favorite_listitem, null);

			holder = new ViewHolder();
			holder.tvRating = (TextView) convertView.findViewById(R.id.tvRating);
			holder.tvRiddle = (TextView) convertView.findViewById(R.id.tvRiddle);
			convertView.setTag(holder);
			// The listener is attached only when a row is first inflated; recycled rows keep it.
			convertView.setOnTouchListener(mOnTouchListener);

		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.position = position;
		holder.riddle = cRiddle.Favorites.get(position);

		// Update the rating and riddle TextViews
		holder.tvRating.setText(String.valueOf(holder.riddle.MyRating));
		// Riddles over 130 characters are cut to their first 100 plus "...". A 150-character
		// riddle shows 103 characters, while one of 120 is shown whole.
		if (holder.riddle.Riddle.length() > 130)
		{
			// If the riddle is so long we cannot be sure that the "..." part will be displayed on screen, add it:
			holder.tvRiddle.setText(holder.riddle.Riddle.substring(0, 100) + "...");
		} else
		{
			holder.tvRiddle.setText(holder.riddle.Riddle);
		}

		return convertView;
	}

	private OnTouchListener mOnTouchListener = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			boolean bReturn = false;

			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					// Claiming the press is what lets this view receive the following ACTION_UP.
					// Every other action returns false.
					bReturn = true;
					break;

				case MotionEvent.ACTION_UP:

					ViewHolder holder = (ViewHolder) view.getTag();

					// The row's current position chooses the favorite before the listener opens
					// it.
					cRiddle.setCurFavorite(holder.position);
					m_Listener.listBaseListenerTouched();

					break;
			}

			return bReturn;
		}
	};

}
