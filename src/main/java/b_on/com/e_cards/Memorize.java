/*
 * Study screen for one deck. Its cards are shuffled once into cardStackAux, the cards still to
 * come. A left swipe pushes the current card onto cardStack, the ones already seen, and pops the
 * next; a right swipe moves back the other way. Two TextViews in a ViewFlipper take turns:
 * mCurrentLayoutState says which one is showing, and the new question is written into the other
 * before showNext. A tap flips the showing card in two animation halves, swapping question and
 * answer between them. The options menu switches to another deck or adds a card to this one.
 */
package b_on.com.e_cards;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import b_on.com.e_cards.Domain.Card;
import b_on.com.e_cards.Domain.Deck;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class Memorize extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {

    static final private int showPopupCounter = 3;

    private Toolbar startToolbar;

    /*** Flipping Cards ***/
    private TextView textView1, textView2;
    /**
     * Holds textView1 and textView2 as its two children, so showNext always goes to the other one
     * whichever way the swipe went.
     */
    private ViewFlipper mFlipper;

    /**
     * The flip shows the answer when this is true and then inverts it once the second half of the
     * animation ends.
     */
    private boolean isQuestionShowing = true;

    /**
     * animation1 (to_middle) is the first half of a flip and animation2 (from_middle) is the
     * second. Both report to this activity, and onAnimationEnd tells them apart by identity.
     */
    private Animation animation1;
    private Animation animation2;
    /*** End Flipping ***/

    /*** Swiping Cards ***/
    private int mCurrentLayoutState;
    /**
     * Stays null when the deck has no cards, which is why the touch and click handlers check
     * cardList first.
     */
    private GestureDetector mGestureDetector;
    /**
     * A fling counts only if the finger travels more than 60 px sideways at more than 400 px per
     * second. For example, 300 to 200 at 800 px/s goes to the next card, but a move of 50 px does
     * not.
     */
    private static final int SWIPE_MIN_DISTANCE = 60;
    private static final int SWIPE_THRESHOLD_VELOCITY = 400;
    /*** End Swiping ***/

    private ArrayList<Card> cardList;
    /**
     * The history of cards already seen, with the most recent on top; a right swipe pops from it.
     */
    private Stack<Card> cardStack;
    /**
     * The cards not yet shown, in shuffled order; a left swipe pops from it and the end of the
     * deck is reached when it is empty.
     */
    private Stack<Card> cardStackAux;

    private int deckId;
    /**
     * Incremented once per accepted fling in either direction.
     */
    private int countCardsToShowPopup = 0;

    /**
     * The card now showing. It is never in either stack while shown and is pushed onto one of them
     * when a swipe replaces it.
     */
    private Card card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        deckId = getIntent().getIntExtra("deckId", -1);

        Deck d = new Deck(this);
        // The deck is loaded only for the action bar title and subtitle.
        d.Load(deckId);

        getSupportActionBar().setTitle(d.Name);
        getSupportActionBar().setSubtitle(d.Description);

        cardList = new ArrayList<Card>();

        cardList.addAll(new Card(this).getCards(deckId));
        // The stacks are built before the size check, so they exist but are empty when the deck
        // has no cards.
        loadStack();

        if (cardList.size() > 0)
        {
            // The layout is set only when there are cards; an empty deck gets only the message
            // dialog, and the views, animations and detector stay null.
            setContentView(R.layout.memorize);

            animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
            animation1.setAnimationListener(this);
            animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
            animation2.setAnimationListener(this);

            mCurrentLayoutState = 0;

            textView1 = (TextView) findViewById(R.id.textView3);
            textView2 = (TextView) findViewById(R.id.textView4);
            mFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
            // The first card goes into textView1 because state 0 means textView1 is showing.
            card = cardStackAux.pop();
            textView1.setText(card.Question);

            mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    boolean isValidFling = false;
                    // A start x greater than the end x means the finger moved left, which
                    // advances, so true is passed.
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY){
                        // The state is toggled before the switch; switchLayoutStateTo toggles it
                        // back when there is no card to move to.
                        mCurrentLayoutState = 1 - mCurrentLayoutState;
                        switchLayoutStateTo(mCurrentLayoutState, true);
                        isValidFling =  true;
                    } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY){
                        mCurrentLayoutState = 1 - mCurrentLayoutState;
                        switchLayoutStateTo(mCurrentLayoutState, false);
                        isValidFling =  true;
                    }
                    if (isValidFling) {
                        countCardsToShowPopup++;
                    }
                    return isValidFling;
                }
            });

            // Both cards send their touches through the detector so flings that start on the text
            // are seen. Returning the detector's result leaves other touches to the click
            // listener, which flips the card.
            textView1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return mGestureDetector.onTouchEvent(event);
                }
            });
            textView2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return mGestureDetector.onTouchEvent(event);
                }
            });
            textView1.setOnClickListener(this);
            textView2.setOnClickListener(this);
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("e-Cards");
            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setMessage(getString(R.string.NoCardsInDeck));
            builder.show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Touches outside the cards reach the detector too, but only when it exists, meaning the
        // deck had cards.
        if (cardList != null && cardList.size() > 0)
            return mGestureDetector.onTouchEvent(me);
        else
            return false;
    }

    /**
     * newState is the view to show next, 0 for textView1 and 1 for textView2; right_left is true
     * for next and false for previous.
     */
    public void switchLayoutStateTo(int newState, boolean right_left) {
        mCurrentLayoutState = newState;
        if(right_left) { // swipe to the left: next card
            if (!cardStackAux.isEmpty()) {
                mFlipper.setInAnimation(inFromRightAnimation());
                mFlipper.setOutAnimation(outToLeftAnimation());
                // The current card is saved to history before the next is popped, so a right swipe
                // can bring it back.
                cardStack.push(card);
                card = cardStackAux.pop();
                // Any new card starts on its question, even if the previous one was turned to its
                // answer.
                isQuestionShowing = true;
                // The text goes into the view that is about to appear. For example, with textView1
                // showing, state becomes 1, textView2 gets the question, and showNext reveals it.
                if (newState == 0)
                    textView1.setText(card.Question);
                else
                    textView2.setText(card.Question);
                mFlipper.showNext();
            }
            else {
                // At the end of the deck the toggle is undone, since the flipper does not move,
                // and the popup screen opens instead.
                mCurrentLayoutState = 1 - mCurrentLayoutState;
                Intent it = new Intent(this, popup.class);
                startActivity(it);
            }
        }
        else { // swipe to the right: previous card
            // The direction only chooses the animations and which stack is popped; showNext moves
            // to the other child either way.
            if (!cardStack.isEmpty()) {
                mFlipper.setInAnimation(inFromLeftAnimation());
                mFlipper.setOutAnimation(outToRightAnimation());
                cardStackAux.push(card);
                card = cardStack.pop();
                isQuestionShowing = true;
                if (newState == 0)
                    textView1.setText(card.Question);
                else
                    textView2.setText(card.Question);
                mFlipper.showNext();
            }
            else
                mCurrentLayoutState = 1 - mCurrentLayoutState;
        }
    }

    private Animation inFromRightAnimation() {
        // Slides in from one parent width to the right to rest, over 500 ms at constant speed; the
        // other three builders mirror this in direction.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f );
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new LinearInterpolator());
        return inFromRight;
    }
    private Animation outToLeftAnimation() {
        Animation outToLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f );
        outToLeft.setDuration(500);
        outToLeft.setInterpolator(new LinearInterpolator());
        return outToLeft;
    }
    private Animation outToRightAnimation() {
        Animation outToRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f );
        outToRight.setDuration(500);
        outToRight.setInterpolator(new LinearInterpolator());
        return outToRight;
    }
    private Animation inFromLeftAnimation() {
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f );
        inFromLeft.setDuration(500);
        inFromLeft.setInterpolator(new LinearInterpolator());
        return inFromLeft;
    }

    //Flip text code///////////////////////////////////
    @Override
    public void onClick(View v) {
        // Taps are ignored when the deck is empty, because the animations were never loaded.
        if (cardList != null && cardList.size() > 0)
            flipCard();
    }

    /**
     * The null check makes the shuffle run only once per activity instance. Stack.addAll pushes in
     * list order, so pop returns the shuffled list from its last element back.
     */
    private void loadStack() {
        if (cardStackAux == null) {
            Collections.shuffle(cardList, new Random());
            cardStackAux = new Stack<Card>();
            cardStackAux.addAll(cardList);
            cardStack = new Stack<Card>();
        }
    }

    private void flipCard() {

        // The view on show flips. Taps are blocked until the second half of the flip ends, so a
        // flip cannot restart partway through.
        TextView shown = mCurrentLayoutState == 0 ? textView1 : textView2;
        shown.setEnabled(false);
        shown.clearAnimation();
        shown.setAnimation(animation1);
        shown.startAnimation(animation1);
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // At the midpoint the text changes on both views, so the one showing and the hidden one
        // agree; the second half then runs on both.
        if (animation == animation1) {
            if (isQuestionShowing) {
                ((TextView) findViewById(R.id.textView3)).setText(card.Answer);
                ((TextView) findViewById(R.id.textView4)).setText(card.Answer);
            } else {
                ((TextView) findViewById(R.id.textView3)).setText(card.Question);
                ((TextView) findViewById(R.id.textView4)).setText(card.Question);
            }
            findViewById(R.id.textView3).clearAnimation();
            findViewById(R.id.textView3).setAnimation(animation2);
            findViewById(R.id.textView3).startAnimation(animation2);

            findViewById(R.id.textView4).clearAnimation();
            findViewById(R.id.textView4).setAnimation(animation2);
            findViewById(R.id.textView4).startAnimation(animation2);
        }
        else {
            // isQuestionShowing flips only when from_middle ends. A swipe during a flip resets
            // it to true and this then inverts it.
            isQuestionShowing = !isQuestionShowing;
            // Both views are enabled again so the next tap can flip whichever one is showing.
            textView1.setEnabled(true);
            textView2.setEnabled(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_memoriza, menu);
        menu.findItem(R.id.menu_memorize_change).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
            showDecksDialog();
            return true;
            }
        });

        menu.findItem(R.id.menu_memorize_new).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent it = new Intent(Memorize.this, CadCard.class);
                it.putExtra("deckId", deckId);
                startActivity(it);
                return true;
            }
        });
        return true;
    }

    private void showDecksDialog()
    {
        // The names array is filled in the same order as lDecks, so the tapped index maps back to
        // the right deck.
        final List<Deck> lDecks = new Deck(this).getDecks(-1);

        final CharSequence[] cs = new CharSequence[lDecks.size()];

        for (int i = 0; i < cs.length; i++)
            cs[i] = lDecks.get(i).Name;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.ChooseDeck));
        builder.setIcon(R.drawable.ic_deck);
        builder.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setItems(cs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent it = new Intent(Memorize.this, Memorize.class);
                it.putExtra("deckId", lDecks.get(which).getId());
                // This screen is finished and a new Memorize starts for the chosen deck, so the
                // stacks are rebuilt from that deck's cards and Back does not return to the old
                // deck.
                finish();
                startActivity(it);
            }
        });

        builder.show();
    }
}
