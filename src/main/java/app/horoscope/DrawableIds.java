/*
 * Copies each R.drawable int into a public static field of the same name. Callers can then refer
 * to these values through DrawableIds. All values are read once, when the class is first
 * initialized.
 */
package app.horoscope;

/**
 * The class is abstract but has no abstract methods, so this only blocks direct instantiation.
 * Every member is static and is used without an instance.
 */
public abstract class DrawableIds {
    /**
     * The fields are static but not final, so they are not compile-time constants. They cannot be
     * used as switch case labels, and any code can reassign one, which changes the value every
     * later reader sees.
     */
    public static int spinner_icon = R.drawable.spinner_icon;
    public static int splash = R.drawable.splash;
    public static int tabs_normal = R.drawable.tabs_normal;
    public static int tabs_pressed = R.drawable.tabs_pressed;
    public static int tabs_focused = R.drawable.tabs_focused;
    public static int tabs_style = R.drawable.tabs_style;
    /**
     * The change_city and tab_bg groups each list the state variants before or beside their
     * selector entry. Every entry is read directly from its own R constant, and none is derived
     * from another.
     */
    public static int change_city_unselected = R.drawable.change_city_unselected;
    public static int change_city_pressed = R.drawable.change_city_pressed;
    public static int down_icon = R.drawable.down_icon;
    public static int change_city_selector = R.drawable.change_city_selector;
    public static int tab_bg_unselected = R.drawable.tab_bg_unselected;
    public static int tab_bg_pressed = R.drawable.tab_bg_pressed;
    public static int tab_bg_selected = R.drawable.tab_bg_selected;
    public static int tab_bg_selector = R.drawable.tab_bg_selector;
    public static int tab_icon_selector = R.drawable.tab_icon_selector;
    public static int tab_text_selector = R.drawable.tab_text_selector;
    /**
     * The three numbered face*_small entries are separate fields, so code that picks one by number
     * must map the number to a field itself.
     */
    public static int face1_small = R.drawable.face1_small;
    public static int face2_small = R.drawable.face2_small;
    public static int face3_small = R.drawable.face3_small;
    public static int ic_action_share = R.drawable.ic_action_share;
    public static int icon = R.drawable.icon;
    public static int ic_launcher = R.drawable.ic_launcher;
    public static int lol = R.drawable.lol;
    public static int button_dark = R.drawable.button_dark;
    public static int buttondivider = R.drawable.buttondivider;
    public static int test = R.drawable.test;
    public static int spinner = R.drawable.spinner;
    public static int left_small_button = R.drawable.left_small_button;
    public static int right_small_button = R.drawable.right_small_button;
    public static int background_dark_stroke = R.drawable.background_dark_stroke;
    public static int ic_action_next_item = R.drawable.ic_action_next_item;
    public static int notific_icon = R.drawable.notific_icon;
    public static int splash_png = R.drawable.splash_png;
    public static int splash_icon = R.drawable.splash_icon;
    public static int ic_action_overflow = R.drawable.ic_action_overflow;
    /**
     * The hdpi, mdpi and xhdpi variants of the overflow drawable are exposed as three fields. They
     * sit alongside the unsuffixed ic_action_overflow just above.
     */
    public static int ic_action_overflow_hdpi = R.drawable.ic_action_overflow_hdpi;
    public static int ic_action_overflow_mdpi = R.drawable.ic_action_overflow_mdpi;
    public static int ic_action_overflow_xhdpi = R.drawable.ic_action_overflow_xhdpi;
    public static int ic_action_search = R.drawable.ic_action_search;
    /**
     * The twelve zodiac sign icons are not in order and are mixed with other entries. For example,
     * ic_capricorn follows the account icon and ic_aquarius is near the end, so find them by name
     * rather than by position.
     */
    public static int ic_pisces = R.drawable.ic_pisces;
    public static int ic_virgo = R.drawable.ic_virgo;
    public static int ic_arrow_drop_down_white_24dp = R.drawable.ic_arrow_drop_down_white_24dp;
    public static int ic_menu_white_24dp = R.drawable.ic_menu_white_24dp;
    public static int ic_settings_black_24dp = R.drawable.ic_settings_black_24dp;
    public static int ic_shopping_cart_black_24dp = R.drawable.ic_shopping_cart_black_24dp;
    public static int ic_face_black_24dp = R.drawable.ic_face_black_24dp;
    public static int ic_account_circle_black_24dp = R.drawable.ic_account_circle_black_24dp;
    public static int ic_capricorn = R.drawable.ic_capricorn;
    public static int ic_leo = R.drawable.ic_leo;
    public static int ic_cancer = R.drawable.ic_cancer;
    public static int ic_scorpio = R.drawable.ic_scorpio;
    public static int ic_baseline_stop_24 = R.drawable.ic_baseline_stop_24;
    public static int ic_star = R.drawable.ic_star;
    public static int ic_baseline_cancel_24 = R.drawable.ic_baseline_cancel_24;
    public static int ic_baseline_payment_24 = R.drawable.ic_baseline_payment_24;
    public static int ic_baseline_star_rate_24 = R.drawable.ic_baseline_star_rate_24;
    public static int ic_libra = R.drawable.ic_libra;
    public static int ic_aries = R.drawable.ic_aries;
    public static int ic_baseline_lock_open_24 = R.drawable.ic_baseline_lock_open_24;
    public static int ic_taurus = R.drawable.ic_taurus;
    public static int ic_sagittarius = R.drawable.ic_sagittarius;
    public static int ic_gemini = R.drawable.ic_gemini;
    public static int ic_aquarius = R.drawable.ic_aquarius;
    /**
     * The thumb up and thumb down icons end the list as a pair of separate fields.
     */
    public static int ic_thumb_up_black_24dp = R.drawable.ic_thumb_up_black_24dp;
    public static int ic_thumb_down_black_24dp = R.drawable.ic_thumb_down_black_24dp;
}
