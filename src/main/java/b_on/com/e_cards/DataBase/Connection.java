/*
 * Creates and opens the SQLite database FLASHCARDSDB for the app. Card and Deck each build a
 * Connection and ask it for a writable database, and the first such request runs onCreate to build
 * the APPCONFIG, DECK and CARD tables.
 */
package b_on.com.e_cards.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Connection extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "FLASHCARDSDB";

    public Connection(Context context) {
        // Version 1 with no cursor factory; onCreate runs only when the database file does not
        // exist yet, and opening it later with a higher version number calls onUpgrade instead.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableAppConfig());
        db.execSQL(createTableDeck());
        db.execSQL(createTableCard());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /* User configurations
      _id                - primary key
      LANGUAGE           - current language displayed in the UI
      SUPRESSLOWRELEVANTS- should low relevance cards be supressed
      USERNAME           - current user name to be displayed
     */

    private String createTableAppConfig() {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(" CREATE TABLE IF NOT EXISTS APPCONFIG ( ");
        sqlBuilder.append(" _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  ");
        sqlBuilder.append(" LANGUAGE VARCHAR (2), ");
        sqlBuilder.append(" SUPRESSLOWRELEVANTS INTEGER , ");
        sqlBuilder.append(" USERNAME VARCHAR (50) ");
        sqlBuilder.append(");");

        return sqlBuilder.toString();
    }

    /**
     * Columns come in the order _id, QUESTION, ANSWER, DECK, RELEVANCE, and Card reads rows by
     * position 0 to 4, so reordering or adding columns here shifts those reads.
     */
    private String createTableCard() {

        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(" CREATE TABLE IF NOT EXISTS CARD ( ");
        sqlBuilder.append(" _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  ");
        sqlBuilder.append(" QUESTION VARCHAR (250), ");
        sqlBuilder.append(" ANSWER VARCHAR (250), ");
        // DECK holds a DECK._id but has no foreign key, so removing a deck leaves its cards in
        // place unless they are deleted explicitly, as Deck.deleteDeck does.
        sqlBuilder.append(" DECK INT, ");
        sqlBuilder.append(" RELEVANCE INT ");
        sqlBuilder.append(");");

        return sqlBuilder.toString();
    }

    /**
     * Deck reads rows by position, 0 for _id, 1 for NAME and 2 for DESCRIPTION, so this column
     * order must stay in step with it.
     */
    private String createTableDeck() {

        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(" CREATE TABLE IF NOT EXISTS DECK ( ");
        sqlBuilder.append(" _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  ");
        sqlBuilder.append(" NAME VARCHAR (50), ");
        sqlBuilder.append(" DESCRIPTION VARCHAR (250) ");
        sqlBuilder.append(");");

        return sqlBuilder.toString();
    }
}
