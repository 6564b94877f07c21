/*
 * Checks the launcher screen, ListDecks, and where each of its actions leads. launch resolves the
 * app's launch intent, confirms that it names ListDecks and brings that activity up. next reads
 * the next activity the screen started. A long press on a deck opens a menu whose entry 0 starts
 * Memorize and whose entry 1 starts ListCards, each for the pressed deck.
 */
package b_on.com.e_cards;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import b_on.com.e_cards.Domain.Card;
import b_on.com.e_cards.Domain.Deck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListDecksTest {

    private final Deck decks = new Deck(RuntimeEnvironment.getApplication());
    private final Card cards = new Card(RuntimeEnvironment.getApplication());

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle
     * afterwards.
     */
    static ActivityController<ListDecks> launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("b_on.com.e_cards");
        assertEquals(ListDecks.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(ListDecks.class, launch).setup();
    }

    static Intent next(AppCompatActivity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void launcherListsEveryDeckAndReloadsOnReturn() {
        decks.createDeck("Capitals", "Europe");
        ActivityController<ListDecks> controller = launch();
        ListView list = (ListView) controller.get().findViewById(R.id.lstDecks);
        assertEquals(1, list.getCount());
        assertEquals("Capitals", list.getItemAtPosition(0).toString());

        decks.createDeck("Verbs", "");
        // Leaving the screen and coming back, with a deck added in between, must refresh the list
        // to two rows.
        controller.pause().stop().restart().start().resume();
        assertEquals(2, ((ListView) controller.get().findViewById(R.id.lstDecks)).getCount());
    }

    @Test
    public void addAndTapOpenCadDeck() {
        int id = (int) decks.createDeck("Capitals", "Europe");
        ListDecks screen = launch().get();
        screen.findViewById(R.id.btnAdicionar).performClick();
        Intent add = next(screen);
        assertEquals(CadDeck.class.getName(), add.getComponent().getClassName());
        // The add button passes no DeckId, so -1, the default, is read back.
        assertEquals(-1, add.getIntExtra("DeckId", -1));

        ListView list = (ListView) screen.findViewById(R.id.lstDecks);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent edit = next(screen);
        assertEquals(CadDeck.class.getName(), edit.getComponent().getClassName());
        // A tap on row 0 passes that deck's id, which opens CadDeck on it for editing.
        assertEquals(id, edit.getIntExtra("DeckId", -1));
    }

    /** Long-presses the deck at position and picks the context menu entry at index item. */
    private Intent pick(int position, int item) {
        ListDecks screen = launch().get();
        ListView list = (ListView) screen.findViewById(R.id.lstDecks);
        // The long press brings up the context menu as a dialog, which is then fetched as the
        // latest dialog.
        list.getChildAt(position).performLongClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The item index is passed both as the position and as the id of the click.
        menu.performItemClick(menu.getChildAt(item), item, item);
        return next(screen);
    }

    @Test
    public void longPressMemorizeStudiesTheDeck() {
        int id = (int) decks.createDeck("Capitals", "Europe");
        cards.createCard("France?", "Paris", id);
        Intent it = pick(0, 0);
        assertEquals(Memorize.class.getName(), it.getComponent().getClassName());
        assertEquals(id, it.getIntExtra("deckId", -1));
        Memorize study = Robolectric.buildActivity(Memorize.class, it).setup().get();
        // Building Memorize from the started intent shows that the deck id it carries leads to
        // that deck's card being shown.
        assertEquals("France?", ((TextView) study.findViewById(R.id.textView3)).getText().toString());
    }

    @Test
    public void longPressCardsListsThatDeckOnly() {
        int other = (int) decks.createDeck("Verbs", "");
        int id = (int) decks.createDeck("Capitals", "Europe");
        cards.createCard("to be", "ser", other);
        cards.createCard("France?", "Paris", id);
        // Verbs was created first, so the test takes row 1 to be Capitals and entry 1 to be the
        // cards list; the single France? row confirms both.
        Intent it = pick(1, 1);
        assertEquals(ListCards.class.getName(), it.getComponent().getClassName());
        ListCards list = Robolectric.buildActivity(ListCards.class, it).setup().get();
        ListView shown = (ListView) list.findViewById(R.id.lstCards);
        assertEquals(1, shown.getCount());
        assertEquals("France?", shown.getItemAtPosition(0).toString());
    }
}
