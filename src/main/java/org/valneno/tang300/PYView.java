/*
 * Lays out and draws a poem as a grid of Chinese characters, with an optional pinyin reading above
 * each one. setPyContent parses annotated text into character and reading pairs. getRowColumn then
 * fills a row-major Cell board, starting a new row after each full-width sentence mark. redraw
 * sizes every cell from the pinyin paint and stores each cell's rects and baselines, and onDraw
 * walks the board and paints the text. The board, its row and column counts and the cell metrics
 * are shared state, so redraw must follow setPyContent and any setShowPY or setTextSize change,
 * and it must run once the view has its width.
 */
package org.valneno.tang300;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.valneno.business.AuthorUtils;
import org.valneno.business.Commons;
import org.valneno.business.PaintUtils;

public class PYView extends View {

    private static final String TAG = "PYView";
    private static final boolean TEST_MODE = false;
    private RectF boardRectNoPY;
    private Cell[][] board;          //  格子数组 (横 竖)
    /**
     * Set by getMaxLength: rowSize is the number of rows and columnSize the length of the longest
     * row, punctuation included.
     */
    private int columnSize = 0;      //  格子数组 (横)
    private int rowSize = 0;      //  格子数组 (竖)
    /**
     * Computed in redraw from the current view width, so it is stale if the width changes without
     * another redraw.
     */
    private float offsetLeft;      // 居中后留白的一侧距离
    private float cellHeight;        //  每个单元格
    private float cellWidth;         //  每个单元格
    private float cellPYHeight;
    /**
     * Characters sit in a square cell, so redraw sets this equal to cellWidth.
     */
    private float cellWordHeight;
    /**
     * Vertical gap between rows, equal to cellPYHeight in both layouts.
     */
    private float lineSpaceHeight;
    private float drawWidth;         //  绘制宽度
    private float drawHeight;        //  绘制高度
    Paint cellStrokePaint;  //  单元格边框画笔
    private TextPaint wordPaint;    //  字体
    private TextPaint wordHighLightPaint;    //  诗歌正文第x排高亮的字体
    private TextPaint pyPaint;       //  拼音
    private float textSize;
    private int wordDYZColor;  // 多音字拼音颜色
    /**
     * Pinyin color for readings not flagged as polyphonic, and also the base color given to
     * wordPaint.
     */
    private int wordNotDYZColor;
    /**
     * Read once in init from preferences, and a later change to the preference is not seen by this
     * view; when false, every reading uses wordNotDYZColor.
     */
    private boolean showDYZ = false;

    // 每个按钮默认占空间 scale倍的拼音宽度, 竖着占scale倍的拼音高度
    private final static float scalePY = 1.2f;

    // 拼音大小是 汉字的 scalePYTextSize 倍
    private final static float scalePYTextSize = 0.5F;
    private boolean showPY = false;
    private boolean twoSentence = false;
    private List<String> twoSentences = new ArrayList<>();
    /**
     * Longest line length seen across all setPoemContentNoPY calls, because this method never
     * resets it.
     */
    private int maxTwoSentenceLength = 0;

    // 选择行高亮专用 contains
    private List<Integer> highLightLines = new ArrayList<>();

    public PYView(Context context) {
        this(context, null);
    }

    public PYView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PYView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the paints once per view, so later sizes and colors are changed on these same
     * objects.
     */
    public void init() {

        wordDYZColor = ContextCompat.getColor(getContext(), R.color.dark_blue);
        wordNotDYZColor = ContextCompat.getColor(getContext(), R.color.black);
        /** 单元格边界画笔 */
        cellStrokePaint = PaintUtils.createStrokePaint(ContextCompat.getColor(getContext(), R.color.gray), 1);
        /** 画字笔 */
        wordPaint = PaintUtils.createTextPaint(wordNotDYZColor, Paint.Align.CENTER, getResources().getDimensionPixelOffset(R.dimen.sp16));
        wordPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.jt));

        // Copied from wordPaint so the highlight shares its font and size and differs only in
        // color.
        wordHighLightPaint = new TextPaint(wordPaint);
        wordHighLightPaint.setColor(ContextCompat.getColor(getContext(), R.color.red));
        /** 画拼音笔 */
        pyPaint = PaintUtils.createTextPaint(ContextCompat.getColor(getContext(), R.color.black), Paint.Align.CENTER, wordPaint.getTextSize() * scalePYTextSize);
        pyPaint.setTypeface(Typeface.MONOSPACE);

        // The polyphonic coloring in onDraw depends on this flag.
        showDYZ = getContext().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(Commons.KEY_SHOW_DYZ, false);

    }

    /**
     * 同 getRowColumn
     *
     * @param pyContent 格式: A(b)B(c)  => key=w(A) value=py(b)
     */
    public void setPyContent(String pyContent) {
        ArrayList<Map<String, String>> ar = new ArrayList<>();
        // Each match is either one character followed by a parenthesized reading, or one bare
        // character; empty matches are skipped below. For 床(chuáng)， the matches are 床(chuáng) and
        // ，.
        Pattern p = Pattern.compile(".?\\(.*?\\)|.?");
        Matcher m = p.matcher(pyContent);
        while (m.find()) {
            String s = m.group(0);
            if (s != null && !"".equals(s)) {
                // A match longer than one character must include parentheses.
                if (s.length() > 1) {
                    // Group 1 is the character and group 2 is the text inside the parentheses. If
                    // the parentheses come first, as in "(x)", group 1 is empty and the reading is
                    // dropped.
                    Pattern pairPattern = Pattern.compile("(.?)\\((.*?)\\)");
                    Matcher pairMatcher = pairPattern.matcher(s);
                    if (pairMatcher.find() && !pairMatcher.group(1).isEmpty()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("w", pairMatcher.group(1));
                        map.put("py", pairMatcher.group(2));
                        ar.add(map);
                    }
                } else {
                    // A bare character such as punctuation gets an empty reading, so onDraw draws
                    // no pinyin above it.
                    Map<String, String> map = new HashMap<>();
                    map.put("w", s);
                    map.put("py", "");
                    ar.add(map);
                }
            }
        }
        getRowColumn(ar);
    }

    /**
     * 根据最长排汉字数量, 计算 格子 的 列
     */

    private List<Integer> getMaxLength(ArrayList<Map<String, String>> ar) {
        // The per-row counts are returned, but the real output is the rowSize and columnSize
        // fields, which this method increments, so the caller resets them first.
        List<Integer> ret = new ArrayList<>();  // 每一排的长度的记录
        int count = 0;
        for (int i = 0; i < ar.size(); i++) {
            String ch = ar.get(i).get("w");
            if (ch == null) {
                continue;
            }
            // Punctuation marks are counted too, since each occupies a cell of its own.
            count++;
            // Only the first character of an entry is tested. For 床前明月光，疑是地上霜。 the counts are 6
            // and 6, giving columnSize 6 and rowSize 2.
            ch = ch.charAt(0) + "";
            if ("。".equals(ch)
                    || "，".equals(ch)
                    || "！".equals(ch)
                    || "？".equals(ch)
                    || "：".equals(ch)
                    || "；".equals(ch)
            ) {
                this.columnSize = Math.max(count, this.columnSize);
                ret.add(count);
                this.rowSize++;
                count = 0;
            }
        }
        // A last line without a closing mark is a row too.
        if (count > 0) {
            this.columnSize = Math.max(count, this.columnSize);
            ret.add(count);
            this.rowSize++;
        }
        return ret;
    }


    /**
     * 初始化格子
     */

    private void getRowColumn(ArrayList<Map<String, String>> ar) {
        // New content starts a new count.
        this.rowSize = 0;
        this.columnSize = 0;
        getMaxLength(ar); // 可忽略返回值
        // The board is sized from those counts, so every entry of ar fits, and shorter rows leave
        // trailing cells with no word.
        this.board = new Cell[this.rowSize][this.columnSize];
        for (int i = 0; i < this.rowSize; i++) {
            for (int j = 0; j < this.columnSize; j++) {
                // Row-major position: with 6 columns, cell [1][2] gets index 8.
                this.board[i][j] = new Cell(i * this.columnSize + j);
            }
        }
        int row = 0;
        int col = 0;

        for (int i = 0; i < ar.size(); i++) {
            Map<String, String> temp = ar.get(i);
            String key = temp.get("w");
            String value = temp.get("py");
            // row and col point at the next free cell. The same punctuation test as getMaxLength
            // keeps them inside the board.
            this.board[row][col].setPy(value);
            this.board[row][col].setWord(key);
            // The polyphonic flag comes from AuthorUtils.getDYZ for the character, its reading and
            // the current language.
            this.board[row][col].setDyz(AuthorUtils.getDYZ(key, value, Commons.language));
            if (key != null) {
                char ch = key.charAt(0);
                if (ch == '。' || ch == '！' || ch == '，' || ch == '？' || ch == '：' || ch == '；') {
                    // After storing the mark as a single character, filling continues at the start
                    // of the next row.
                    this.board[row][col].setWord(String.valueOf(ch));
                    row++;
                    col = 0;
                } else {
                    col++;
                }
            }
        }
    }

    /**
     * 初始化两排句子和字行最大字数专用
     *
     * @param contentToShow contentToShow
     */
    public void setPoemContentNoPY(String contentToShow, boolean twoSentence) {
        // Each line split on <br/> is appended to twoSentences, and lines from earlier calls are
        // kept.
        String[] temp = contentToShow.split("<br/>");
        for (int i = 0; i < temp.length; i++) {
            String s = temp[i];
            twoSentences.add(s);
            int length = s.length();
            maxTwoSentenceLength = Math.max(maxTwoSentenceLength, length);
        }
        // Any line over 16 characters turns two-sentence mode off whatever the caller passed; an
        // 18-character line makes twoSentence false.
        if (maxTwoSentenceLength > 16) {
            this.twoSentence = false;
        } else {
            this.twoSentence = twoSentence;
        }
    }

    /**
     * 计算 格子
     */

    public void redraw() {

        //文字宽度
        Rect rect = new Rect();
        // Cell width is the pinyin paint's width for a five-letter syllable scaled by 1.2. With
        // bounds of 50 by 20 this gives cellWidth 60, cellPYHeight 24, a character square of 60
        // and a full cell of 84.
        this.pyPaint.getTextBounds("huang", 0, 5, rect);
        this.cellWidth = rect.width() * scalePY;
        this.cellPYHeight = rect.height() * scalePY;
        this.cellWordHeight = this.cellWidth;
        this.cellHeight = this.cellPYHeight + this.cellWordHeight;
        this.lineSpaceHeight = this.cellPYHeight;

        // 计算其他距离
        this.drawWidth = this.cellWidth * this.columnSize;
        // With pinyin, rows are cellHeight tall with cellPYHeight gaps between them: 3 rows of the
        // sizes above give 3*84 + 2*24 = 300.
        this.drawHeight = this.cellHeight * this.rowSize + (this.rowSize - 1) * this.cellPYHeight;
        // Centers the grid in the padded width, then moves it right by a third of a cell. At width
        // 1080 with no padding and 8 columns of 60, this is (1080-480)/2 + 20 = 320.
        this.offsetLeft = ((getWidth() - getPaddingStart() - getPaddingEnd() - this.drawWidth) / 2) + this.cellWidth / 3;

        /*  计算格子 */
        if (this.showPY) {
            for (int i = 0; i < this.rowSize; i++) {
                for (int j = 0; j < this.columnSize; j++) {
                    RectF rectCell = new RectF(
                            j * this.cellWidth,   //  左
                            i * this.cellHeight,   //  上
                            (j + 1) * this.cellWidth,   //  右
                            (i + 1) * this.cellHeight);   //  下
                    this.board[i][j].setRect(rectCell);
                    this.board[i][j].setRectPY(new RectF(rectCell.left,
                            rectCell.top,
                            rectCell.right,
                            rectCell.top + this.cellPYHeight));
                    this.board[i][j].setRectWord(new RectF(rectCell.left,
                            rectCell.top + this.cellPYHeight,
                            rectCell.right,
                            rectCell.bottom));
                    /* 基线 */
                    this.board[i][j].setBaselinePY(PaintUtils.getBaselineY(this.board[i][j].rectPY, this.pyPaint));
                    this.board[i][j].setBaselineWord(PaintUtils.getBaselineY(this.board[i][j].rectWord, this.wordPaint));
                }
            }
        } else {

            // Without pinyin the cells shrink to word squares but keep the same gap: 3 rows give
            // 3*60 + 2*24 = 228.
            this.drawHeight = this.cellWordHeight * this.rowSize + (this.rowSize - 1) * this.lineSpaceHeight;
            this.boardRectNoPY = new RectF(0, 0, this.drawWidth, this.drawHeight + lineSpaceHeight*2);

             /* 计算格子 */
            for (int i = 0; i < this.rowSize; i++) {
                for (int j = 0; j < this.columnSize; j++) {
                    this.board[i][j].setRectWord(new RectF(j * this.cellWordHeight, // left
                            i * this.cellWordHeight,  // top
                            (j + 1) * this.cellWordHeight,  // right
                            (i + 1) * this.cellWordHeight));    // bottom
                    this.board[i][j].setBaselineWord(PaintUtils.getBaselineY(this.board[i][j].rectWord, this.wordPaint));
                }
            }
        }
        // Padding plus grid height, the same sum onMeasure uses when the height is not fixed.
        setMinimumHeight((int) (getPaddingBottom() + getPaddingTop() + this.drawHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is skipped until redraw() has laid out the rects, and for a board with no rows or
        // columns.
        if (this.board == null || this.rowSize == 0 || this.columnSize == 0 || this.board[0][0] == null || this.board[0][0].getRectWord() == null) {
            return;
        }
        canvas.save();
        // Moves the grid to the padded area and by offsetLeft, so the cell rects can stay relative
        // to the grid's top left.
        canvas.translate(getPaddingStart() + this.offsetLeft,
                getPaddingTop());
        for (int i = 0; i < this.rowSize; i++) {
            canvas.save();
            // Each row i is moved down by i gaps. The cell rects themselves do not include the
            // gaps, which matches the height computed in redraw().
            canvas.translate(0,
                    this.lineSpaceHeight * i);
            for (int j = 0; j < this.columnSize; j++) {
                if (this.showPY && !TextUtils.isEmpty(this.board[i][j].getPy()) && this.board[i][j].getRect() != null) {
                    // 多音字高亮
                    pyPaint.setColor(this.showDYZ && this.board[i][j].isDyz() ? this.wordDYZColor : this.wordNotDYZColor);
                    canvas.drawText(this.board[i][j].getPy(),
                            this.board[i][j].getRectPY().centerX(),
                            this.board[i][j].getBaselinePY(),
                            this.pyPaint);
                }
                // Cells past the end of a shorter row keep a null word and are skipped.
                if (!TextUtils.isEmpty(this.board[i][j].getWord())) {
                    // Highlighting is per row: every character of a listed row uses
                    // wordHighLightPaint, and the pinyin is unaffected.
                    if (this.highLightLines.contains(i)) {
                        canvas.drawText(this.board[i][j].getWord(),
                                this.board[i][j].getRectWord().centerX(),
                                this.board[i][j].getBaselineWord(),
                                this.wordHighLightPaint);
                    } else {
                        canvas.drawText(this.board[i][j].getWord(),
                                this.board[i][j].getRectWord().centerX(),
                                this.board[i][j].getBaselineWord(),
                                this.wordPaint);
                    }
                }
            }
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int result;
        if (heightMode == MeasureSpec.EXACTLY) {//精确模式，直接使用给定高度
            result = heightSize;
        } else {//自适应模式
            // When the height is not fixed, the view wraps the grid. drawHeight is 0 until
            // redraw() has run.
            result = (int) (getPaddingBottom() + getPaddingTop() + this.drawHeight);
        }
        // Width comes from the size super.onMeasure chose, resolved against the width spec.
        setMeasuredDimension(resolveSize(getMeasuredWidth(), widthMeasureSpec), result);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Returns 0 until setTextSize is called, even though init gave wordPaint a 16sp size.
     */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        // The pinyin paint is kept at half the character size, the same ratio init() used. Cell
        // sizes are not updated until redraw() is called again.
        this.textSize = textSize;
        this.wordPaint.setTextSize(textSize);
        this.wordHighLightPaint.setTextSize(textSize);
        this.pyPaint.setTextSize(textSize * scalePYTextSize);
    }

    public void setShowPY(boolean showPY) {
        // Has no effect on the layout until redraw runs again.
        this.showPY = showPY;
    }

    /**
     * Keeps the caller's list object itself, so clearHighLightLines later empties that same list.
     * Neither method invalidates the view, so the change shows on the next draw.
     */
    public void setHighLightLines(List<Integer> highLightLines) {
        this.highLightLines = highLightLines;
    }

    public void clearHighLightLines() {
        this.highLightLines.clear();
    }

    /**
     * One grid slot holding its character and reading, the polyphonic flag, and the rects and
     * baselines that redraw computes.
     */
    class Cell {
        private boolean dyz;
        private float baselineWord;
        private String word;
        private String py;
        /**
         * Whole cell including the pinyin strip; set only when redraw runs with showPY on.
         */
        private RectF rect;
        private RectF rectWord;
        private RectF rectPY;
        private float baselinePY;
        /**
         * Row-major position from getRowColumn, or 0 with the no-argument constructor; onDraw does
         * not read it.
         */
        private int index;

        public Cell() {
        }

        public Cell(int index) {
            super();
            this.index = index;
        }

        public boolean isDyz() {
            return dyz;
        }

        public void setDyz(boolean dyz) {
            this.dyz = dyz;
        }

        public float getBaselineWord() {
            return baselineWord;
        }

        public void setBaselineWord(float baselineWord) {
            this.baselineWord = baselineWord;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public RectF getRect() {
            return rect;
        }

        public void setRect(RectF rect) {
            this.rect = rect;
        }

        public float getBaselinePY() {
            return baselinePY;
        }

        public void setBaselinePY(float baselinePY) {
            this.baselinePY = baselinePY;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getPy() {
            return py;
        }

        public void setPy(String py) {
            this.py = py;
        }

        public RectF getRectWord() {
            return rectWord;
        }

        public void setRectWord(RectF rectWord) {
            this.rectWord = rectWord;
        }

        public RectF getRectPY() {
            return rectPY;
        }

        public void setRectPY(RectF rectPY) {
            this.rectPY = rectPY;
        }
    }

}
