package it.BrareRix.db.classes;

import android.database.sqlite.SQLiteDatabase;

/*
 * Tabella trainings: i programmi di allenamento
 */
public class TrainingsTable {

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL("create table trainings (_id integer primary key autoincrement, idtraining integer not null, title text not null, description text not null);");
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Versione 1: nessuna modifica da applicare
    }
}
