package it.BrareRix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import it.BrareRix.R;
import it.BrareRix.db.classes.TimesTable;
import it.BrareRix.db.classes.TrainingsTable;
import it.BrareRix.db.classes.WorkoutsTable;

/*
 * Classe che gestisce il database dell'intera applicazione
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Se altero il database, aumento il numero della versione
    private static final int DATABASE_VERSION = 1;

    /**
     * Changing this name makes the helper open a new, empty file, which runs onCreate and the seed
     * again. The old file is left in place.
     */
    private static final String DATABASE_NAME = "BrareRixDatabase.db";

    /**
     * The context is kept so seedData can read string resources. onCreate runs only when the
     * database file is first created, so titles and descriptions are stored in the language active
     * at that moment and are not updated afterwards.
     */
    private Context context;

    public DatabaseHelper(Context context){
        // SQLiteOpenHelper compares DATABASE_VERSION with the version stored in the file. Raising
        // it makes onUpgrade run on existing installs. onCreate, and with it the seed data, runs
        // only for a new file.
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
        this.context=context;
    }

    /**
     * onCreate runs only once, for a database that does not yet exist. Changes to the seed data
     * reach existing installs only through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Creo le tabelle del database
        TrainingsTable.onCreate(database);
        // The tables are created before seedData runs, because the seed inserts write into
        // trainings, workouts and times.
        WorkoutsTable.onCreate(database);
        TimesTable.onCreate(database);
        // Inserisco i dati nelle tabelle
        seedData(database);
    }

    /*
     * Metodo che inserisce i dati degli allenamenti nelle tabelle del database
     */
    private void seedData(final SQLiteDatabase db) {
        // Inserisco i dati dei due allenamenti e delle 50 sessioni di quest'ultimi
        insertTrainingOne(db,1,context.getString(R.string.training_title_1),context.getString(R.string.training_description_1));
        // The training ids 1 and 2 passed here are also the mult argument of insertTimeScript, so
        // they set the 25-id block for each training's sessions. They must stay consecutive from
        // 1.
        insertTrainingTwo(db,2,context.getString(R.string.training_title_2),context.getString(R.string.training_description_2));
    }

    /*
     * Metodo che si occupa di aggiungere i dati del primo allenamento nel database
     */
    private void insertTrainingOne(SQLiteDatabase db, int id, String sTitle, String sDescription){
        // Inserisco i dati dell'allenamento laddove ho creato la tabella appositamente
        db.execSQL("insert into trainings (idtraining,title,description) values (?,?,?);",
                new Object[]{id, sTitle, sDescription});
        // Inside each training's block, the rows for one session are inserted in the order they
        // are performed. The order of these calls is the only ordering these statements give the
        // times rows.
        int i,j;
        // Inserisco il titolo delle 25 sessioni e gestisco gli intervalli di tempo per le singole sessioni
        for(i=1; i<=25; i++){
            // Inserisco il titolo /25
            db.execSQL("insert into workouts (idtraining,idworkout,title) values (?,?,?);",
                    new Object[]{id, i, context.getString(R.string.workout_title) + " " + i});
        }
        // Sessions 1-3 of training one share one pattern, so they are generated in a loop over the
        // session number. Sessions 8 onward each have their own shape and are written out one by
        // one.
        for(i=1; i<=3; i++){
            // Every session begins with a rest row of duration 3 before its first active interval.
            // The later sessions keep this pattern and end with a rest row.
            insertTimeScript(db,id,i,3,1);              //Inizio
            int nRiposo = 1;
            for(j=1; j<=10; j++){                       //Alterno in sequenza dai 3 ai 3 10 volte
                // nRiposo starts at 1 and is flipped before each insert, so the ten rows after the
                // start alternate active, rest, active and so on, beginning with active (0) and
                // ending with rest (1) on j=10. Each session is then 11 rows of duration 3 that
                // start and end with rest.
                if(nRiposo == 0){
                    nRiposo = 1;
                }else{
                    nRiposo = 0;
                }
                insertTimeScript(db,id,i,3,nRiposo);
            }
        }
        // In sessions 4-7, each session has 1 start row, then 2 pairs of (3 active, 3 rest), then
        // 3 pairs of (5 active, 3 rest), which gives 11 rows.
        for(i=4; i<=7; i++){
            insertTimeScript(db,id,i,3,1);          //Inizio
            for(j=1; j<=2; j++){                    //Alterno 2 volte dai 3 ai 3
                insertTimeScript(db,id,i,3,0);
                insertTimeScript(db,id,i,3,1);
            }
            for(j=1; j<=3; j++){                    //Alterno 3 volte dai 5 ai 3
                insertTimeScript(db,id,i,5,0);
                insertTimeScript(db,id,i,3,1);
            }
        }
        insertTimeScript(db,id,8,3,1);              //Inizio
        for(i=1; i<=5; i++){                        //Ripeto 5 volte dai 5 ai 3
            insertTimeScript(db,id,8,5,0);
            insertTimeScript(db,id,8,3,1);
        }
        insertTimeScript(db,id,9,3,1);              //Inizio
        for(i=1; i<=3; i++){                        //Ripeto 3 volte dai 5 ai 2
            insertTimeScript(db,id,9,5,0);
            insertTimeScript(db,id,9,2,1);
        }
        // After its three (5,2) pairs, session 9 ends with one longer active interval of 10
        // followed by a rest of 2.
        insertTimeScript(db,id,9,10,0);
        insertTimeScript(db,id,9,2,1);
        insertTimeScript(db,id,10,3,1);             //Inizio
        for(i=1; i<=2; i++){                        //Ripeto 2 volte dai 5 ai 2, poi dal 10 ai 3
            insertTimeScript(db,id,10,5,0);
            insertTimeScript(db,id,10,2,1);
        }
        for(i=1; i<=2; i++){
            insertTimeScript(db,id,10,10,0);
            insertTimeScript(db,id,10,3,1);
        }
        insertTimeScript(db,id,11,3,1);             //Inizio
        insertTimeScript(db,id,11,5,0);
        insertTimeScript(db,id,11,2,1);
        for(i=1; i<=3; i++){                        //Ripeto 3 volte dal 10 ai 3
            insertTimeScript(db,id,11,10,0);
            insertTimeScript(db,id,11,3,1);
        }
        insertTimeScript(db,id,12,3,1);             //Inizio
        insertTimeScript(db,id,12,5,0);
        insertTimeScript(db,id,12,3,1);
        // Session 12 switches to a rest of 5 after the active intervals of 15, instead of the rest
        // of 3 used earlier.
        for(i=1; i<=2; i++){                        //Ripeto 2 volte dal 15 ai 5
            insertTimeScript(db,id,12,15,0);
            insertTimeScript(db,id,12,5,1);
        }
        insertTimeScript(db,id,13,3,1);             //Inizio
        for(i=1; i<=2; i++){                        //Ripeto 2 volte dal 10 ai 3
            insertTimeScript(db,id,13,10,0);
            insertTimeScript(db,id,13,3,1);
        }
        insertTimeScript(db,id,13,15,0);
        insertTimeScript(db,id,13,3,1);
        insertTimeScript(db,id,14,3,1);             //Inizio
        insertTimeScript(db,id,14,10,0);
        insertTimeScript(db,id,14,3,1);
        for(i=1; i<=2; i++){                        //Ripeto 2 volte dal 15 ai 3
            insertTimeScript(db,id,14,15,0);
            insertTimeScript(db,id,14,3,1);
        }
        insertTimeScript(db,id,15,3,1);             //Inizio
        for(i=1; i<=3; i++){                        //Ripeto 3 volte dal 15 ai 3
            insertTimeScript(db,id,15,15,0);
            insertTimeScript(db,id,15,3,1);
        }
        insertTimeScript(db,id,16,3,1);             //Inizio
        for(i=1; i<=2; i++){                        //Ripeto 2 volte dal 15 ai 3
            insertTimeScript(db,id,16,15,0);
            insertTimeScript(db,id,16,3,1);
        }
        // Session 16 closes with an active interval of 20 and a rest of 4. From session 17 on,
        // every rest after an active interval is 4, until sessions 20-25 return to 3.
        insertTimeScript(db,id,16,20,0);
        insertTimeScript(db,id,16,4,1);
        insertTimeScript(db,id,17,3,1);             //Inizio
        for(i=1; i<=3; i++){                        //Ripeto 3 volte dal 20 ai 4
            insertTimeScript(db,id,17,20,0);
            insertTimeScript(db,id,17,4,1);
        }
        insertTimeScript(db,id,18,3,1);             //Inizio
        for(i=1; i<=2; i++){                        //Ripeto 2 volte dal 25 ai 4
            insertTimeScript(db,id,18,25,0);
            insertTimeScript(db,id,18,4,1);
        }
        insertTimeScript(db,id,19,3,1);             //Inizio
        for(i=1; i<=2; i++){                        //Ripeto 2 volte dal 30 ai 4
            insertTimeScript(db,id,19,30,0);
            insertTimeScript(db,id,19,4,1);
        }
        // Sessions 20-22 have two active intervals of different lengths. Sessions 23-25 have a
        // single long active interval between two rests.
        insertTimeScript(db,id,20,3,1);             //Inizio
        insertTimeScript(db,id,20,25,0);
        insertTimeScript(db,id,20,3,1);
        insertTimeScript(db,id,20,35,0);
        insertTimeScript(db,id,20,3,1);
        insertTimeScript(db,id,21,3,1);             //Inizio
        insertTimeScript(db,id,21,35,0);
        insertTimeScript(db,id,21,3,1);
        insertTimeScript(db,id,21,25,0);
        insertTimeScript(db,id,21,3,1);
        insertTimeScript(db,id,22,3,1);             //Inizio
        insertTimeScript(db,id,22,40,0);
        insertTimeScript(db,id,22,3,1);
        insertTimeScript(db,id,22,20,0);
        insertTimeScript(db,id,22,3,1);
        insertTimeScript(db,id,23,3,1);             //Inizio
        insertTimeScript(db,id,23,45,0);
        insertTimeScript(db,id,23,3,1);
        insertTimeScript(db,id,24,3,1);             //Inizio
        insertTimeScript(db,id,24,50,0);
        insertTimeScript(db,id,24,3,1);
        insertTimeScript(db,id,25,3,1);             //Inizio
        insertTimeScript(db,id,25,60,0);
        insertTimeScript(db,id,25,3,1);
    }

    /*
     * Metodo che si occupa di aggiungere i dati del secondo allenamento nel database
     */
    private void insertTrainingTwo(SQLiteDatabase db, int id, String sTitle, String sDescription){
        // Inserisco i dati dell'allenamento laddove ho creato la tabella appositamente
        db.execSQL("insert into trainings (idtraining,title,description) values (?,?,?);",
                new Object[]{id, sTitle, sDescription});
        int i,j;
        // Inserisco il titolo delle 25 sessioni e gestisco gli intervalli di tempo per le singole sessioni
        for(i=1; i<=25; i++){
            // The stored idworkout is i+25, but the title still uses i. Both trainings therefore
            // show sessions numbered 1..25, while their keys stay distinct and match the offset in
            // insertTimeScript.
            db.execSQL("insert into workouts (idtraining,idworkout,title) values (?,?,?);",
                    new Object[]{id, i+25, context.getString(R.string.workout_title) + " " + i});
        }
        // Training two repeats the session layout of training one. The active durations are
        // larger, and the session ids are offset by 25 inside insertTimeScript because id is 2.
        for(i=1; i<=3; i++){
            insertTimeScript(db,id,i,3,1);              //Inizio
            int nRiposo = 1;
            for(j=1; j<=10; j++){                       //Alterno in sequenza dai 10 ai 3 10 volte
                // This loop uses the same toggle as training one, but the duration follows the
                // flag: an active row gets 10 and a rest row gets 3. The result is start (3,1),
                // then five pairs of (10,0),(3,1).
                if(nRiposo == 0){
                    nRiposo = 1;
                    insertTimeScript(db,id,i,3,nRiposo);
                }else{
                    nRiposo = 0;
                    insertTimeScript(db,id,i,10,nRiposo);
                }
            }
        }
        for(i=4; i<=7; i++){
            insertTimeScript(db,id,i,3,1);          //Inizio
            for(j=1; j<=2; j++){                    //Alterno 2 volte dai 10 ai 3
                insertTimeScript(db,id,i,10,0);
                insertTimeScript(db,id,i,3,1);
            }
            for(j=1; j<=3; j++){                    //Alterno 3 volte dai 15 ai 3
                insertTimeScript(db,id,i,15,0);
                insertTimeScript(db,id,i,3,1);
            }
        }
        insertTimeScript(db,id,8,3,1);              //Inizio
        for(i=1; i<=5; i++){                        //Ripeto 5 volte dai 15 ai 3
            insertTimeScript(db,id,8,15,0);
            insertTimeScript(db,id,8,3,1);
        }
        insertTimeScript(db,id,9,3,1);              //Inizio
        for(i=1; i<=3; i++){                        //Ripeto 3 volte dai 15 ai 2
            insertTimeScript(db,id,9,15,0);
            insertTimeScript(db,id,9,2,1);
        }
        insertTimeScript(db,id,9,20,0);
        insertTimeScript(db,id,9,2,1);
        insertTimeScript(db,id,10,3,1);             //Inizio
        for(i=1; i<=2; i++){                        //Ripeto 2 volte dai 15 ai 2, poi dal 20 ai 3
            insertTimeScript(db,id,10,15,0);
            insertTimeScript(db,id,10,2,1);
        }
        for(i=1; i<=2; i++){
            insertTimeScript(db,id,10,20,0);
            insertTimeScript(db,id,10,3,1);
        }
        insertTimeScript(db,id,11,3,1);             //Inizio
        insertTimeScript(db,id,11,15,0);
        insertTimeScript(db,id,11,2,1);
        for(i=1; i<=3; i++){                        //Ripeto 3 volte dal 20 ai 3
            insertTimeScript(db,id,11,20,0);
            insertTimeScript(db,id,11,3,1);
        }
        insertTimeScript(db,id,12,3,1);             //Inizio
        insertTimeScript(db,id,12,15,0);
        insertTimeScript(db,id,12,3,1);
        for(i=1; i<=2; i++){                        //Ripeto 2 volte dal 30 ai 5
            insertTimeScript(db,id,12,30,0);
            insertTimeScript(db,id,12,5,1);
        }
        insertTimeScript(db,id,13,3,1);             //Inizio
        for(i=1; i<=2; i++){                        //Ripeto 2 volte dal 20 ai 3
            insertTimeScript(db,id,13,20,0);
            insertTimeScript(db,id,13,3,1);
        }
        insertTimeScript(db,id,13,30,0);
        insertTimeScript(db,id,13,3,1);
        insertTimeScript(db,id,14,3,1);             //Inizio
        insertTimeScript(db,id,14,20,0);
        insertTimeScript(db,id,14,3,1);
        for(i=1; i<=2; i++){                        //Ripeto 2 volte dal 30 ai 3
            insertTimeScript(db,id,14,30,0);
            insertTimeScript(db,id,14,3,1);
        }
        insertTimeScript(db,id,15,3,1);             //Inizio
        for(i=1; i<=3; i++){                        //Ripeto 3 volte dal 30 ai 3
            insertTimeScript(db,id,15,30,0);
            insertTimeScript(db,id,15,3,1);
        }
        insertTimeScript(db,id,16,3,1);             //Inizio
        for(i=1; i<=2; i++){                        //Ripeto 2 volte dal 30 ai 3
            insertTimeScript(db,id,16,30,0);
            insertTimeScript(db,id,16,3,1);
        }
        insertTimeScript(db,id,16,40,0);
        insertTimeScript(db,id,16,4,1);
        insertTimeScript(db,id,17,3,1);             //Inizio
        for(i=1; i<=3; i++){                        //Ripeto 3 volte dal 40 ai 4
            insertTimeScript(db,id,17,40,0);
            insertTimeScript(db,id,17,4,1);
        }
        insertTimeScript(db,id,18,3,1);             //Inizio
        for(i=1; i<=2; i++){                        //Ripeto 2 volte dal 50 ai 4
            insertTimeScript(db,id,18,50,0);
            insertTimeScript(db,id,18,4,1);
        }
        insertTimeScript(db,id,19,3,1);             //Inizio
        for(i=1; i<=2; i++){                        //Ripeto 2 volte dal 60 ai 4
            insertTimeScript(db,id,19,60,0);
            insertTimeScript(db,id,19,4,1);
        }
        insertTimeScript(db,id,20,3,1);             //Inizio
        insertTimeScript(db,id,20,50,0);
        insertTimeScript(db,id,20,3,1);
        insertTimeScript(db,id,20,70,0);
        insertTimeScript(db,id,20,3,1);
        insertTimeScript(db,id,21,3,1);             //Inizio
        insertTimeScript(db,id,21,70,0);
        insertTimeScript(db,id,21,3,1);
        insertTimeScript(db,id,21,50,0);
        insertTimeScript(db,id,21,3,1);
        insertTimeScript(db,id,22,3,1);             //Inizio
        insertTimeScript(db,id,22,80,0);
        insertTimeScript(db,id,22,3,1);
        insertTimeScript(db,id,22,40,0);
        insertTimeScript(db,id,22,3,1);
        insertTimeScript(db,id,23,3,1);             //Inizio
        insertTimeScript(db,id,23,90,0);
        insertTimeScript(db,id,23,3,1);
        insertTimeScript(db,id,24,3,1);             //Inizio
        insertTimeScript(db,id,24,100,0);
        insertTimeScript(db,id,24,3,1);
        insertTimeScript(db,id,25,3,1);             //Inizio
        insertTimeScript(db,id,25,120,0);
        insertTimeScript(db,id,25,3,1);
    }

    /*
     * Metodo che inserisce nel database i dati di una riga nella tabella times
     */
    private void insertTimeScript(SQLiteDatabase db,int mult,int idWorkout,int nDuration,int nRest){
        // The idworkout value is derived from the training id and the session number, so every
        // training owns a block of 25 ids: (mult-1)*25+idWorkout gives 1..25 for training 1 and
        // 26..50 for training 2 (training 2, session 3 gives 25+3 = 28). This must match the ids
        // written to the workouts table, which uses i for training one and i+25 for training two.
        // Adding a session past 25 or a third training means changing both sides together.
        db.execSQL("insert into times (idworkout,duration,rest) values " +
                "(" + (((mult-1)*25)+idWorkout) + "," + nDuration + "," + nRest + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Upgrading is delegated to each table class in the same order the tables are created in
        // onCreate.
        TrainingsTable.onUpgrade(database, oldVersion, newVersion);
        WorkoutsTable.onUpgrade(database, oldVersion, newVersion);
        TimesTable.onUpgrade(database, oldVersion, newVersion);
    }
}
