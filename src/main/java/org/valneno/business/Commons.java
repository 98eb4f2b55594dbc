/*
 * Shared constants: key strings for settings, text size levels with their sizes, the language
 * choice, the date range types used by CalendarUtils, and daily-poem font sizes and margins.
 * POEM_FONT_SIZE has one row per TEXT_SIZE level, 0 to 6, with columns title, author, number and
 * content; for example TEXT_SIZE_NORMAL (3) gives {23, 18, 20, 18}.
 */
package org.valneno.business;

public class Commons {
    public static final String KEY_TEXT_SIZE_MODE = "poem_font_size_mode";
    public static final String KEY_SHOW_DYZ = "show_dyz";
    public static final String KEY_SHOW_PY = "show_py";

    /*
    最小
    小
    普通
    大
    最大
     */
    public static final int TEXT_SIZE_TINY = 0;
    public static final int TEXT_SIZE_TINY2 = 1;
    public static final int TEXT_SIZE_SMALL = 2;
    public static final int TEXT_SIZE_NORMAL = 3;
    public static final int TEXT_SIZE_LARGE = 4;
    public static final int TEXT_SIZE_HUGE = 5;
    public static final int TEXT_SIZE_HUGE2 = 6;

    //标题 作者 编号 内容
    public static final int[][] POEM_FONT_SIZE = {
            {18, 14, 15, 13},
            {19, 14, 16, 14},
            {21, 16, 18, 16},
            {23, 18, 20, 18},
            {25, 20, 22, 20},
            {27, 22, 24, 22},
            {28, 24, 26, 24},
    };

    public static final int JTLanguage = 0;
    public static final int FTLanguage = 1;
    /**
     * Mutable and shared by every caller; starts as FTLanguage.
     */
    public static int language = FTLanguage;

    /**
     * Range codes that CalendarUtils.getDates switches on; any other value yields no dates there.
     */
    public static final int type_all = 0; // 一年
    public static final int type_before_all = 1; // 今年1月1日至今天
    public static final int type_before_30 = 2; // 最近三十天
    public static final int type_before_all_less_30 = 3; // 今年1月1日至今天，至少30天
    public static final int type_today = 4; // 今天

    /**
     * Fixed daily-poem sizes, separate from the POEM_FONT_SIZE levels.
     */
    public static final int everyday_poem_title_fontsize = 18;
    public static final int everyday_poem_author_fontsize = 14;
    public static final int everyday_poem_content_fontsize = 16;

    public static final int everyday_poem_title_margin = 12;
    public static final int everyday_poem_author_margin = 24;
    public static final int everyday_poem_content_margin = 12;

    public static String KEY_DARK_MODE_OPEN = "dark_mode_open";

    public static String KEY_DARK_MODE = "dark_mode";
}
