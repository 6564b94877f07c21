package b_on.com.e_cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would, with Robolectric standing in for the device, and prints what
 * the screen shows. Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher entry is read from the manifest, so this follows whatever screen the
        // manifest marks as the one to start.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("b_on.com.e_cards");
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        // The cast assumes the launcher screen holds lstDecks, as ListDecks does.
        ListView decks = (ListView) screen.findViewById(R.id.lstDecks);
        System.out.println("Decks: " + decks.getCount());
        for (int i = 0; i < decks.getCount(); i++)
            System.out.println("  " + decks.getItemAtPosition(i));
    }
}
