/*
 * Lists the cards of the deck given by the "deckId" extra, using each Card's string form as the
 * row text. The add button opens a blank CadCard for the deck. Tapping a row opens CadCard with
 * that card's id and finishes this list, because a saved edit starts a fresh ListCards. onRestart
 * rebuilds the adapter so changes made elsewhere appear on return.
 */
package b_on.com.e_cards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import b_on.com.e_cards.Domain.Card;

public class ListCards extends AppCompatActivity {

    private Button btnAdicionar;
    private ListView lstCards;
    private EditText edtPesquisa;
    private ArrayAdapter<Card> adpCards;

    private int deckId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_cards);

        // -1 when no deck was passed; it is sent on unchanged to every CadCard opened from here.
        deckId = getIntent().getIntExtra("deckId", -1);

        btnAdicionar = (Button) findViewById(R.id.btnAdicionar);
        lstCards = (ListView) findViewById(R.id.lstCards);

        btnAdicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ListCards.this, CadCard.class);
                // With no "CardId" extra, CadCard treats the form as a new card for this deck.
                it.putExtra("deckId", deckId);
                startActivity(it);
            }
        });

        loadCards();

        lstCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ListCards.this, CadCard.class);
                intent.putExtra("deckId", deckId);
                // The card is read back from the adapter at the tapped position, so the id matches
                // the row even after a reload.
                intent.putExtra("CardId", ((Card)parent.getAdapter().getItem(position)).getId());
                startActivity(intent);
                // The list closes because CadCard starts a new ListCards after saving an edit;
                // otherwise two copies would be stacked.
                finish();
            }
        });
    }

    /**
     * Builds a new adapter on each call instead of clearing the old one. The rows show
     * Card.toString() through the platform's one-line item layout.
     */
    private void loadCards()
    {
        adpCards = new ArrayAdapter<Card>(this, android.R.layout.simple_list_item_1);
        adpCards.addAll(new Card(this).getCards(deckId));

        lstCards.setAdapter(adpCards);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadCards();
    }
}
