/*
 * Opens ListCards for one of two decks and checks that it lists only that deck's cards, each shown
 * by its question. The add button and a tap on a row both open CadCard for the same deck. Only the
 * tap passes the row's card in "CardId".
 */
package b_on.com.e_cards;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import b_on.com.e_cards.Domain.Card;
import b_on.com.e_cards.Domain.Deck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListCardsTest {

    @Test
    public void listsTheDecksCardsAndOpensCadCard() {
        Deck decks = new Deck(RuntimeEnvironment.getApplication());
        Card cards = new Card(RuntimeEnvironment.getApplication());
        // The other deck and its card are made first, so the list can be seen to leave them out.
        int other = (int) decks.createDeck("Verbs", "");
        int id = (int) decks.createDeck("Capitals", "Europe");
        cards.createCard("to be", "ser", other);
        cards.createCard("France?", "Paris", id);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ListCards.class).putExtra("deckId", id);
        ListCards screen = Robolectric.buildActivity(ListCards.class, it).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lstCards);
        assertEquals(1, list.getCount());
        assertEquals("France?", list.getItemAtPosition(0).toString());

        screen.findViewById(R.id.btnAdicionar).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(CadCard.class.getName(), add.getComponent().getClassName());
        assertEquals(id, add.getIntExtra("deckId", -1));
        // -1 is the default, read back because no CardId extra was set; it marks a new card.
        assertEquals(-1, add.getIntExtra("CardId", -1));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(CadCard.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getIntExtra("deckId", -1));
        // The id is that of the deck's only card, the one in row 0.
        assertEquals(cards.getCards(id).get(0).getId(), edit.getIntExtra("CardId", -1));
    }
}
