package it.BrareRix.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import it.BrareRix.BrareRixApp;
import it.BrareRix.db.TimesContentProvider;
import it.BrareRix.db.WorkoutsContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps a running workout's time by elapsed time: LastNanoTime holds System.nanoTime() at the start
 * of the current interval (LastTime), so the run goes on while the screen sleeps.
 */
public class timeController {
	public static final long NANOS_PER_MINUTE = 60000000000L;
	private BrareRixApp app;
	private Context myContext;

	public timeController(BrareRixApp app, Context context) {
		this.app = app;
		myContext = context;
	}

	/**
	 * Marks completed each interval of the workout, from idTime on, whose duration has passed, and
	 * moves LastTime to the first interval not yet over (-1 after the last one) and LastNanoTime
	 * to its start. After a long sleep several intervals pass at once.
	 */
	public void calcElapsedTime(int idTime, int idWorkout) {
		String[] projection = { "_id", "duration" };
		String[] args = { Integer.toString(idWorkout), Integer.toString(idTime) };
		Cursor cursor = myContext.getContentResolver().query(TimesContentProvider.CONTENT_URI,
				projection, "idworkout=? and _id>=?", args, "_id");
		long nStart = app.getLastNanoTime();
		long nNow = System.nanoTime();
		while (cursor.moveToNext() && nNow - nStart >= cursor.getInt(1) * NANOS_PER_MINUTE) {
			nStart += cursor.getInt(1) * NANOS_PER_MINUTE;
			setCompleted(cursor.getInt(0), idWorkout);
		}
		int nNextTime = cursor.isAfterLast() ? -1 : cursor.getInt(0);
		cursor.close();
		if (nNextTime != idTime) {
			app.setLastNanoTime(nStart);
			app.setLastTime(nNextTime);
		}
	}

	private void setCompleted(int idTime, int idWorkout) {
		// Same date format as WorkoutsFragmentActivity's "mark completed"
		String sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		ContentValues values = new ContentValues();
		values.put("datacomplete", sDate);
		myContext.getContentResolver().update(TimesContentProvider.CONTENT_URI, values, "_id=?",
				new String[] { Integer.toString(idTime) });
		values = new ContentValues();
		values.put("datainit", sDate);
		myContext.getContentResolver().update(WorkoutsContentProvider.CONTENT_URI, values,
				"idworkout=? and datainit is null", new String[] { Integer.toString(idWorkout) });
	}
}
