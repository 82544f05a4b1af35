/*
 * Binds the shared provider base to the trainings table, the program list, which callers reach
 * through CONTENT_URI.
 */
package it.BrareRix.db;

import android.net.Uri;

/*
 * Content provider della tabella trainings
 */
public class TrainingsContentProvider extends DatabaseContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://it.BrareRix.db.TrainingsContentProvider/trainings");

    public TrainingsContentProvider() {
        super("trainings");
    }
}
