/*
 * Binds one row of a times cursor to the row_time_show layout: the time id, its duration, a run or
 * walk label chosen from the "rest" column, and a new or completed state with an icon shown only
 * when "datacomplete" is not null. newView inflates the row and bindView fills it, reading every
 * column by name.
 */
package it.BrareRix.classes;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.BrareRix.R;

public class timeCursorAdapter extends CursorAdapter {
	
	private Context myContext;
	private LayoutInflater inflater;
	
	public timeCursorAdapter(Context context, Cursor c, int flags) {
		  super(context, c, flags);
		  myContext = context;
		  inflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String timeKind, timeState, progressDisplay;
		int isRest, imgEnabler;
		
		TextView idTime = (TextView) view.findViewById(R.id.idTime);
		TextView txtTime = (TextView) view.findViewById(R.id.txtTime);
		TextView txtTimeKind = (TextView) view.findViewById(R.id.txtTimeKind);
		TextView txtState = (TextView) view.findViewById(R.id.txtState);
		ImageView imgState = (ImageView) view.findViewById(R.id.imgState);
			       		
		// Get each cursor values - get value by column name so query may change without changing this code
		idTime.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
		txtTime.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("duration"))));
		timeKind = myContext.getString(R.string.txtWalk);
		// Only a rest value of 0 gives the run label; any other value keeps the walk label set
		// just above.
		isRest = cursor.getInt(cursor.getColumnIndex("rest"));
		if(isRest == 0) {
			timeKind = myContext.getString(R.string.txtRun);
		}
		txtTimeKind.setText(timeKind);
		
		timeState = myContext.getString(R.string.txtNew);
		// -1 marks "no image"; INVISIBLE then hides the icon but keeps its space in the row.
		imgEnabler = -1;
		progressDisplay = cursor.getString(cursor.getColumnIndex("datacomplete"));
		if(progressDisplay != null) {
			timeState = myContext.getString(R.string.txtCompleted);
			imgEnabler = R.drawable.completed;
		}
		
		if (imgEnabler == -1) {
			imgState.setVisibility(ImageView.INVISIBLE);
		} else {
			imgState.setVisibility(ImageView.VISIBLE);
			imgState.setImageResource(imgEnabler);
		}
		txtState.setText(timeState);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {	  
		  // attachToRoot is false because the ListView adds the returned row itself.
		  return inflater.inflate(R.layout.row_time_show, parent, false);
	}

}
