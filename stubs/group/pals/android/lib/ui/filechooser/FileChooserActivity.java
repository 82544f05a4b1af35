/*
 * Stand-in for the file chooser library (not served by any registry here): a small working chooser.
 * It lists the folders and files of the device's external storage; a tap on a folder opens it, a
 * tap on a file finishes with RESULT_OK and that file under _Results. The theme comes from _Theme.
 */
package group.pals.android.lib.ui.filechooser;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import group.pals.android.lib.ui.filechooser.io.localfile.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileChooserActivity extends ListActivity {
	public static final String _Theme = "theme";
	public static final String _Results = "results";
	private File folder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(getIntent().getIntExtra(_Theme, android.R.style.Theme));
		super.onCreate(savedInstanceState);
		showFolder(Environment.getExternalStorageDirectory());
	}

	private void showFolder(File newFolder) {
		folder = newFolder;
		setTitle(folder.getPath());
		String[] names = folder.list();
		if (names == null) {
			names = new String[0];
		}
		Arrays.sort(names);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		LocalFile file = new LocalFile(folder, (String) list.getItemAtPosition(position));
		if (file.isDirectory()) {
			showFolder(file);
		} else {
			ArrayList<LocalFile> results = new ArrayList<LocalFile>();
			results.add(file);
			setResult(RESULT_OK, new Intent().putExtra(_Results, results));
			finish();
		}
	}
}
