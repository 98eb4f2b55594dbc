/*
 * Runs a pair-matching card game: after a short delay it picks 8 text lines, splits each into two
 * halves sharing an id, and deals the 16 halves shuffled onto a 2-by-8 grid drawn by the inner
 * GameView. Tapping a face-down card flips it up with a 3D turn about the X axis; a second card
 * either stays up with the first as found when their ids match, or both turn down after a pause.
 * Touch handling and animator callbacks share GameView's fields, and input is ignored while the
 * view is disabled or a pair animation runs. Once every card is found, a bobbing play-again image
 * appears and the next tap deals again.
 */
package org.valneno.tang300;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.valneno.business.Commons;
import org.valneno.business.ExamUtils;
import org.valneno.business.MathUtils;
import org.valneno.business.PaintUtils;

public class GameFlipCardActivity extends AdActivity {
    private static final String TAG = "GameFlipCardActivity";
    long firstTime = System.currentTimeMillis();
    private int dp16, dp8;
    private GameView gameView;
    /**
     * Source pool for dealing; each entry must hold two halves separated by the full-width comma
     * that init splits on.
     */
    private List<String> lines = new ArrayList<>();
    /**
     * Counts taps in ACTION_UP that hit an unfound card; each deal resets it to zero.
     */
    private int flipCount = 0;

    /**
     * The back key asks for confirmation through this dialog and finishes only from its listener,
     * while the toolbar arrow finishes at once.
     */
    private void showExitDialog() {
        QuitDialogFragment fragment = QuitDialogFragment.getInstance();
        fragment.setListener(
                () -> finish()
        );
        fragment.show(getSupportFragmentManager(), "quit");
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_flip_card);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setTitle("");

        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(view -> {
            setResult(RESULT_OK, new Intent());
            finish();
        });

        // The view is built in code, so it gets an id before the ConstraintSet below refers to it;
        // connections keyed by an unset id would not attach to it.
        gameView = new GameView(this);
        final ConstraintLayout layout = findViewById(R.id.constraintLayout);
        gameView.setId(R.id.game_view);
        layout.addView(gameView);

        dp16 = getResources().getDimensionPixelOffset(R.dimen.dp16);
        dp8 = getResources().getDimensionPixelOffset(R.dimen.dp8);
        gameView.setPadding(dp8, dp8, dp8, dp8);

        // Places the game view between the bottom of tv_tip and the top of the guideline,
        // stretched edge to edge, with dp8 margins on every side.
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        constraintSet.connect(gameView.getId(), ConstraintSet.TOP, R.id.tv_tip, ConstraintSet.BOTTOM, dp8);
        constraintSet.connect(gameView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, dp8);
        constraintSet.connect(gameView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, dp8);
        constraintSet.connect(gameView.getId(), ConstraintSet.BOTTOM, R.id.guideline, ConstraintSet.TOP, dp8);
        constraintSet.constrainHeight(gameView.getId(), ConstraintSet.MATCH_CONSTRAINT);
        constraintSet.constrainWidth(gameView.getId(), ConstraintSet.MATCH_CONSTRAINT);
        constraintSet.applyTo(layout);

        ExamUtils utils = new ExamUtils(Commons.language);
        lines = utils.readFlipCard();

        // init sizes every cell from the view's width and height, so dealing is posted to run
        // after layout has given the view a size; with a zero size the cell bitmaps could not be
        // created.
        gameView.postDelayed(this::selectLevel, 800);

        // A quit dialog the system restored after recreation has lost its listener.
        QuitDialogFragment quit = (QuitDialogFragment) getSupportFragmentManager().findFragmentByTag("quit");
        if (quit != null) quit.setListener(() -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The win animation repeats forever, so it stops with the screen.
        if (gameView.winMoveAnimator != null) gameView.winMoveAnimator.cancel();
    }

    /**
     * Deals lines at the 8 indices MathUtils.randomNumber returns for the range 0 to lines.size();
     * init reads one line per row, so the 8 rows use all 8 picks. Reset, the post in onCreate and
     * a tap after a win all come here.
     */
    private void selectLevel() {
        int[] randomNumbers = MathUtils.randomNumber(0, lines.size(), 8);
        List<String> cards = new ArrayList<>();
        for (int number : randomNumbers) {
            cards.add(lines.get(number));
        }
        gameView.init(2, 8, cards);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_flip_card, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Reset throws away the current board, including any found pairs, and deals a fresh
            // one.
            case R.id.action_reset: {
                selectLevel();
                return true;
            }
            case R.id.action_level: {
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One grid cell: touchCellRect is the full cell used for hit tests, viewCellRect is the inset
     * area it is drawn in, and drawable points at either the face-down background or the text
     * foreground. The two halves of the same line share id, and found turns true once they are
     * matched.
     */
    class Card {
        private boolean found = false;
        private RectF touchCellRect;
        private RectF viewCellRect;
        private RoundedBitmapDrawable background;
        private RoundedBitmapDrawable foreground;
        private RoundedBitmapDrawable drawable;
        private float rotateY = 0;
        private float rotateX = 0;
        private int id;
        private int indexX, indexY;
        private String text;
        private Camera camera = new Camera();

        public void setRotateY(float rotateY) {
            this.rotateY = rotateY;
        }

        /**
         * Moves the origin to the card's centre so the camera turn pivots about the card itself
         * rather than the canvas corner, then moves back because the drawable's bounds are in cell
         * coordinates. camera.save and restore keep each frame's angles from adding to the last.
         */
        public void draw(Canvas canvas) {
            canvas.save();
            canvas.translate(viewCellRect.centerX(), viewCellRect.centerY());
            camera.save();
            camera.rotate(rotateX, rotateY, 0);
            camera.applyToCanvas(canvas);
            camera.restore();
            canvas.translate(-viewCellRect.centerX(), -viewCellRect.centerY());
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Draws the board, turns touches into card selections, and runs every flip, reveal and win
     * animation for the activity.
     */
    private class GameView extends View {
        private Paint boardPaint, selectCardPaint, cardBackPaint;
        private TextPaint winPaint;
        private TextPaint cardBackText, cardForegroundText;
        private RectF boardRect;
        private float space;
        private float corner;
        private float cellXSize, cellYSize;
        private int verticalCount, horizontalCount;
        /**
         * The card under a pressed finger, drawn with a translucent overlay; it differs from
         * selectCards, which holds the cards flipped up but not yet matched.
         */
        private Card selectCard;
        /**
         * Holds at most two cards: taps are ignored while the pair animation runs, and that
         * animation clears the list when it ends.
         */
        List<Card> selectCards = new ArrayList<>();
        private List<Card> cards = new ArrayList<>();
        /**
         * onDraw paints nothing until the first deal has built the cards.
         */
        private boolean initialized = false;
        private boolean isWin = false;
        private Bitmap bitmapWin;
        /**
         * Vertical offset of the win image in pixels, moved between -100 and 100 by
         * winMoveAnimator through setWinTop.
         */
        private int winTop;
        private ObjectAnimator winMoveAnimator;
        /**
         * The match or mismatch animation; while it runs, touch input is ignored.
         */
        private AnimatorSet animatorSet;

        public GameView(Context context) {
            super(context);
            Log.d(TAG, "GameView()");
        }

        /**
         * Rebuilds the whole board, so it can be called again mid-game: selections, found state
         * and the win flag all start over.
         */
        public void init(int horizontalCount, int verticalCount, List<String> lines) {
            this.verticalCount = verticalCount;
            this.horizontalCount = horizontalCount;
            flipCount = 0;
            selectCards.clear();
            cards.clear();
            selectCard = null;
            // Touches stay ignored until startAnimator's opening reveal ends and re-enables the
            // view.
            setEnabled(false);

            // Gap and corner radius shrink as rows grow; with 8 rows the gap is half of dp8 and
            // the radius half of dp16.
            space = 1f * dp8 * 4f / verticalCount;
            corner = 1f * dp16 * 4f / verticalCount;

            // Cells divide the padded content area; a 720 px wide view with 16 px padding on each
            // side gives (720 - 32) / 2 = 344 px per column.
            cellXSize = (getWidth() - getPaddingStart() - getPaddingEnd()) * 1f / horizontalCount;
            cellYSize = (getHeight() - getPaddingTop() - getPaddingBottom()) * 1f / verticalCount;

            PaintUtils.createStrokePaint(Color.BLACK, getResources().getDimensionPixelOffset(R.dimen.dp4));
            // The board fill covers the whole view, padding included, while cards are laid out
            // inside the padding.
            boardRect = new RectF(0, 0, getWidth(), getHeight());
            boardPaint = PaintUtils.createFillPaint(ContextCompat.getColor(getContext(), R.color.white_blue));

            // The question mark on card backs is 0.6 of the cell height; card text is a ninth of
            // the cell width, about 38 px for a 344 px cell.
            cardBackText = PaintUtils.createTextHollowPaint(ContextCompat.getColor(getContext(), R.color.white),
                    getResources().getDimensionPixelOffset(R.dimen.dp2), Paint.Align.CENTER, cellYSize * 0.6f);
            cardForegroundText = PaintUtils.createTextPaint(ContextCompat.getColor(getContext(), R.color.black),
                    Paint.Align.CENTER, cellXSize / 9);
            cardBackPaint = PaintUtils.createFillPaint(ContextCompat.getColor(getContext(), R.color.bluea));
            selectCardPaint = PaintUtils.createFillPaint(ContextCompat.getColor(getContext(), R.color.black_transparent));
            winPaint = PaintUtils.createTextPaint(ContextCompat.getColor(getContext(), R.color.bluec),
                    Paint.Align.CENTER, getWidth() / 8f);
            createWinBitmap();

            // The last win's animation repeats forever; a new deal stops it.
            if (winMoveAnimator != null) winMoveAnimator.cancel();
            // ObjectAnimator drives the winTop property through setWinTop, from -100 to 100 and
            // back over 5 s, then reverses forever; the setter does not redraw, so the update
            // listener does. Only showWinInfo starts it.
            winMoveAnimator = ObjectAnimator.ofInt(this, "winTop", -100, 100, -100);
            winMoveAnimator.setDuration(5000);
            winMoveAnimator.setInterpolator(new LinearInterpolator());
            winMoveAnimator.setRepeatMode(ValueAnimator.REVERSE);
            winMoveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            winMoveAnimator.addUpdateListener(animation -> postInvalidate());

            // Each line splits into its two halves, both tagged with the row index after an "@" so
            // they share an id; 8 lines give 16 items, one per cell. A line without the comma has
            // no second half to read, and a half containing "@" would break the split below.
            List<String> items = new ArrayList<>();
            for (int i = 0; i < verticalCount; i++) {
                String item = lines.get(i);
                String[] pair = item.split("，");
                items.add(pair[0] + "@" + i);
                items.add(pair[1] + "@" + i);
            }
            // Shuffling before layout is what scatters the two halves of a line across the grid.
            Collections.shuffle(items);
            // The baselines depend only on the cell size and the paints, so every card gets the
            // same vertical placement of its text.
            Rect cellRect = new Rect(0, 0, (int) cellXSize, (int) cellYSize);
            for (int y = 0; y < verticalCount; y++) {
                float baseLineY1 = PaintUtils.getBaselineY(cellRect, cardForegroundText);
                float baseLineY2 = PaintUtils.getBaselineY(cellRect, cardBackText);
                for (int x = 0; x < horizontalCount; x++) {
                    // Items fill row by row: with 2 columns, x = 1 and y = 3 takes item 7.
                    String item = items.get(y * horizontalCount + x);
                    String[] pair = item.split("@");
                    Card card = new Card();
                    card.id = Integer.parseInt(pair[1]);
                    card.text = pair[0];
                    card.found = false;
                    card.indexX = x;
                    card.indexY = y;
                    // Both rectangles are in content coordinates: onTouchEvent subtracts the
                    // padding from touch points and onDraw translates by it. The drawn rectangle
                    // is inset by space on each side, so neighbouring cards show a gap of twice
                    // that.
                    card.touchCellRect = new RectF(cellXSize * x, cellYSize * y, cellXSize * (x + 1), cellYSize * (y + 1));
                    RectF cellRect1 = new RectF(cellXSize * x + space, cellYSize * y + space, cellXSize * (x + 1) - space, cellYSize * (y + 1) - space);
                    card.viewCellRect = cellRect1;
                    // RGB_565 stores no alpha; the rounded corners come from
                    // RoundedBitmapDrawable, not the bitmap.
                    Bitmap foreground = Bitmap.createBitmap((int) cellXSize, (int) cellYSize, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(foreground);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawText(card.text, cellXSize / 2, baseLineY1, cardForegroundText);
                    card.foreground = RoundedBitmapDrawableFactory.create(getResources(), foreground);
                    card.foreground.setBounds((int) cellRect1.left, (int) cellRect1.top, (int) cellRect1.right, (int) cellRect1.bottom);
                    card.foreground.setCornerRadius(corner);

                    Bitmap background = Bitmap.createBitmap((int) cellXSize, (int) cellYSize, Bitmap.Config.RGB_565);
                    canvas = new Canvas(background);
                    canvas.drawColor(ContextCompat.getColor(getContext(), R.color.blueb));
                    canvas.drawText("?", cellXSize / 2, baseLineY2, cardBackText);
                    card.background = RoundedBitmapDrawableFactory.create(getResources(), background);
                    card.background.setBounds((int) cellRect1.left, (int) cellRect1.top, (int) cellRect1.right, (int) cellRect1.bottom);
                    card.background.setCornerRadius(corner);
                    // Every card starts face down; the flip animators swap drawable between
                    // background and foreground.
                    card.drawable = card.background;
                    cards.add(card);
                }
            }
            initialized = true;
            isWin = false;
            // The opening reveal shows each face briefly before play begins.
            startAnimator();
        }

        /**
         * Renders the play-again text once into a bitmap that onDraw reuses. The negative inset
         * grows the text bounds by a quarter on each side, so 400 by 100 becomes 600 by 150,
         * leaving room for the shadow. The baseline centres the font's top-to-bottom extent in the
         * bitmap height.
         */
        private void createWinBitmap() {
            TextPaint textPaint = PaintUtils.createTextPaint(ContextCompat.getColor(getContext(), R.color.bluec),
                    Paint.Align.CENTER, getWidth() / 5f);
            textPaint.setShadowLayer(dp8, dp8, dp8, ContextCompat.getColor(getContext(), R.color.black_transparent));
            Rect textRect = new Rect();
            String text = getString(R.string.play_again);
            textPaint.getTextBounds(text,0,text.length(),textRect);
            textRect.inset(-textRect.width()/4,-textRect.height()/4);
            bitmapWin = Bitmap.createBitmap(textRect.width(),textRect.height(),Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmapWin);
            Log.d(GameFlipCardActivity.TAG,bitmapCanvas.getWidth() +" : " +bitmapCanvas.getHeight());
            float baseline = (bitmapWin.getHeight()-(textPaint.getFontMetrics().bottom+textPaint.getFontMetrics().top))/2;
            bitmapCanvas.drawText(text,bitmapWin.getWidth()/2f,baseline,textPaint);
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        /**
         * True only when at least two cards are selected and every neighbouring pair of them has
         * the same id.
         */
        private boolean isSame() {
            if (selectCards.size() < 2) return false;
            for (int i = 0; i < selectCards.size() - 1; i++) {
                if (selectCards.get(i).id != selectCards.get(i + 1).id) return false;
            }
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // DOWN and MOVE only move the highlight; flips happen on UP.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE: {
                    if (!isEnabled() || animatorSet != null && animatorSet.isRunning()) {
                        return true;
                    }
                    float x = event.getX() - getPaddingStart();
                    float y = event.getY() - getPaddingTop();
                    // Coordinates are truncated into a cell index; a point outside any unfound
                    // card leaves findTouchCard returning null, which clears the highlight.
                    int cellX = (int) (x / cellXSize);
                    int cellY = (int) (y / cellYSize);
                    if (cellX < horizontalCount && cellY < verticalCount) {
                        // The card is searched again only when the finger enters a different cell,
                        // so moving inside one cell does not redraw.
                        if (selectCard == null || cellX != selectCard.indexX || cellY != selectCard.indexY) {
                            selectCard = findTouchCard(x, y);
                            Log.d(TAG, MessageFormat.format("{0},{1}", cellX, cellY));
                            postInvalidate();
                        }
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    // Checked before the enabled test because the view is disabled after a win,
                    // yet a tap must still start a new deal.
                    if (isWin) {
                        selectLevel();
                        return true;
                    }
                    // Lifting the finger always removes the highlight, even when the tap itself is
                    // ignored.
                    selectCard = null;
                    if (!isEnabled() || animatorSet != null && animatorSet.isRunning()) {
                        return true;
                    }
                    float x = event.getX() - getPaddingStart();
                    float y = event.getY() - getPaddingTop();
                    Card card = findTouchCard(x, y);
                    if (card == null) return true;
                    // Moving the tapped card to the end of the list draws it last, so while it
                    // turns it paints over its neighbours.
                    cards.remove(card);
                    cards.add(card);
                    flipCount++;
                    // First pick: flip it up and wait for a second.
                    if (selectCards.size() == 0) {
                        createAnimatorX(card, true).start();
                        selectCards.add(card);
                    } else {
                        // Tapping the one card already up turns it back down and clears the
                        // selection.
                        if (selectCards.contains(card)) {
                            createAnimatorX(card, false).start();
                            selectCards.remove(card);
                            return true;
                        }
                        selectCards.add(card);
                        if (isSame()) {
                            // Match: flip the second card up, then on end mark both found, clear
                            // the selection and test for a win.
                            animatorSet = new AnimatorSet();
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    for (Card card : selectCards) {
                                        card.found = true;
                                    }
                                    selectCards.clear();
                                    if (win()) {
                                        // Disabling stops further flips; the ACTION_UP win check
                                        // still reaches selectLevel.
                                        setEnabled(false);
                                        showWinInfo();
                                    }
                                }
                            });
                            animatorSet.play(createAnimatorX(card, true));
                            animatorSet.start();
                        } else {
                            // Mismatch: flip the second card up, wait one second, then turn both
                            // earlier selections face down together. The delay counts from the
                            // set's start, alongside the 600 ms flip up, hence 1600. The
                            // selection clears only when the whole set ends, and taps are ignored
                            // while it runs.
                            animatorSet = new AnimatorSet();
                            animatorSet.play(createAnimatorX(selectCards.get(0), false))
                                    .with(createAnimatorX(selectCards.get(1), false))
                                    .after(1600).after(createAnimatorX(card, true));
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    selectCards.clear();
                                }
                            });
                            animatorSet.start();
                        }
                    }
                    performClick();
                    return true;
                }
            }

            return true;
        }

        /**
         * isWin makes onDraw paint the bobbing image and makes the next finger lift deal a new
         * board.
         */
        private void showWinInfo() {
            isWin = true;
            winMoveAnimator.start();
            postInvalidate();
        }

        /**
         * Returns the unfound card whose full cell contains the point, or null, so matched cards
         * can be neither highlighted nor flipped again.
         */
        private Card findTouchCard(float x, float y) {
            for (Card card : cards) {
                if (card.touchCellRect.contains(x, y)) {
                    if (!card.found) {
                        return card;
                    }
                }
            }
            return null;
        }

        /**
         * Target of the "winTop" property animated by winMoveAnimator, found by its name and int
         * parameter, so renaming it or changing its type stops the animation.
         */
        public void setWinTop(int y){
            winTop = y;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!initialized) return;
            canvas.drawRect(boardRect, boardPaint);
            canvas.save();
            // Cards and the highlight are drawn in content coordinates, in list order, which puts
            // the last tapped card on top.
            canvas.translate(getPaddingStart(), getPaddingTop());
            for (Card card : cards) {
                card.draw(canvas);
            }
            if (selectCard != null) {
                canvas.drawRoundRect(selectCard.viewCellRect, corner, corner, selectCardPaint);
            }
            canvas.restore();
            if (isWin) {
                // The win image is centred on the whole view and shifted by winTop, so it moves
                // between 100 px above and 100 px below the centre.
                canvas.drawBitmap(bitmapWin,(boardRect.width()-bitmapWin.getWidth())/2f,(boardRect.height()-bitmapWin.getHeight())/2f+winTop,null);
            }
        }

        @Override
        public void onDrawForeground(Canvas canvas) {
            super.onDrawForeground(canvas);
        }

        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
            Log.d(TAG, "onWindowFocusChanged() " + hasWindowFocus + " width : " + getWidth());
        }

        /**
         * True only when every card is found; a partly matched board returns false at the first
         * unfound card.
         */
        private boolean win() {
            for (Card card : cards) {
                if (!card.found) return false;
            }
            return true;
        }

        /**
         * Turns every found card face down at once, then deals a new board when the set ends; each
         * playTogether call adds one animator with no ordering, so all start together.
         */
        private void closeCardsAnimator() {
            setEnabled(false);
            AnimatorSet animatorSetTemp = new AnimatorSet();
            animatorSetTemp.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    selectLevel();
                }
            });
            for (Card card : cards) {
                if (card.found) {
                    animatorSetTemp.playTogether(createAnimatorX(card, false));
                }
            }
            animatorSetTemp.start();
        }


        /**
         * Opening reveal: each card flips up, then flips down after a 1500 ms gap from the set's
         * start, and cards later in the list start 50 ms apart per index. Card 0 is up from 0 to
         * 600 ms and begins turning down at 1500 ms. Touch is re-enabled only when the whole set
         * has ended.
         */
        private void startAnimator() {
            AnimatorSet animatorSetTemp = new AnimatorSet();
            animatorSetTemp.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setEnabled(true);
                }
            });
            for (int i = 0; i < cards.size(); i++) {
                Card card = cards.get(i);
                ValueAnimator anim1 = createAnimatorX(card, true);
                ValueAnimator anim2 = createAnimatorX(card, false);
                anim1.setStartDelay(i * 50);
                anim2.setStartDelay(i * 50);
                animatorSetTemp.play(anim2).after(1500).after(anim1);
            }
            animatorSetTemp.start();
        }

        /**
         * Same flip as createAnimatorX but about the vertical axis, writing rotateY instead of
         * rotateX.
         */
        private ValueAnimator createAnimatorY(final Card card, boolean isRise) {
            ValueAnimator animator = new ValueAnimator();
            animator.setDuration(600);
            animator.addUpdateListener(animation -> {
                card.rotateY = (int) animation.getAnimatedValue();
                if (animation.getAnimatedFraction() > 0.5f) {
                    card.rotateY = card.rotateY - 180;
                    if (isRise) {
                        if (card.drawable == card.background) {
                            card.drawable = card.foreground;
                        }
                    } else {
                        if (card.drawable == card.foreground) {
                            card.drawable = card.background;
                        }
                    }
                }
                postInvalidate();
            });
            if (isRise) animator.setIntValues(0, 180);
            else animator.setIntValues(360, 180);
            return animator;
        }

        /**
         * A 600 ms flip about the horizontal axis. Rising runs 0 to 180 degrees; past half the
         * fraction, 180 is subtracted, so the card comes back from edge-on toward flat, and the
         * face is swapped at that edge-on moment. At a fraction of 0.75 with value 135, rotateX is
         * -45 and the foreground shows. Falling runs 360 to 180, which the same subtraction maps
         * to 90 down to 0, so both ways end flat at 0. The drawable check swaps only in the
         * intended direction, once per flip.
         */
        private ValueAnimator createAnimatorX(final Card card, boolean isRise) {
            ValueAnimator animator = new ValueAnimator();
            animator.setDuration(600);
            animator.addUpdateListener(animation -> {
                card.rotateX = (int) animation.getAnimatedValue();
                if (animation.getAnimatedFraction() > 0.5f) {
                    card.rotateX = card.rotateX - 180;
                    if (isRise) {
                        if (card.drawable == card.background) {
                            card.drawable = card.foreground;
                        }
                    } else {
                        if (card.drawable == card.foreground) {
                            card.drawable = card.background;
                        }
                    }
                }
                postInvalidate();
            });
            if (isRise) animator.setIntValues(0, 180);
            else animator.setIntValues(360, 180);
            return animator;
        }
    }
}
