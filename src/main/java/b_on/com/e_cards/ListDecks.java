/*
 * Lists every deck with the same row text scheme as the card list. The add button opens a blank
 * CadDeck, and a tap opens CadDeck with the deck's id. A long press opens a two-item context menu:
 * item id 0 goes to Memorize and id 1 to ListCards, each with the deck id. The adapter is rebuilt
 * in onRestart so that returning from those screens shows added, renamed or deleted decks.
 */
package b_on.com.e_cards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import b_on.com.e_cards.Domain.Deck;

/**
 * The entry list of every deck. Adding or tapping a deck opens CadDeck; a long press offers to study
 * the deck in Memorize or to list its cards.
 */
public class ListDecks extends AppCompatActivity {

    private Button btnAdicionar;
    private ListView lstDecks;
    private EditText edtPesquisa;

    private ArrayAdapter<Deck> adpDecks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_decks);

        btnAdicionar = (Button) findViewById(R.id.btnAdicionar);
        lstDecks = (ListView) findViewById(R.id.lstDecks);

        btnAdicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ListDecks.this, CadDeck.class);
                startActivity(it);
            }
        });

        loadDecks();

        lstDecks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ListDecks.this, CadDeck.class);
                // CadDeck reads this id under "DeckId", with a capital D.
                intent.putExtra("DeckId", ((Deck)parent.getAdapter().getItem(position)).getId());
                startActivity(intent);
            }
        });
        // Registering the list is what makes a long press call onCreateContextMenu and supply
        // AdapterContextMenuInfo to onContextItemSelected.
        registerForContextMenu(lstDecks);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The item id, the second argument, is what onContextItemSelected tests: 0 for Memorize
        // and 1 for Cards.
        menu.add(0, 0, 0, R.string.Memorize);
        menu.add(0, 1, 1, R.string.Cards);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position comes from the long-pressed row and indexes adpDecks, which backs the list.
        int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        // Any id other than 0 leads to ListCards.
        Intent intent = new Intent(ListDecks.this, item.getItemId() == 0 ? Memorize.class : ListCards.class);
        intent.putExtra("deckId", adpDecks.getItem(position).getId());
        startActivity(intent);
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadDecks();
    }

    private void loadDecks()
    {
        adpDecks = new ArrayAdapter<Deck>(this, android.R.layout.simple_list_item_1);
        // This uses the same getDecks(-1) call that Memorize uses for its deck chooser.
        adpDecks.addAll(new Deck(this).getDecks(-1));

        lstDecks.setAdapter(adpDecks);
    }
}
