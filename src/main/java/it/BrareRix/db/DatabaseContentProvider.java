/*
 * Serves the program's tables through one ContentProvider base: each subclass passes its table
 * name, query and update work on that table whatever URI they get, and insert and delete always
 * throw UnsupportedOperationException, so callers can only read and change existing rows.
 */
package it.BrareRix.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/*
 * Classe base dei content provider: query e update su una tabella del database. Ogni modifica
 * notifica tutte le liste aperte, perche' la lista delle sessioni mostra anche lo stato dei loro
 * intervalli.
 */
public abstract class DatabaseContentProvider extends ContentProvider {

    private static final Uri CHANGES_URI = Uri.parse("content://it.BrareRix.db");
    private final String table;
    private DatabaseHelper database;

    protected DatabaseContentProvider(String table) {
        this.table = table;
    }

    @Override
    public boolean onCreate() {
        database = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // selection and selectionArgs pass through unchanged, so "?" placeholders are bound from
        // the args; grouping and having are never used.
        Cursor cursor = database.getWritableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), CHANGES_URI);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // count is the number of rows changed, and the notification goes out even when it is 0.
        int count = database.getWritableDatabase().update(table, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CHANGES_URI, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
