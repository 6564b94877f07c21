/*
 * Tests Deck and Card directly against the database, with no screen involved. The tests cover
 * listing with -1 for all rows or with an id for one, and what Save writes back. They also check
 * that deleting a deck removes only its own cards, and that relevance moves by one step per
 * answer.
 */
package b_on.com.e_cards.Domain;

import android.database.sqlite.SQLiteDebug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DomainTest {

    private final Deck decks = new Deck(RuntimeEnvironment.getApplication());
    private final Card cards = new Card(RuntimeEnvironment.getApplication());

    @Test
    public void listsOneDeckOrAllWithMinusOne() {
        int first = (int) decks.createDeck("Capitals", "Europe");
        int second = (int) decks.createDeck("Verbs", "");
        cards.createCard("France?", "Paris", first);
        cards.createCard("to be", "ser", second);
        // Records the count of open databases before listing, so the check below can show that
        // listing adds none.
        int open = SQLiteDebug.getDatabaseInfo().dbStats.size();
        assertEquals(2, decks.getDecks(-1).size());
        assertEquals("Verbs", decks.getDecks(second).get(0).Name);
        // Passing a deck id gives just that deck's row.
        assertEquals(1, decks.getDecks(second).size());
        assertEquals(2, cards.getCards(-1).size());
        assertEquals(1, cards.getCards(second).size());
        assertEquals("ser", cards.getCards(second).get(0).Answer);
        // Listing opens no database of its own for each row.
        assertTrue(SQLiteDebug.getDatabaseInfo().dbStats.size() <= open);
    }

    @Test
    public void saveChangesOnlyWhatItSays() {
        int first = (int) decks.createDeck("Capitals", "Europe");
        int second = (int) decks.createDeck("Verbs", "");
        decks.Load(first);
        decks.Name = "Cities";
        // Only Name was changed after Load, so the Description read back must still be the stored
        // one.
        decks.Save(first);
        assertEquals("Cities", decks.getDecks(first).get(0).Name);
        assertEquals("Europe", decks.getDecks(first).get(0).Description);
        assertEquals("Verbs", decks.getDecks(second).get(0).Name);

        cards.createCard("France?", "Paris", first);
        Card card = cards.getCards(first).get(0);
        card.Answer = "Lyon";
        // Deck and relevance are changed on the object as well, yet after Save and Load they keep
        // their stored values. Save writes the question and answer but not the deck or the
        // relevance.
        card.Deck = second;
        card.updateRelevance(true);
        card.Save(card.getId());
        cards.Load(card.getId());
        assertEquals("France?", cards.Question);
        assertEquals("Lyon", cards.Answer);
        assertEquals(first, cards.Deck);
        // 5 is the starting relevance; the right answer that took the object to 4 was not saved.
        assertEquals(5, cards.getRelevance());
    }

    @Test
    public void deleteDeckTakesItsCardsOnly() {
        int first = (int) decks.createDeck("Capitals", "Europe");
        int second = (int) decks.createDeck("Verbs", "");
        cards.createCard("France?", "Paris", first);
        cards.createCard("to be", "ser", second);
        decks.deleteDeck(first);
        assertEquals(1, decks.getDecks(-1).size());
        assertEquals(0, cards.getCards(first).size());
        // The other deck's card survives.
        assertEquals(1, cards.getCards(second).size());
    }

    @Test
    public void relevanceGoesDownWhenRightAndUpWhenWrong() {
        cards.createCard("France?", "Paris", (int) decks.createDeck("Capitals", "Europe"));
        Card card = cards.getCards(-1).get(0);
        card.updateRelevance(true);
        // Starting at 5, a right answer gives 5 - 1 = 4.
        assertEquals(4, card.getRelevance());
        card.updateRelevance(false);
        card.updateRelevance(false);
        // Two wrong answers then give 4 + 1 + 1 = 6.
        assertEquals(6, card.getRelevance());
    }
}
