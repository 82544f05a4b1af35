package it.BrareRix.db.classes;

import android.database.sqlite.SQLiteDatabase;

/*
 * Tabella workouts: le 25 sessioni di ogni programma; datainit e' la data della prima sessione iniziata
 */
public class WorkoutsTable {

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL("create table workouts (_id integer primary key autoincrement, idtraining integer not null, idworkout integer not null, title text not null, datainit text);");
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Versione 1: nessuna modifica da applicare
    }
}
