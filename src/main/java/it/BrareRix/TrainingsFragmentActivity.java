/*
 * Lists all training programs from TrainingsContentProvider, loaded by a CursorLoader into a
 * SimpleCursorAdapter. The adapter binds title, description and idtraining to each row's views.
 * Tapping a row reads the training id from its idTraining view and opens WorkoutsFragmentActivity
 * with that id as the idTraining extra. A banner ad is added to the layoutAd container.
 */
package it.BrareRix;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import it.BrareRix.db.TrainingsContentProvider;

public class TrainingsFragmentActivity extends SherlockFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	private SimpleCursorAdapter adapter;
	ListView list;
	private SherlockFragmentActivity myContext;
	ActionBar actionBar;
    	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trainings);
		myContext = this;
		this.actionBar = getSupportActionBar();
		
		this.actionBar.setSubtitle(myContext.getString(R.string.txtTrainigPrograms));
		this.actionBar.setDisplayShowTitleEnabled(true);
		this.actionBar.setDisplayHomeAsUpEnabled(true);
		
		list = (ListView) findViewById(R.id.listTrainings);
		list.setDividerHeight(8);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent i = new Intent(myContext, WorkoutsFragmentActivity.class);
				// The id is parsed from the text bound from the idtraining column, not taken from
				// the position or id arguments of onItemClick.
				i.putExtra("idTraining", Integer.parseInt(((TextView)v.findViewById(R.id.idTraining)).getText().toString()));
				startActivity(i);
			}
		});
		fillData();
    	AdView adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutAd);
	    layout.addView(adView);
	    adView.loadAd(new AdRequest());
	}
	
	private void fillData() {
		// from and to are paired by index: title goes to txtTitle, description to txtDescription
		// and idtraining to idTraining.
		String[] from = new String[] {"title", "description", "idtraining"};
		// Loader id 0 with no arguments. onCreateLoader builds the query, and onLoadFinished hands
		// the resulting cursor to adapter.
		getSupportLoaderManager().initLoader(0, null, this);
		int[] to = new int[] { R.id.txtTitle, R.id.txtDescription, R.id.idTraining};
		// The adapter is created with a null cursor, and the loaded one is swapped in by
		// onLoadFinished.
		adapter = new SimpleCursorAdapter(this, R.layout.row_training_show, null, from, to, 0);
		list.setAdapter(adapter);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
	    // Creo una nuova CursorLoader
    	String[] projection = {"_id", "title", "description", "idtraining"};
    	CursorLoader cursorLoader = new CursorLoader(this,
	        TrainingsContentProvider.CONTENT_URI, projection, null, null, null);
	    return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Clears the adapter's cursor when the loader resets, so the list stops using it.
		adapter.swapCursor(null);		
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // Home is handled like Back and finishes this activity.
	    case android.R.id.home:
	        // Ho messo il case per il tasto "Home"
	    	// La gestione e’ analoga a quella del tasto "Back"
	    	myContext.finish();
	    	return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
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
