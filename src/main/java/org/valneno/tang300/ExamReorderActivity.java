/*
 * Runs a word-ordering drill. Each subject shows a grid of candidate characters as check boxes,
 * plus one row of empty answer slots per sentence, and the player fills the slots in order by
 * checking characters. loadData fetches a batch of subjectCount subjects from ExamUtils, and next
 * builds the views for the subject at index current. putWord, tvAClick and the two flight
 * animations move characters between the grid and the slots. A check box and its slot point at
 * each other through their view tags, and currentOffset is the shared cursor naming the slot that
 * the next checked character fills. After each character lands, isCorrect compares the slot texts
 * with the joined sentences, and on a match the board is locked and the next button enabled.
 */
package org.valneno.tang300;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.valneno.business.Commons;
import org.valneno.business.ExamUtils;
import org.valneno.custom.SquareCheckBox;
import org.valneno.vo.ExamReorder;
import org.valneno.vo.Poem;

/**
 * 练习-连词成句
 */
public class ExamReorderActivity extends AdActivity {
    private static final String TAG = "org.valneno.tang300.ExamReorderActivity";

    /**
     * Hints allowed per subject; next resets tipCount to this, so with 1 the hint button is
     * disabled after a single use on each subject.
     */
    private static final int TIPTOTAL = 1;//提示总次数

    /**
     * Built in next by joining every sentence of the current subject; its length equals count, and
     * isCorrect compares the joined slot texts against it.
     */
    String correctWordsOrder;//正确的连词顺序

    /**
     * Index of the answer slot the next checked character fills. putWord advances it past filled
     * slots, while tvAClick and unchecking move it back to a freed slot; it equals count when no
     * empty slot is left.
     */
    int currentOffset = 0;
    /**
     * Zero-based index into sentenceList of the subject on screen, so the navigation label shows
     * current + 1.
     */
    int current = 0;
    int subjectCount = 6;//课题总数
    /**
     * Hints left for the current subject.
     */
    int tipCount = TIPTOTAL;

    /**
     * Hosts the temporary flying TextViews and serves as the origin for their y positions.
     */
    FrameLayout frameLayout;
    TableLayout tlWords;//候选字的table
    TableLayout tlSentences;
    TextView tvNext;
    TextView tvNvg;
    TextView tvHint;
    TextView tvHintContent;

    ExamReorder examReorder;

    TextView tvDetails;
    ExamUtils examUtils;

    /**
     * Scratch buffer that PathMeasure.getPosTan writes the animated point into. Every flight
     * animation shares it, and each update callback writes it and reads it back within the same
     * call on the main thread.
     */
    float[] currentPosition = new float[2];
    /**
     * Candidate check boxes in grid order, index row * 5 + column, rebuilt by next.
     */
    SquareCheckBox[] tvs;
    /**
     * Answer slots, one per character of all sentences; each slot's tag holds the check box whose
     * character it shows.
     */
    TextView[] tvAs;
    List<ExamReorder> sentenceList;
    /**
     * Total number of answer slots, i.e. the summed sentence lengths.
     */
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_reorder);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(view -> finish());

        examUtils = new ExamUtils(Commons.language);

        frameLayout = findViewById(R.id.frameLayout);
        tlWords = findViewById(R.id.tl_words);
        tlSentences = findViewById(R.id.tl_sentences);
        tvNext = findViewById(R.id.tv_next);//下一课题 按钮
        tvNvg = findViewById(R.id.tv_nvg);//第几课题 / 课题总数
        tvHint = findViewById(R.id.tv_hint);//提示按钮
        tvHintContent = findViewById(R.id.tv_hint_content);//提示内容

        // On the last subject the button wraps: current goes back to 0 and loadData fetches a
        // fresh batch before next builds its first subject. next keeps this button disabled until
        // the subject is solved.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < subjectCount - 1) {
                    current++;
                    next();
                } else {
                    //最后一个课题了，重新生成课题从头开始
                    current = 0;//定义0开始
                    loadData();
                    next();
                }
            }
        });
        tvHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the cursor is at count there is no empty slot to hint for, so only the
                // toast appears.
                if (currentOffset >= count) {
                    Toast.makeText(ExamReorderActivity.this, R.string.exam_reorder_tip2, Toast.LENGTH_SHORT).show();
                } else {
                    // The hint only reveals the correct character for the cursor slot, and only
                    // while that slot is empty; it shows in tvHintContent and is not placed in the
                    // slot. Example: with sentences "ABCDE" and "FGHIJ" and the cursor at 6,
                    // charAt(6) gives "G".
                    if (tvAs[currentOffset].getText().toString().equals("")) {
                        String ch = String.valueOf(correctWordsOrder.charAt(currentOffset));
                        tvHintContent.setText(ch);
                        tipCount--;
                        tvHint.setText(getString(R.string.exam_reorder_hint) + " " + tipCount + "次");
                        if (tipCount <= 0) {
                            tvHint.setEnabled(false);
                        }
                    } else {
                        Toast.makeText(ExamReorderActivity.this, R.string.exam_reorder_tip2, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        tvDetails = findViewById(R.id.tv_details);
        tvDetails.setVisibility(View.INVISIBLE);
        tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poem is looked up by the first sentence of the solved subject; if none is
                // found the tap does nothing.
                Poem poem = examUtils.searchPoem(examReorder.getSentences()[0]);
                if (poem == null) {
                    return;
                }
                Intent intent = new Intent(ExamReorderActivity.this, ContentActivity.class);
                intent.putExtra("poem", poem);
                startActivityForResult(intent, 0x1234);
            }
        });
        // Order matters, because next reads sentenceList and therefore needs loadData to have run.
        loadData();
        next();
    }

    /**
     * 生成课题
     */
    private void loadData() {
        // Replaces the whole batch; the view arrays keep their old contents until next rebuilds
        // them.
        sentenceList = examUtils.getReorderSentence(subjectCount);
    }

    /**
     * 下一课题
     */
    private void next() {
        //恢复默认值start
        tipCount = TIPTOTAL;
        // Resets per-subject state before building. The next button stays disabled until isCorrect
        // succeeds at the end of a forward flight.
        tvHint.setText(getString(R.string.exam_reorder_hint) + " " + tipCount + "次");
        tvHintContent.setText("");
        tvHint.setEnabled(true);
        tvNext.setEnabled(false);
        tvDetails.setVisibility(View.INVISIBLE);
        currentOffset = 0;
        correctWordsOrder = "";
        // Drops the previous subject's check boxes together with their listeners.
        tlWords.removeAllViews();
        //恢复默认值end
        examReorder = sentenceList.get(current);
        tvNvg.setText(getString(R.string.exam_reorder_tip) + "  " + (current + 1) + " / " + subjectCount);
        int rows = 0;
        // Subjects whose first sentence has five characters get 3 rows of 5 candidates (15); all
        // others get 4 rows (20). getWords must supply at least rows * 5 entries for the loop
        // below.
        if (examReorder.getSentences()[0].length() == 5) {
            rows = 3;
        } else {
            rows = 4;
        }
        tvs = new SquareCheckBox[rows * 5];
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so these margins are
        // 16 and 8 raw pixels on every screen density.
        int px16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                16, getResources().getDisplayMetrics());

        int px8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                8, getResources().getDisplayMetrics());

        for (int i = 0; i < rows; i++) {
            TableRow tableRow = (TableRow) LayoutInflater.from(this).inflate(R.layout.exam_reorder_table_row, null, false);
            for (int j = 0; j < 5; j++) {
                String word = examReorder.getWords()[i * 5 + j];
                tvs[i * 5 + j] = (SquareCheckBox) LayoutInflater.from(this).inflate(R.layout.exam_recorder_checkbox, null, false);
                tvs[i * 5 + j].setText(word);
                tvs[i * 5 + j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                tvs[i * 5 + j].setChecked(false);
                tvs[i * 5 + j].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Only presses by the user reach putWord. Calls to setChecked from code,
                        // such as the unchecks in tvAClick and putWord, stop here without moving a
                        // character.
                        if (!compoundButton.isPressed()) {
                            return;
                        }
                        putWord(compoundButton, isChecked);
                    }
                });
                // Zero width with weight 1 splits the row into equal columns.
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                layoutParams.setMargins(px16, px16, px16, px16);
                tableRow.addView(tvs[i * 5 + j], layoutParams);
            }
            TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            tlWords.addView(tableRow, layoutParams);
        }

        tlSentences.removeAllViews();
        // count and correctWordsOrder are rebuilt from scratch for each subject; e.g. two
        // seven-character sentences give count 14 and a 14-character target.
        count = 0;
        for (int i = 0; i < examReorder.getSentences().length; i++) {
            for (int j = 0; j < examReorder.getSentences()[i].length(); j++) {
                count++;
            }
            correctWordsOrder += examReorder.getSentences()[i];
        }
        tvAs = new TextView[count];//init TvAs
        for (int i = 0; i < examReorder.getSentences().length; i++) {
            TableRow tableRow = (TableRow) LayoutInflater.from(this).inflate(R.layout.exam_reorder_table_row, null, false);
            // For five-character sentences an invisible spacer goes at each end, so the row has
            // seven equal columns with the five slots centred, the same width as a seven-character
            // row.
            if (examReorder.getSentences()[0].length() == 5) {
                TextView phantom = (TextView) LayoutInflater.from(this).inflate(R.layout.exam_recorder_text, null, false);
                phantom.setVisibility(View.INVISIBLE);
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                layoutParams.setMargins(px8, px8, px8, px8);
                tableRow.addView(phantom, layoutParams);//幻象的tvA
            }
            for (int j = 0; j < examReorder.getSentences()[i].length(); j++) {
                //i n offset
                int offset = examReorder.getSentences()[i].length() * i + j;
                tvAs[offset] = (TextView) LayoutInflater.from(this).inflate(R.layout.exam_recorder_text, null, false);
                tvAs[offset].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                // Each slot gets its own click listener bound to its index, so tapping a slot can
                // move the cursor there.
                tvAs[offset].setOnTouchListener(new ExamReorderActivity.onTouchListenerImpl());
                tvAs[offset].setOnClickListener(new tvAClick(offset));
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                layoutParams.setMargins(px8, px8, px8, px8);
                tableRow.addView(tvAs[offset], layoutParams);
            }

            if (examReorder.getSentences()[0].length() == 5) {
                TextView phantom = (TextView) LayoutInflater.from(this).inflate(R.layout.exam_recorder_text, null, false);
                phantom.setVisibility(View.INVISIBLE);
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                layoutParams.setMargins(px8, px8, px8, px8);
                tableRow.addView(phantom, layoutParams);//幻象的tvA
            }

            TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            tlSentences.addView(tableRow, layoutParams);
        }
        // Focus marks the cursor slot on screen; each subject starts at slot 0.
        tvAs[currentOffset].requestFocus();
        tvAs[currentOffset].requestFocusFromTouch();
    }

    /**
     * Handles a user check or uncheck of a candidate. Checking fills the cursor slot and moves the
     * cursor to the next empty slot, wrapping to the start if needed. Unchecking empties the slot
     * recorded in the box's tag and puts the cursor there.
     */
    private void putWord(View view, boolean checked) {
        Log.d(TAG, checked + "");
        SquareCheckBox trigger = (SquareCheckBox) view;
        trigger.setGravity(Gravity.CENTER);
        if (checked) {
            if (currentOffset < count) {
                // Tags link the pair both ways: the check box knows its slot index for unchecking,
                // and the slot knows its check box for tvAClick.
                trigger.setTag(currentOffset);//相互的tag值，整体上换位
                tvAs[currentOffset].setTag(view);

                // A single space marks the slot as taken while the character is still in flight.
                // The end of the animation replaces it with the real character, and until then
                // isCorrect cannot match.
                tvAs[currentOffset].setText(" ");
                checkboxClickAnimation(tvAs[currentOffset], trigger);
                // Skips filled slots from the cursor onward; the loop bound keeps currentOffset
                // below count whenever it is read. Example: count 10, cursor 3 just filled, slots
                // 4 and 5 filled, so the cursor stops at 6.
                for (int i = currentOffset; i < count; i++) {
                    if (tvAs[currentOffset].getText().toString().length() > 0) {
                        currentOffset++;
                        continue;
                    }
                    tvAs[currentOffset].requestFocus();
                    tvAs[currentOffset].requestFocusFromTouch();
                    break;
                }
                // The cursor ran past the end, so the search restarts at slot 0 for a slot emptied
                // earlier by tvAClick or unchecking. If every slot is filled, currentOffset stays
                // at count and the next check is refused.
                if (currentOffset >= count) {
                    tvAs[currentOffset - 1].requestFocus();
                    tvAs[currentOffset - 1].clearFocus();
                    for (int i = 0; i < tvAs.length; i++) {
                        if (tvAs[i].getText().toString().length() > 0) {
                            continue;
                        }
                        currentOffset = i;
                        tvAs[currentOffset].requestFocus();
                        tvAs[currentOffset].requestFocusFromTouch();
                        break;
                    }
                }
            } else {
                // No free slot, so the check is undone.
                trigger.setChecked(false);
            }
        } else {
            // Unchecking a box that was never placed does nothing. Otherwise the cursor returns to
            // the slot that box filled, so the next check refills it.
            if (trigger.getTag() != null) {
                int off = (int) trigger.getTag();//解决用户先选字，再选tvA，tvA点亮
                currentOffset = off;
                tvAs[currentOffset].requestFocus();
                tvAs[currentOffset].requestFocusFromTouch();
                //解除旧tag（tvA和checkbox）
                trigger.setTag(null);
                tvAs[currentOffset].setTag(null);

                // The return flight takes the slot's text before the next line clears it.
                tvAClickAnimation(tvAs[currentOffset], trigger, tvAs[currentOffset].getText().toString());
                tvAs[currentOffset].setText("");
            }
        }
    }

    //禁用所有tvA
    private void disableAllTvA() {
        // Removing listeners and disabling freezes the solved board; next creates fresh views, so
        // nothing is re-enabled here.
        for (int i = 0; i < tvAs.length; i++) {
            tvAs[i].setOnClickListener(null);
            tvAs[i].setEnabled(false);
        }
    }

    //禁用所有tv
    private void disableAllTv() {
        for (int i = 0; i < tvs.length; i++) {
            tvs[i].setOnCheckedChangeListener(null);
            tvs[i].setEnabled(false);
        }
    }

    /**
     * Flies a copy of the check box's character from the box to the slot along a quadratic curve,
     * shrinking it from 30 sp to 16 sp while the slot pulses. When it lands, the character is
     * written into the slot and the solved check runs.
     */
    private void checkboxClickAnimation(TextView textView, SquareCheckBox trigger) {
        //动画开始点
        int[] startPosition = new int[2];
        //动画结束点
        int[] overPosition = new int[2];
        //路径控制点
        int[] controlPosition = new int[2];
        //获取动画株连屏幕左上角的位置
        textView.getLocationOnScreen(startPosition);
        Log.d(TAG, "startPosition " + startPosition[0] + " " + startPosition[1]);
        //获取View在视图中的位置，左上角的位置
        trigger.getLocationInWindow(startPosition);
        textView.getLocationInWindow(overPosition);
        //2 获得窗口底部的frameLayout的坐标x y，
        int[] position = new int[2];
        frameLayout.getLocationInWindow(position);
        //取窗口内的frameLayout作为基准点

        startPosition[0] = startPosition[0];
        // Only y is shifted into frameLayout's coordinates; x is used as given in window
        // coordinates.
        startPosition[1] = startPosition[1] - position[1];
        overPosition[0] = overPosition[0];
        // End y gets an extra trigger.getHeight() - textView.getHeight() / 2, with the division
        // done first. A slot at window y 900, frameLayout at 200, box height 100 and slot height
        // 60 give 900 - 200 + (100 - 30) = 770.
        overPosition[1] = overPosition[1] - position[1] + (trigger.getHeight() - textView.getHeight() / 2);
        // The control point takes the end x and the start y, so the curve leaves the start roughly
        // horizontally and bends into the end.
        controlPosition[0] = overPosition[0];
        controlPosition[1] = startPosition[1];

        final TextView movingText = new TextView(this);
        movingText.setGravity(Gravity.CENTER);
        // The moving copy is sized like the slot.
        frameLayout.addView(movingText, new FrameLayout.LayoutParams(textView.getWidth(), textView.getHeight()));
        movingText.setText(trigger.getText());
        movingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        movingText.setVisibility(View.VISIBLE);
        movingText.setX(startPosition[0]);
        movingText.setY(startPosition[1]);

        Path path = new Path();
        path.moveTo(startPosition[0], startPosition[1]);
        path.quadTo(controlPosition[0], controlPosition[1], overPosition[0], overPosition[1]);

        final PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);
        // Animating the distance along the path from 0 to its length with a linear interpolator
        // gives constant speed; each update turns that distance into a point via getPosTan.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());//pathMeasure.getLength() 是路径的长度
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(300L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float absLen = (float) valueAnimator.getAnimatedValue();//绝对长度
                pathMeasure.getPosTan(absLen, currentPosition, null);
                movingText.setX(currentPosition[0]);
                movingText.setY(currentPosition[1]);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                frameLayout.removeView(movingText);
                // The box may have been unchecked during the 300 ms flight; in that case the slot
                // is emptied instead of keeping the placeholder.
                if (trigger.isChecked()) {
                    textView.setText(trigger.getText());//替换
                } else {
                    textView.setText("");//置空
                }


                // Runs after every landing, but while another flight's placeholder space is still
                // in a slot the comparison fails, so a full board is judged when the last
                // character lands.
                if (isCorrect()) {
                    tvDetails.setVisibility(View.VISIBLE);
                    tvNext.setEnabled(true);
                    tvHint.setEnabled(false);
                    disableAllTvA();
                    disableAllTv();
                    // On the last subject the next button becomes a replay button and a success
                    // dialog opens; tapping the button then wraps through loadData.
                    if (current < subjectCount - 1) {
                        tvNext.setText(R.string.next);
                    } else {
                        tvNext.setText(R.string.exam_reorder_play_again);
                        showSuccessDialog();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        ValueAnimator scalingAnimator = ValueAnimator.ofFloat(30, 16);
        scalingAnimator.setInterpolator(new LinearInterpolator());
        scalingAnimator.setDuration(300L);
        scalingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float textSize = (float) valueAnimator.getAnimatedValue();
                movingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        });

        //声明动画执行
        //ObjectAnimator能够设置属性变换效果；AnimatorSet能够组合多个属性变换效果

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(textView, "scaleX", 1, 1.1f, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(textView, "scaleY", 1, 1.1f, 1);
        scaleXAnim.setInterpolator(new AccelerateInterpolator());
        scaleYAnim.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        animatorSet.play(scaleXAnim).with(scaleYAnim).with(valueAnimator).with(scalingAnimator);
        // setDuration on the set overrides each child, so all four animators run for 300 ms
        // together.
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Reverse flight from the slot back to its check box, growing from 16 sp to 30 sp while the
     * box pulses. The end only removes the moving copy, because the caller has already cleared the
     * slot.
     */
    private void tvAClickAnimation(TextView textView, SquareCheckBox trigger, String content) {
        //动画开始点
        int[] startPosition = new int[2];
        //动画结束点
        int[] overPosition = new int[2];
        //路径控制点
        int[] controlPosition = new int[2];
        //获取动画株连屏幕左上角的位置
        textView.getLocationOnScreen(startPosition);
        Log.d(TAG, "startPosition " + startPosition[0] + " " + startPosition[1]);
        //获取View在视图中的位置，左上角的位置
        textView.getLocationInWindow(startPosition);
        trigger.getLocationInWindow(overPosition);
        //2 获得窗口底部的frameLayout的坐标x y，
        int[] position = new int[2];
        frameLayout.getLocationInWindow(position);
        //取窗口内的frameLayout作为基准点

        startPosition[0] = startPosition[0];
        startPosition[1] = startPosition[1] - position[1];
        overPosition[0] = overPosition[0];
        // Same end-point offset as the forward flight, here aimed at the check box.
        overPosition[1] = overPosition[1] - position[1] + (trigger.getHeight() - textView.getHeight() / 2);
        controlPosition[0] = overPosition[0];
        controlPosition[1] = startPosition[1];

        final TextView movingText = new TextView(this);
        movingText.setGravity(Gravity.CENTER);
        frameLayout.addView(movingText, new FrameLayout.LayoutParams(textView.getWidth(), textView.getHeight()));

        movingText.setText(content);
        movingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        movingText.setVisibility(View.VISIBLE);
        movingText.setX(startPosition[0]);
        movingText.setY(startPosition[1]);

        Path path = new Path();
        path.moveTo(startPosition[0], startPosition[1]);
        path.quadTo(controlPosition[0], controlPosition[1], overPosition[0], overPosition[1]);

        final PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());//pathMeasure.getLength() 是路径的长度
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(300L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float absLen = (float) valueAnimator.getAnimatedValue();//绝对长度
                pathMeasure.getPosTan(absLen, currentPosition, null);
                movingText.setX(currentPosition[0]);
                movingText.setY(currentPosition[1]);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                frameLayout.removeView(movingText);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        ValueAnimator scalingAnimator = ValueAnimator.ofFloat(16, 30);
        scalingAnimator.setInterpolator(new LinearInterpolator());
        scalingAnimator.setDuration(300L);
        scalingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float textSize = (float) valueAnimator.getAnimatedValue();
                movingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        });

        //声明动画执行
        //ObjectAnimator能够设置属性变换效果；AnimatorSet能够组合多个属性变换效果

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(trigger, "scaleX", 1, 1.1f, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(trigger, "scaleY", 1, 1.1f, 1);
        scaleXAnim.setInterpolator(new AccelerateInterpolator());
        scaleYAnim.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        animatorSet.play(scaleXAnim).with(scaleYAnim).with(valueAnimator).with(scalingAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    //连词成句是否正确
    private boolean isCorrect() {
        //和correctWordsOrder相对比
        StringBuilder answer = new StringBuilder();
        // A slot in flight adds a space and an empty slot adds nothing, so the answer is judged on
        // the slot texts exactly as they stand.
        for (TextView tvA : tvAs) {
            answer.append(tvA.getText().toString());
        }
        System.out.println(correctWordsOrder);
        System.out.println(answer.toString());

        if (answer.toString().equals(correctWordsOrder)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void showSuccessDialog() {
        // The dialog is shown before its window gets the content view. The text is one of five
        // messages picked at random, and tapping it dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dlg_success);
        String[] successMSG = {
                getString(R.string.exam_reorder_success0),
                getString(R.string.exam_reorder_success1),
                getString(R.string.exam_reorder_success2),
                getString(R.string.exam_reorder_success3),
                getString(R.string.exam_reorder_success4)};
        TextView tv = window.findViewById(R.id.tv);
        // nextInt(5) yields 0 to 4, matching the five array entries.
        tv.setText(successMSG[new Random().nextInt(5)]);
        tv.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key finishes directly, the same as the toolbar arrow.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Click handler for one answer slot, holding that slot's index in tvAs.
     */
    class tvAClick implements View.OnClickListener {
        int index;

        public tvAClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            TextView tvA = (TextView) view;
            // A filled slot gives back its character: the tag link is cut on both sides and the
            // box is unchecked from code. The box listener's pressed check ignores that uncheck,
            // so this handler runs the return animation itself.
            if (view.getTag() != null) {
                SquareCheckBox checkBox = (SquareCheckBox) view.getTag();
                tvA.setTag(null);
                checkBox.setTag(null);
                checkBox.setChecked(false);
                tvAClickAnimation(tvA, checkBox, tvA.getText().toString());
                tvA.setText("");//置空
            }
            // Whether or not it was filled, the tapped slot becomes the cursor, so the next
            // checked character goes here.
            currentOffset = index;//校正
        }
    }

    /**
     * Makes a slot focusable when touched and calls performClick itself on release. Returning
     * false also leaves the event to the view's normal touch handling.
     */
    class onTouchListenerImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) { // 如果是松开，则执行点击方法
                view.performClick(); // 执行 onClick 方法。
            }
            return false;
        }
    }
}
