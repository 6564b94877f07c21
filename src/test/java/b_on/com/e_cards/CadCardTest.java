/*
 * Drives the CadCard screen under Robolectric and checks what reaches the store through Card and
 * Deck. Each test opens the screen with a deck id, types into the two fields, presses save or
 * delete, then reads the rows back and inspects the next started activity. A new card, opened with
 * no CardId extra, lands in the deck and CadCard reopens for another one. A card opened with a
 * CardId is edited in place and the screen hands back to ListCards.
 */
package b_on.com.e_cards;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import b_on.com.e_cards.Domain.Card;
import b_on.com.e_cards.Domain.Deck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CadCardTest {

    /**
     * Used only as a way into the card table: getCards and Load read back what the screen wrote.
     */
    private final Card cards = new Card(RuntimeEnvironment.getApplication());
    /**
     * JUnit builds a new instance for every test, so each test gets its own "Capitals" deck and
     * id. The counts below also expect the store to hold nothing else when a test starts.
     */
    private final int deckId = (int) new Deck(RuntimeEnvironment.getApplication()).createDeck("Capitals", "Europe");

    /**
     * Every screen is given this deck through the "deckId" extra, added to whatever the caller
     * already put in the intent.
     */
    private CadCard open(Intent it) {
        return Robolectric.buildActivity(CadCard.class, it.putExtra("deckId", deckId)).setup().get();
    }

    /**
     * Returns the activity that the save started, or null when the screen started none, as happens
     * when the input is refused.
     */
    private static Intent save(CadCard screen, String question, String answer) {
        ((EditText) screen.findViewById(R.id.edtCardQuestion)).setText(question);
        ((EditText) screen.findViewById(R.id.edtAnswer)).setText(answer);
        screen.findViewById(R.id.btnSaveCard).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void createStoresTheCardAndReopensForTheDeck() {
        CadCard screen = open(new Intent());
        Intent next = save(screen, "France?", "Paris");
        List<Card> stored = cards.getCards(deckId);
        assertEquals(1, stored.size());
        assertEquals("France?", stored.get(0).Question);
        assertEquals("Paris", stored.get(0).Answer);
        // A new card starts at relevance 5, the value DomainTest counts up and down from.
        assertEquals(5, stored.get(0).getRelevance());
        assertEquals(CadCard.class.getName(), next.getComponent().getClassName());
        assertEquals(deckId, next.getIntExtra("deckId", -1));
        // No CardId is passed on, so the reopened screen is again for a new card.
        assertEquals(-1, next.getIntExtra("CardId", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bothFieldsEmptyIsRefusedButAQuestionAloneIsKept() {
        CadCard screen = open(new Intent());
        // Nothing is started, and the getCards(-1) count over all decks stays at 0.
        assertNull(save(screen, "", ""));
        assertEquals(screen.getString(R.string.InformQuestionAndAnswer), ShadowToast.getTextOfLatestToast());
        assertEquals(0, cards.getCards(-1).size());

        // An empty answer is accepted as long as the question is filled in.
        save(screen, "France?", "");
        assertEquals(1, cards.getCards(deckId).size());
    }

    @Test
    public void editShowsAndSavesTheCardThenReturnsToListCards() {
        cards.createCard("France?", "Paris", deckId);
        int cardId = cards.getCards(deckId).get(0).getId();
        CadCard screen = open(new Intent().putExtra("CardId", cardId));
        assertEquals("France?", ((EditText) screen.findViewById(R.id.edtCardQuestion)).getText().toString());
        assertEquals("Paris", ((EditText) screen.findViewById(R.id.edtAnswer)).getText().toString());

        Intent next = save(screen, "Spain?", "Madrid");
        cards.Load(cardId);
        assertEquals("Spain?", cards.Question);
        assertEquals("Madrid", cards.Answer);
        // Counting over all decks with -1 shows that the edit changed the existing row rather than
        // adding one.
        assertEquals(1, cards.getCards(-1).size());
        assertEquals(ListCards.class.getName(), next.getComponent().getClassName());
        assertEquals(deckId, next.getIntExtra("deckId", -1));
    }

    @Test
    public void deleteWithYesRemovesTheCard() {
        cards.createCard("France?", "Paris", deckId);
        cards.createCard("Spain?", "Madrid", deckId);
        int cardId = cards.getCards(deckId).get(0).getId();
        CadCard screen = open(new Intent().putExtra("CardId", cardId));
        screen.findViewById(R.id.btnDeleteCard).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the dialog's Yes button posted to the main thread before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<Card> left = cards.getCards(-1);
        assertEquals(1, left.size());
        assertEquals("Spain?", left.get(0).Question);
        assertTrue(screen.isFinishing());
    }
}
