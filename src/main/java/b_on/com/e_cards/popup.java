package b_on.com.e_cards;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Shown over Memorize, in a dialog-styled window, when a swipe left finds no card left in the deck.
 * Ok closes it and Memorize is back beneath.
 */
public class popup extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup);

        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this window and stores nothing, so the Memorize screen underneath
                // shows again as it was left.
                finish();
            }
        });
    }
}
