/*
 * Exercises Memorize, which shows one deck's cards on a ViewFlipper: a tap flips between question
 * and answer, a swipe left goes on and a swipe right goes back. Helpers read the text on show, tap
 * the current card and fake a horizontal fling with raw touch events. Each helper then lets the
 * main looper run, so animations finish before the next step. The tests also cover the dialog for
 * an empty deck, swiping past the end into popup, and the options menu that adds cards or switches
 * deck.
 */
package b_on.com.e_cards;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import b_on.com.e_cards.Domain.Card;
import b_on.com.e_cards.Domain.Deck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemorizeTest {

    private final Deck decks = new Deck(RuntimeEnvironment.getApplication());
    private final Card cards = new Card(RuntimeEnvironment.getApplication());

    private Memorize study(int deckId) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Memorize.class).putExtra("deckId", deckId);
        return Robolectric.buildActivity(Memorize.class, it).setup().get();
    }

    /**
     * The text on show is that of the flipper's current child, whichever side of the card that is.
     */
    private static String shown(Memorize screen) {
        return ((TextView) ((ViewFlipper) screen.findViewById(R.id.viewFlipper1)).getCurrentView()).getText().toString();
    }

    /**
     * Clicks the current card, then idles the looper for a second so the flip animation finishes
     * before the next step.
     */
    private static void tap(Memorize screen) {
        View card = ((ViewFlipper) screen.findViewById(R.id.viewFlipper1)).getCurrentView();
        card.performClick();
        // The card on show is the one that flips, so it takes no more taps until the flip ends.
        assertFalse(card.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Fakes a drag from fromX to toX at a fixed height of 100, in three events 10 ms apart. 300 to
     * 100 is a swipe left and 100 to 300 a swipe right.
     */
    private static void fling(Memorize screen, float fromX, float toX) {
        View v = ((ViewFlipper) screen.findViewById(R.id.viewFlipper1)).getCurrentView();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void showsTheDeckAndFlipsOnATap() {
        int id = (int) decks.createDeck("Capitals", "Europe");
        cards.createCard("France?", "Paris", id);
        Memorize screen = study(id);
        // The action bar carries the deck's name as its title and the deck's description as its
        // subtitle.
        assertEquals("Capitals", screen.getSupportActionBar().getTitle());
        assertEquals("Europe", screen.getSupportActionBar().getSubtitle());
        assertEquals("France?", shown(screen));
        tap(screen);
        assertEquals("Paris", shown(screen));
        // A second tap flips back to the question.
        tap(screen);
        assertEquals("France?", shown(screen));
    }

    @Test
    public void swipesMoveBetweenCardsThenOpenPopup() {
        int id = (int) decks.createDeck("Capitals", "Europe");
        cards.createCard("France?", "Paris", id);
        cards.createCard("Spain?", "Madrid", id);
        Memorize screen = study(id);
        // The test does not assume which card comes first, so it records the one on show.
        String first = shown(screen);
        fling(screen, 300, 100);
        String second = shown(screen);
        assertNotEquals(first, second);
        tap(screen);
        // Flipping the second card shows that card's own answer, whichever card it is.
        assertEquals(first.equals("France?") ? "Madrid" : "Paris", shown(screen));
        fling(screen, 100, 300);
        // A right swipe returns to the first card, showing its question.
        assertEquals(first, shown(screen));
        // Going back starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The first left swipe reaches the second card again. The next finds no card after it,
        // leaves that card on show and starts popup instead.
        fling(screen, 300, 100);
        fling(screen, 300, 100);
        assertEquals(second, shown(screen));
        Intent it = shadowOf(screen).getNextStartedActivity();
        assertEquals(popup.class.getName(), it.getComponent().getClassName());
        popup done = Robolectric.buildActivity(popup.class, it).setup().get();
        // Ok on popup just finishes it.
        done.findViewById(R.id.btnOk).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void emptyDeckShowsNoCardsInDeck() {
        // A deck with no cards opens a dialog at once instead of showing a card.
        study((int) decks.createDeck("Empty", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.NoCardsInDeck),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void menuChangesDeckAndAddsCards() {
        int other = (int) decks.createDeck("Verbs", "");
        int id = (int) decks.createDeck("Capitals", "Europe");
        cards.createCard("France?", "Paris", id);
        Memorize screen = study(id);
        // PopupMenu serves only to get a Menu instance, which the activity fills through
        // onCreateOptionsMenu.
        Menu menu = new PopupMenu(screen, screen.findViewById(R.id.viewFlipper1)).getMenu();
        screen.onCreateOptionsMenu(menu);

        // The new-card action opens CadCard for the deck being studied.
        menu.performIdentifierAction(R.id.menu_memorize_new, 0);
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(CadCard.class.getName(), add.getComponent().getClassName());
        assertEquals(id, add.getIntExtra("deckId", -1));

        menu.performIdentifierAction(R.id.menu_memorize_change, 0);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Both decks are offered, the current one included, with Verbs at position 0.
        assertEquals(2, choices.getCount());
        assertEquals("Verbs", choices.getItemAtPosition(0).toString());
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        Intent change = shadowOf(screen).getNextStartedActivity();
        assertEquals(Memorize.class.getName(), change.getComponent().getClassName());
        assertEquals(other, change.getIntExtra("deckId", -1));
        // Picking a deck starts a new Memorize for it and closes this one.
        assertTrue(screen.isFinishing());
    }
}
