/*
 * Binds the shared provider base to the workouts table; timeController sets session start dates
 * through CONTENT_URI.
 */
package it.BrareRix.db;

import android.net.Uri;

/*
 * Content provider della tabella workouts
 */
public class WorkoutsContentProvider extends DatabaseContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://it.BrareRix.db.WorkoutsContentProvider/workouts");

    public WorkoutsContentProvider() {
        super("workouts");
    }
}
