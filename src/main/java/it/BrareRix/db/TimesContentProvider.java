/*
 * Binds the shared provider base to the times table; timeController reads and updates intervals
 * through CONTENT_URI.
 */
package it.BrareRix.db;

import android.net.Uri;

/*
 * Content provider della tabella times
 */
public class TimesContentProvider extends DatabaseContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://it.BrareRix.db.TimesContentProvider/times");

    public TimesContentProvider() {
        super("times");
    }
}
