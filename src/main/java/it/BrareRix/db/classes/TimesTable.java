package it.BrareRix.db.classes;

import android.database.sqlite.SQLiteDatabase;

/*
 * Tabella times: gli intervalli di ogni sessione, in ordine di _id; rest 0 e' corsa, datacomplete la data di completamento
 */
public class TimesTable {

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL("create table times (_id integer primary key autoincrement, idworkout integer not null, duration integer not null, rest integer not null, datacomplete text);");
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Versione 1: nessuna modifica da applicare
    }
}
