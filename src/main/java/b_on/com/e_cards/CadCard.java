/*
 * Edits a single flashcard. A "CardId" extra of 0 or more loads that card into the question and
 * answer fields; with no such extra the form starts blank for the deck in "deckId". Save needs
 * text in at least one field. A new card goes through createCard, and the screen then reopens
 * blank for the same deck so cards can be entered one after another. An edited card is written
 * back with Save, and control moves to ListCards for the deck. Delete asks for confirmation before
 * calling deleteCard.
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

import b_on.com.e_cards.Domain.Card;

public class CadCard extends AppCompatActivity {

    /**
     * Holds -1 when the form is for a new card. It is fixed in onCreate, and both save branches
     * test it.
     */
    private int cardId;
    private int deckId;

    Card card;

    private EditText edtQuestion, edtAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cad_card);

        edtQuestion = (EditText) findViewById(R.id.edtCardQuestion);
        edtAnswer = (EditText) findViewById(R.id.edtAnswer);

        card = new Card(this);
        Intent it = getIntent();
        // The keys are case sensitive: "CardId" and "deckId" must match what the callers put in,
        // such as ListCards and Memorize.
        cardId = it.getIntExtra("CardId", -1);
        deckId = it.getIntExtra("deckId", -1);

        if (cardId > -1)
        {
            card.Load(cardId);
            edtQuestion.setText(card.Question);
            edtAnswer.setText(card.Answer);
        }

        findViewById(R.id.btnSaveCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String question = edtQuestion.getText().toString();
                String answer = edtAnswer.getText().toString();

                // The sum is zero only when both fields are empty, so a card with just a question
                // or just an answer is accepted; for example, "a" and "" give 1 and the card is
                // saved.
                if ((question.length() + answer.length()) == 0)
                {
                    Toast.makeText(CadCard.this, R.string.InformQuestionAndAnswer, Toast.LENGTH_LONG).show();
                }
                else
                {
                    if (cardId == -1)
                        card.createCard(question, answer, deckId);
                    else
                    {
                        card.Question = question;
                        card.Answer = answer;
                        // Only the two text fields are changed on the loaded card before Save with
                        // the same id, so any other loaded state is kept.
                        card.Save(cardId);
                    }
                    // After a new card the destination is this same screen with no "CardId", which
                    // gives a blank form; after an edit it is the card list for the deck.
                    Intent it;
                    if (cardId == -1)
                        it = new Intent(CadCard.this, CadCard.class);
                    else
                        it = new Intent(CadCard.this, ListCards.class);

                    it.putExtra("deckId", deckId);
                    // Finishing before the next screen starts removes this form from the back
                    // stack, so Back does not return to the form that was just saved.
                    finish();
                    startActivity(it);
                }
            }
        });

        findViewById(R.id.btnDeleteCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button acts. For No, nothing runs here and the dialog
                        // closes on its own.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                card.deleteCard(card.getId());
                                finish();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(CadCard.this);
                builder.setMessage(getString(R.string.AreYouSure)).setPositiveButton(getString(R.string.Yes), dialogClickListener)
                        .setNegativeButton(getString(R.string.No), dialogClickListener).show();
            }
        });
    }
}
