/*
 * Reads and writes rows of the DECK table, with one object acting both as a single deck and as the
 * entry point for deck queries. A Deck built from a Context opens the database through its own
 * Connection, while the decks returned by getDecks share it. Deleting a deck also clears the CARD
 * rows that point to it.
 */
package b_on.com.e_cards.Domain;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import b_on.com.e_cards.DataBase.Connection;

import java.util.ArrayList;
import java.util.List;

/**
 * A deck row and its own database access; each instance opens a writable database through its own
 * Connection, except the decks that getDecks lists.
 */
public class Deck {

    private Connection dataBase;
    private SQLiteDatabase conn;
    private Context context;

    public int getId() {
        return id;
    }

    private int id;
    public String Name;
    public String Description;

    public Deck(Context pContext) {
        dataBase = new Connection(pContext);
        conn = dataBase.getWritableDatabase();
        context = pContext;
    }

    // A listed deck shares the database of the Deck that lists it.
    private Deck(Deck lister) {
        dataBase = lister.dataBase;
        conn = lister.conn;
        context = lister.context;
    }

    /* Saves current content of this Deck, already populated
     * */
    public void Save(int deckId) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("NAME", Name);
            contentValues.put("DESCRIPTION", Description);
            // Only NAME and DESCRIPTION are written. deckId is an int, so the clause reads like
            // _id = 7, and a missing row changes nothing without an error.
            conn.update("DECK", contentValues, "_id = " + String.valueOf(deckId), null);
        } catch (SQLiteException e) {
            Log.e("Exception on insert", e.toString());
        }
    }
    //Creates a new Deck, returns its id or -1 on failure
    public long createDeck(String deckName, String description)
    {
        long newDeckId = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("NAME", deckName);
            contentValues.put("DESCRIPTION", description);
            // insertOrThrow returns the new _id; if it throws, the exception is logged and
            // newDeckId stays at -1.
            newDeckId = conn.insertOrThrow("DECK", null, contentValues);
        } catch (SQLiteException e) {
            Log.e("Exception on insert", e.toString());
        }
        return newDeckId;
    }

    public void Load(int deckId) {
        // A row with deckId must exist; positions 0 to 2 are _id, NAME and DESCRIPTION.
        Cursor c = conn.query("DECK", null, "_id=?", new String[]{String.valueOf(deckId)}, null, null, null);
        c.moveToFirst();
        id = c.getInt(0);
        Name= c.getString(1);
        Description = c.getString(2);
        c.close();
    }

    // A negative deckId returns all decks
    public List<Deck> getDecks(int deckId)
    {
        List<Deck> ret = new ArrayList<Deck>();

        try{
            int numRows;
            Cursor c = null;
            // Since _id is the primary key, a non-negative id yields a list of zero or one deck.
            if (deckId > -1)
                c = conn.query("DECK", null, "_id=?", new String[]{String.valueOf(deckId)}, null, null, null);
            else
                c = conn.query("DECK", null, null, null, null, null, null);

            // No rows gives an empty list; a query error is logged and whatever was added so far
            // is returned.
            numRows = c.getCount();
            c.moveToFirst();
            for (int i=0;i< numRows;++i)
            {
                Deck deck = new Deck(this);
                deck.id = c.getInt(0);
                deck.Name= c.getString(1);
                deck.Description = c.getString(2);
                ret.add(deck);
                c.moveToNext();
            }
            c.close();

        }
        catch (SQLException e)
        {
            Log.e("Exception on query", e.toString());
        }
        return ret;
    }
    public void deleteAllDecks()
    {
        conn.delete("DECK", null, null);
    }

    // Deletes the deck together with its cards
    public void deleteDeck(long deckId)
    {
        // CARD.DECK has no foreign key, so the cards are deleted here explicitly. Each delete
        // matches zero or more rows without raising an error.
        conn.delete("CARD", "DECK = ?", new String[]{String.valueOf(deckId)});
        conn.delete("DECK", "_id = ?", new String[]{String.valueOf(deckId)});
    }

    @Override
    public String toString()
    {
        return Name;
    }
}
