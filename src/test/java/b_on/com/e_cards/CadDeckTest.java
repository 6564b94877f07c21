/*
 * Drives the CadDeck screen and checks its effect on decks and their cards. Saving a new deck and
 * saving an edited one both lead on to CadCard for that deck, with its id in "deckId". An empty
 * name is turned down with a toast. Delete goes through a Yes/No dialog, and only Yes removes the
 * deck together with its cards and closes the screen.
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

import b_on.com.e_cards.Domain.Card;
import b_on.com.e_cards.Domain.Deck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CadDeckTest {

    private final Deck decks = new Deck(RuntimeEnvironment.getApplication());
    private final Card cards = new Card(RuntimeEnvironment.getApplication());

    private CadDeck open(int deckId) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CadDeck.class);
        // A negative id leaves out the "DeckId" extra, which is how the screen is asked for a new
        // deck.
        if (deckId > -1)
            it.putExtra("DeckId", deckId);
        return Robolectric.buildActivity(CadDeck.class, it).setup().get();
    }

    /**
     * Returns the next started activity, or null when nothing was started.
     */
    private static Intent save(CadDeck screen, String name, String description) {
        ((EditText) screen.findViewById(R.id.edtDeckName)).setText(name);
        ((EditText) screen.findViewById(R.id.edtDescription)).setText(description);
        screen.findViewById(R.id.btnSaveDeck).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void createStoresTheDeckAndOpensCadCard() {
        CadDeck screen = open(-1);
        Intent next = save(screen, "Capitals", "Europe");
        // getDecks(-1) lists every deck, and the one row there is the deck just saved.
        Deck stored = decks.getDecks(-1).get(0);
        assertEquals("Capitals", stored.Name);
        assertEquals("Europe", stored.Description);
        assertEquals(CadCard.class.getName(), next.getComponent().getClassName());
        // The new row id is handed on, so cards can be added to the deck straight away.
        assertEquals(stored.getId(), next.getIntExtra("deckId", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyNameIsRefused() {
        CadDeck screen = open(-1);
        // No activity starts, a toast names the problem and no row is written, even though a
        // description is filled in.
        assertNull(save(screen, "", "Europe"));
        assertEquals(screen.getString(R.string.InformDeckName), ShadowToast.getTextOfLatestToast());
        assertEquals(0, decks.getDecks(-1).size());
    }

    @Test
    public void editFillsInAndSavesTheDeck() {
        int id = (int) decks.createDeck("Capitals", "Europe");
        CadDeck screen = open(id);
        assertEquals("Capitals", ((EditText) screen.findViewById(R.id.edtDeckName)).getText().toString());
        assertEquals("Europe", ((EditText) screen.findViewById(R.id.edtDescription)).getText().toString());
        Intent next = save(screen, "Cities", "Asia");
        decks.Load(id);
        assertEquals("Cities", decks.Name);
        assertEquals("Asia", decks.Description);
        // There is still one deck, so the save updated the row with that id instead of inserting a
        // new one.
        assertEquals(1, decks.getDecks(-1).size());
        assertEquals(CadCard.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("deckId", -1));
    }

    @Test
    public void deleteAsksAndYesRemovesTheDeckAndItsCards() {
        int id = (int) decks.createDeck("Capitals", "Europe");
        cards.createCard("France?", "Paris", id);
        CadDeck screen = open(id);

        screen.findViewById(R.id.btnDeleteDeck).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.No), ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // No is tried first, to show that answering it leaves both the deck and its card in place.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets click handlers posted by the dialog run before anything is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, decks.getDecks(-1).size());
        assertEquals(1, cards.getCards(id).size());

        screen.findViewById(R.id.btnDeleteDeck).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.Yes), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, decks.getDecks(-1).size());
        // The deck's card went with it, so nothing stored under that deck id is left.
        assertEquals(0, cards.getCards(id).size());
        assertTrue(screen.isFinishing());
    }
}
