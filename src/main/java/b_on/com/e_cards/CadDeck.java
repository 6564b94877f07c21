/*
 * Edits a single deck's name and description. A "DeckId" extra of 0 or more loads an existing
 * deck; otherwise the form is blank. Save needs a name, and the description may be empty. A new
 * deck is made with createDeck and its returned id replaces deckId, while an existing deck is
 * changed in place and saved under the same id. Either way control moves to CadCard with that id
 * so cards can be added next. Delete confirms first, then calls deleteDeck and closes.
 */
package b_on.com.e_cards;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import b_on.com.e_cards.Domain.Deck;

public class CadDeck extends AppCompatActivity {

    private int deckId;

    Deck deck;

    private EditText edtName, edtDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cad_deck);

        edtName = (EditText) findViewById(R.id.edtDeckName);
        edtDescription = (EditText) findViewById(R.id.edtDescription);

        deck = new Deck(this);

        // The key here is "DeckId" with a capital D, as ListDecks sends it, unlike the "deckId"
        // read by the card screens.
        deckId = getIntent().getIntExtra("DeckId", -1);

        if (deckId > -1)
        {
            deck.Load(deckId);
            edtName.setText(deck.Name);
            edtDescription.setText(deck.Description);
        }

        findViewById(R.id.btnSaveDeck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edtName.getText().toString();

                // Only the name is checked; an empty description is stored as an empty string.
                if (name.length() == 0)
                    Toast.makeText(CadDeck.this, R.string.InformDeckName, Toast.LENGTH_LONG).show();
                else
                {
                    if (deckId == -1)
                        deckId = (int) deck.createDeck(name, edtDescription.getText().toString());
                    else
                    {
                        deck.Name = name;
                        deck.Description = edtDescription.getText().toString();
                        deck.Save(deckId);
                    }
                    // Both new and edited decks lead to a blank card form for the deck, with
                    // "deckId" in lower case as CadCard reads it.
                    Intent it = new Intent(CadDeck.this, CadCard.class);
                    it.putExtra("deckId", deckId);
                    finish();
                    startActivity(it);
                }
            }
        });

        findViewById(R.id.btnDeleteDeck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only Yes deletes and closes; No just lets the dialog close.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                deck.deleteDeck(deck.getId());
                                finish();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(CadDeck.this);
                builder.setMessage(R.string.AreYouSure).setPositiveButton(R.string.Yes, dialogClickListener)
                        .setNegativeButton(R.string.No, dialogClickListener).show();
            }
        });
    }
}
