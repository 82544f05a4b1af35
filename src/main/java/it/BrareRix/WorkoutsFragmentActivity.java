/*
 * Lists the workouts of one training, chosen by the int extra "idTraining", and lets the user open
 * a workout's times or mark it completed or new. onCreate reads the extra and, when present, calls
 * fillData, which attaches an empty workoutCursorAdapter and starts a loader whose query is built
 * in onCreateLoader and whose cursors are swapped in by onLoadFinished and onLoaderReset. Without
 * the extra it shows an OK dialog tagged "dialogErrorNoWorkout", and the dialog's positive click
 * finishes the activity. Each row's idWorkout TextView carries the workout id, which row clicks
 * pass on and the context menu uses as item id for its provider updates.
 */
package it.BrareRix;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import it.BrareRix.classes.OkButtonDialogFragment;
import it.BrareRix.classes.workoutCursorAdapter;
import it.BrareRix.db.TimesContentProvider;
import it.BrareRix.db.WorkoutsContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WorkoutsFragmentActivity extends SherlockFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>,
OkButtonDialogFragment.OkButtonDialogListener {
	
	/**
	 * Holds -1 when the extra is absent; it is the selection argument in onCreateLoader, so it
	 * must be set before fillData starts the loader.
	 */
	private int idTraining;
	private static final int LOADER_ID = 1;
	private workoutCursorAdapter adapter;
	private SherlockFragmentActivity myContext;
	private FragmentManager fragmentManager;
	
	ActionBar actionBar;
	ListView list;   
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workouts);
        
        myContext = this;
       
        actionBar = getSupportActionBar();
        fragmentManager = getSupportFragmentManager();
        actionBar.setSubtitle(myContext.getString(R.string.txtWorkouts));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        list = (ListView) findViewById(R.id.listWorkouts);
        registerForContextMenu(list); 
        
        list.setDividerHeight(8);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    		@Override
	    		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
	    			Intent i = new Intent(myContext, TimesFragmentActivity.class); 
	    			// Parses the text that workoutCursorAdapter.bindView wrote from the
	    			// "idworkout" column, so the value sent to TimesFragmentActivity is the
	    			// workout id, not the row position.
	    			i.putExtra("idWorkout", Integer.parseInt(((TextView)v.findViewById(R.id.idWorkout)).getText().toString()));
	    			startActivity(i);
	    		}
	    	});
        
    	// The fragment manager restores a shown dialog after recreation, so if it exists the setup
    	// is skipped and no second error dialog is added; the restored dialog still finishes the
    	// activity on OK.
    	OkButtonDialogFragment okButtonDialogFragment = (OkButtonDialogFragment) fragmentManager
    	        .findFragmentByTag("dialogErrorNoWorkout");
    	if (okButtonDialogFragment == null) {
    		
	        idTraining = getIntent().getIntExtra("idTraining", -1);
	        if (idTraining != -1 ) {
	        	fillData();
	        	
	        	AdView adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");
	        	LinearLayout layout = (LinearLayout)findViewById(R.id.layoutAd);
	        	layout.addView(adView);
	        	adView.loadAd(new AdRequest());
	        } else {
		    	  Bundle bundle = new Bundle();
		    	  // Message is the error string followed by " err0001".
		    	  bundle.putString("dialogMessage", myContext.getString(R.string.txtError) + " err0001");
		    	  
		    	  DialogFragment newFragment = new OkButtonDialogFragment();
		    	  newFragment.setArguments(bundle);
		          newFragment.show(fragmentManager, "dialogErrorNoWorkout");
	        }
	    }
    }
    
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);
      // Add menu items
      menu.add(0, Integer.parseInt(((TextView) ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView.findViewById(R.id.idWorkout)).getText().toString()), 0, this.getString(R.string.txtMarkCompleted));
      // Both items use the pressed row's workout id as item id, so onContextItemSelected learns
      // which workout from getItemId and tells the two actions apart only by title.
      menu.add(1, Integer.parseInt(((TextView) ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView.findViewById(R.id.idWorkout)).getText().toString()), 1, this.getString(R.string.txtMarkNew));
      
    }
    
    /**
     * Mark completed writes one timestamp, formatted "yyyy-MM-dd HH:mm:ss", into datainit of the
     * workout row and datacomplete of every time row with that idworkout; mark new sets both to
     * null. Any other title returns false so other handlers can take it.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	ContentValues values;
  		String[] args;
  		String whereclause;
  		boolean bRet = true;
  		
      // Titles are compared by their text.
      if (this.getString(R.string.txtMarkCompleted).contentEquals(item.getTitle())) {
    	  // Mark current workout completed
    	  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	  Date date = new Date();  
    		
    	  // update workout table
    	  values = new ContentValues();
    	  values.put("datainit", dateFormat.format(date));
    	  whereclause = "idworkout=?";
    	  // The same argument array is reused by the times update below, so both updates target
    	  // the same workout.
    	  args = new String[]{Integer.toString(item.getItemId())};
  		  this.getContentResolver().update(WorkoutsContentProvider.CONTENT_URI, values, whereclause, args); 
    	
    	  // update times table
    	  values = new ContentValues();
    	  values.put("datacomplete", dateFormat.format(date));
    	  whereclause = "idworkout=?";
  		  this.getContentResolver().update(TimesContentProvider.CONTENT_URI, values, whereclause, args); 
      } else if (this.getString(R.string.txtMarkNew).contentEquals(item.getTitle())) {
    	  // Unmark current workout completed
    	  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	  Date date = new Date();  
    		
    	  // update workout table
    	  values = new ContentValues();
    	  // A null datainit is what workoutCursorAdapter shows as the new state, whatever its time
    	  // rows hold.
    	  values.putNull("datainit");
    	  whereclause = "idworkout=?";
    	  args = new String[]{Integer.toString(item.getItemId())};
  		  this.getContentResolver().update(WorkoutsContentProvider.CONTENT_URI, values, whereclause, args); 
    	
    	  // update times table
    	  values = new ContentValues();
    	  values.putNull("datacomplete");
    	  whereclause = "idworkout=?";
  		  this.getContentResolver().update(TimesContentProvider.CONTENT_URI, values, whereclause, args); 
      } else {
    	  bRet = false; 
      }
      return bRet;
    }
    
    @Override
    public void onOkButtonDialogPositiveClick(DialogFragment dialog) {
	    // User touched the dialog's positive button
    	if ("dialogErrorNoWorkout".equals(dialog.getTag())) {
    		// Only the missing-workout dialog ends the activity, since without idTraining there is
    		// nothing to list.
    		myContext.finish();
    	}
    }
    
	@SuppressWarnings("deprecation")
	private void fillData() {
		// Starts with no cursor and flags 0, so the adapter neither requeries nor observes by
		// itself; data arrives only through the loader callbacks.
		adapter = new workoutCursorAdapter(myContext, null, 0);
		list.setAdapter(adapter);
		// initLoader reuses an existing loader with this id after recreation instead of running
		// the query again.
		getSupportLoaderManager().initLoader(LOADER_ID, null, this);
	}
  
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Column order matters: workoutCursorAdapter reads datainit by index 2, not by name.
		String[] projection = { "_id", "title", "datainit", "idworkout" };
		String[] selection_args = {Integer.toString(idTraining)};
		String selection = "idtraining=?";
		// Rows are sorted by idworkout, so workouts appear in id order.
		String order = "idworkout";
		CursorLoader cursorLoader = new CursorLoader(this, WorkoutsContentProvider.CONTENT_URI, projection, 
				                                                   selection, selection_args, order);															
	    return cursorLoader;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// swapCursor does not close the previous cursor; the loader owns and closes the cursors it
		// delivers.
		adapter.swapCursor(cursor);
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference before the loader closes its cursor.
		adapter.swapCursor(null);
	}
	
    
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
    	boolean bRet = false;
        // Handle item selection
        switch (item.getItemId()) {
            // The Up button finishes this activity instead of starting a parent activity.
            case android.R.id.home:
            	myContext.finish();
            	bRet = true;
                break;
            default:
                bRet = super.onOptionsItemSelected(item);
        }
        return bRet;
    }
    
    @Override
    protected void onResume() {
		super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();

    }
}
