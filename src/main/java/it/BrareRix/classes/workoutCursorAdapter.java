/*
 * Binds each workout row, and for that runs a query of the times provider for the workout's time
 * rows on the calling thread, summing their durations and checking whether every one has
 * datacomplete set. The state shown combines that check with the workout's datainit: null gives
 * the new label, otherwise completed when all time rows are completed, else the progress label
 * with the running icon. Workout id, title, state and the summed total are written to the row's
 * views.
 */
package it.BrareRix.classes;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.BrareRix.R;
import it.BrareRix.db.TimesContentProvider;

public class workoutCursorAdapter extends CursorAdapter {
	
	private Context myContext;
	private LayoutInflater inflater;
	
	public workoutCursorAdapter(Context context, Cursor c, int flags) {
		  super(context, c, flags);
		  myContext = context;
		  inflater = LayoutInflater.from(context);
	}


	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int idCurrentWorkout, imgEnabler;
		boolean bWorkoutCompleted;
		String[] args;
		CursorLoader myCursorLoader;
		Cursor myCursor;
		int nWorkoutMinutes;
		String[] projection = { "_id", "datacomplete", "duration" };
		String selection = "idworkout=?";
		String order = null;
	
		bWorkoutCompleted = true;
		idCurrentWorkout = cursor.getInt(cursor.getColumnIndex("idworkout"));
		args = new String[] {String.valueOf(idCurrentWorkout)};
		
		myCursorLoader = new CursorLoader(myContext, TimesContentProvider.CONTENT_URI, projection, selection, args, order);
		// loadInBackground is called directly, so the query runs on whatever thread binds the row,
		// once per row bound.
		myCursor = myCursorLoader.loadInBackground();
		
		nWorkoutMinutes = 0;
		
		if (myCursor != null && myCursor.getCount() > 0) {
			myCursor.moveToFirst();
			
			// Loop through all Results
			// check that all time records are marked as completed and 
			// increase total time of workout
			do {
				// Indexes follow the projection: 1 is datacomplete and 2 is duration. Example:
				// durations 5, 10 and 5 with one null datacomplete give a total of 20 and a
				// workout not completed.
				if(myCursor.getString(1) == null) { bWorkoutCompleted = false;}
				nWorkoutMinutes = nWorkoutMinutes + myCursor.getInt(2);
			} while(myCursor.moveToNext());
		}
		// An empty cursor is closed with the workout counted as completed and total 0.
		if (myCursor != null) myCursor.close();
		
		TextView idWorkout = (TextView) view.findViewById(R.id.idWorkout);
		TextView title = (TextView) view.findViewById(R.id.txtTitle);
		TextView state = (TextView) view.findViewById(R.id.txtState);
		TextView totaltime = (TextView) view.findViewById(R.id.txtTotalTime);
		ImageView imgState = (ImageView) view.findViewById(R.id.imgState);
		
		String workoutState;
		
		idWorkout.setText(String.valueOf(cursor.getInt(cursor.getColumnIndex("idworkout"))));
		title.setText(cursor.getString(cursor.getColumnIndex("title")));
		imgEnabler = -1;
		// Check date init
		if(cursor.getString(2) == null) { // Date init is null
			workoutState = myContext.getString(R.string.txtNew);
		} else {
			// When the workout has no time rows the flag is still true, so a started workout with
			// no times shows as completed.
			if(bWorkoutCompleted) {
				workoutState = myContext.getString(R.string.txtCompleted);
				imgEnabler = R.drawable.completed;
			} else {
				workoutState = myContext.getString(R.string.txtProgress);
				imgEnabler = R.drawable.running;
			}
		}
		
		if (imgEnabler == -1) {
			imgState.setVisibility(ImageView.INVISIBLE);
		} else {
			imgState.setVisibility(ImageView.VISIBLE);
			imgState.setImageResource(imgEnabler);
		}
		state.setText(workoutState);
		// Shown as the plain sum of the duration values, with no unit conversion.
		totaltime.setText(String.valueOf(nWorkoutMinutes));
		
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {	  
		  return inflater.inflate(R.layout.row_workout_show, parent, false);
	}

}
