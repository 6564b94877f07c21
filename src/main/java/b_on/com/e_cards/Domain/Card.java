/*
 * Reads and writes rows of the CARD table, with one object serving both as a single card and as
 * the entry point for card queries. A Card built from a Context opens the database through a new
 * Connection, and getCards fills further Card objects that reuse that open database. Fields map to
 * the CARD columns by position, and relevance starts at 5 on insert.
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
 * A card row and its own database access together; each instance opens a writable database through
 * its own Connection, except the cards that getCards lists.
 */
public class Card {

    private Connection dataBase;
    private SQLiteDatabase conn;
    private Context context;

    public int getId() {
        return id;
    }

    private int id;
    public String Question;
    public String Answer;
    public int Deck;

    public int getRelevance() {
        return relevance;
    }

    private int relevance;

    /**
     * A correct answer lowers relevance and a wrong one raises it, so 5 becomes 4 or 6. There is
     * no bound, and the change stays in this object because Save writes only the question and
     * answer.
     */
    public void updateRelevance(boolean correctAnswer)
    {
        if (correctAnswer)
            relevance--;
        else
            relevance++;

    }

    public Card(Context pContext) {
        dataBase = new Connection(pContext);
        conn = dataBase.getWritableDatabase();
        context = pContext;
    }

    // A listed card shares the database of the Card that lists it.
    private Card(Card lister) {
        dataBase = lister.dataBase;
        conn = lister.conn;
        context = lister.context;
    }

    public void Load(int cardId) {
        // A row with cardId must exist, because moveToFirst on an empty cursor leaves no row for
        // getInt to read. Indexes 0 to 4 follow the column order of the CARD table.
        Cursor c = conn.query("CARD", null, "_id=?", new String[]{String.valueOf(cardId)}, null, null, null);
        c.moveToFirst();
        id = c.getInt(0);
        Question = c.getString(1);
        Answer = c.getString(2);
        Deck = c.getInt(3 );
        relevance = c.getInt(4);
        c.close();
    }

    /*  Saves current content of this card, already populated
     * */
    public void Save(int cardId) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("QUESTION", Question);
            contentValues.put("ANSWER", Answer);
            // cardId is an int, so the clause reads like _id = 12. If no row matches, nothing
            // changes and no error is raised.
            conn.update("CARD", contentValues, "_id = " + String.valueOf(cardId), null);
        } catch (SQLiteException e) {
            Log.e("Exception on insert", e.toString());
        }
    }
    //Creates a new card, inside a deck
    public void createCard(String question, String answer, int deck)
    {
        final int INIT_RELEVANCE = 5;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("QUESTION", question);
            contentValues.put("ANSWER", answer);
            contentValues.put("DECK", deck);
            contentValues.put("RELEVANCE", INIT_RELEVANCE);
            // Insert errors are logged and swallowed, so the caller gets no sign of failure and no
            // new id.
            conn.insertOrThrow("CARD", null, contentValues);
        } catch (SQLiteException e) {
            Log.e("Exception on insert", e.toString());
        }
    }

    // A negative deckId returns the cards of all decks
    public List<Card> getCards(int deckId)
    {
        List<Card> ret = new ArrayList<Card>();

        try{
            int numRows;
            Cursor c = null;
            // Zero and above filter on the DECK column, so 3 gives the cards whose DECK is 3.
            if (deckId > -1)
                c = conn.query("CARD", null, "DECK=?", new String[]{String.valueOf(deckId)}, null, null, null);
            else
                c = conn.query("CARD", null, null, null, null, null, null);

            // An empty result gives numRows 0, so the loop is skipped and an empty list is
            // returned. On a query error the list holds whatever rows were added before it.
            numRows = c.getCount();
            c.moveToFirst();
            for (int i=0;i< numRows;++i)
            {
                Card card = new Card(this);
                card.id = c.getInt(0);
                card.Question = c.getString(1);
                card.Answer = c.getString(2);
                card.Deck= c.getInt(3);
                card.relevance = c.getInt(4);
                ret.add(card);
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
    public void deleteCard(long cardId)
    {
        conn.delete("CARD", "_id = ?", new String[]{String.valueOf(cardId)});
    }
    public void deleteAllCards()
    {
        conn.delete("CARD", null, null);
    }

    @Override
    public String toString()
    {
        return Question;
    }
}
