/*
 * Fills list rows from a database cursor: newView inflates the item_video_list layout, and
 * bindView copies the current row's videoName, duration, thumbImg and lock columns into it,
 * passing the thumbnail source to one ImageLoader shared by all rows.
 */
package com.dalvira.salsadancelessons.utils;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.dalvira.salsadancelessons.R;

public class VideoListAdapter extends ResourceCursorAdapter {

	LayoutInflater inflater;
	ImageLoader imageLoader;

	public VideoListAdapter(Context context, int layout, Cursor c, int flags) {
		super(context, layout, c, flags);
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewVideoName);
		TextView textViewDuration = (TextView) view.findViewById(R.id.textViewVideoDuratiion);
		ImageView videoImage = (ImageView) view.findViewById(R.id.imageVideo);
		ImageView lockImage = (ImageView) view.findViewById(R.id.lockImage);
		
		// Columns are looked up by name on every bind; a name missing from the cursor gives index
		// -1.
		String title = cursor.getString(cursor.getColumnIndex("videoName"));
		String duration = cursor.getString(cursor.getColumnIndex("duration"));
		String imageSrc = cursor.getString(cursor.getColumnIndex("thumbImg"));
		
		int lock = cursor.getInt(cursor.getColumnIndex("lock"));
		
		// Both branches are needed because recycled row views keep their previous visibility; 0
		// hides the icon, and any other value, such as 1, shows it.
		if (lock == 0)
			lockImage.setVisibility(View.GONE);
		else
			lockImage.setVisibility(View.VISIBLE);
		
		textViewTitle.setText(title);
		textViewDuration.setText(duration);
		imageLoader.DisplayImage(imageSrc,videoImage);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.item_video_list, parent, false);
	}

}
