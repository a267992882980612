/*
 * Copies each R.id int into a public static field of the same name, so code can look up views
 * through ViewIds. The values are read once, at class initialization, and can be reassigned
 * because none is final.
 */
package app.horoscope;

public abstract class ViewIds {
    /**
     * Values are copied when ViewIds is first initialized. Because the fields are not final, code
     * that reassigns one changes it for every later lookup.
     */
    public static int starttext = R.id.starttext;
    public static int main_fragment_textview = R.id.main_fragment_textview;
    /**
     * The main_* fields are not contiguous: main_strip, main_progressBar, main_pager and
     * main_toolbar appear further down, so search by prefix rather than by position.
     */
    public static int main_select_sign = R.id.main_select_sign;
    public static int main_sign_image = R.id.main_sign_image;
    public static int main_sign_title = R.id.main_sign_title;
    public static int main_sign_dates = R.id.main_sign_dates;
    public static int scrollView = R.id.scrollView;
    public static int main_love = R.id.main_love;
    public static int main_finance = R.id.main_finance;
    public static int main_career = R.id.main_career;
    public static int tableRow1 = R.id.tableRow1;
    public static int tableRow2 = R.id.tableRow2;
    public static int main_love_stars = R.id.main_love_stars;
    public static int main_finance_stars = R.id.main_finance_stars;
    public static int main_career_stars = R.id.main_career_stars;
    public static int main_strip = R.id.main_strip;
    public static int menu_settings = R.id.menu_settings;
    public static int imageView = R.id.imageView;
    public static int scrollView2 = R.id.scrollView2;
    public static int tvText = R.id.tvText;
    public static int TextField = R.id.TextField;
    public static int auth_google_privacy = R.id.auth_google_privacy;
    public static int auth_close = R.id.auth_close;
    public static int sign_in_button = R.id.sign_in_button;
    public static int company = R.id.company;
    public static int main_progressBar = R.id.main_progressBar;
    public static int adView = R.id.adView;
    public static int main_pager = R.id.main_pager;
    public static int list = R.id.list;
    public static int spinner = R.id.spinner;
    public static int spinner_title_text = R.id.spinner_title_text;
    public static int drawer_layout = R.id.drawer_layout;
    public static int nav_view = R.id.nav_view;
    public static int changeinterface = R.id.changeinterface;
    public static int main_toolbar = R.id.main_toolbar;
    public static int nav_view_header_fl = R.id.nav_view_header_fl;
    public static int nav_view_header_iv = R.id.nav_view_header_iv;
    public static int nav_view_header_name = R.id.nav_view_header_name;
    public static int nav_view_header_email = R.id.nav_view_header_email;
    public static int nav_manage_pro = R.id.nav_manage_pro;
    public static int nav_reminders = R.id.nav_reminders;
    public static int nav_manage_subscribes = R.id.nav_manage_subscribes;
    public static int nav_sign_in = R.id.nav_sign_in;
    public static int nav_sign_out = R.id.nav_sign_out;
    /**
     * nav_more_sign_out is a separate field from nav_sign_out above, with its own R value.
     */
    public static int nav_more_sign_out = R.id.nav_more_sign_out;
    public static int toolbar = R.id.toolbar;
    public static int action_settings = R.id.action_settings;
    public static int action_share = R.id.action_share;
    /**
     * The numbered imageView and textView fields skip numbers, with no imageView2, imageView3 or
     * textView3. Do not assume a contiguous series.
     */
    public static int imageView1 = R.id.imageView1;
    public static int imageView4 = R.id.imageView4;
    public static int textView = R.id.textView;
    public static int imageView5 = R.id.imageView5;
    public static int textView1 = R.id.textView1;
    public static int textView2 = R.id.textView2;
    public static int textView4 = R.id.textView4;
    public static int leftsmallbutton = R.id.leftsmallbutton;
    public static int rightsmallbutton = R.id.rightsmallbutton;
    public static int alarm_time_picker = R.id.alarm_time_picker;
    /**
     * The seven alarm day fields run from Monday first to Sunday last. alarm_save and alarm_close
     * follow them.
     */
    public static int alarm_monday = R.id.alarm_monday;
    public static int alarm_tuesday = R.id.alarm_tuesday;
    public static int alarm_wednesday = R.id.alarm_wednesday;
    public static int alarm_thursday = R.id.alarm_thursday;
    public static int alarm_friday = R.id.alarm_friday;
    public static int alarm_saturday = R.id.alarm_saturday;
    public static int alarm_sunday = R.id.alarm_sunday;
    public static int alarm_save = R.id.alarm_save;
    public static int alarm_close = R.id.alarm_close;
    public static int subscribe_close = R.id.subscribe_close;
    public static int subscribe_info_text = R.id.subscribe_info_text;
    public static int subscribe_buy_button = R.id.subscribe_buy_button;
    public static int subscribe_getaccess = R.id.subscribe_getaccess;
    public static int subscribe_manage = R.id.subscribe_manage;
    /**
     * The six thumb_* fields form up and down pairs for text, icon and button, and thumb_container
     * is added after them.
     */
    public static int thumb_up_tv = R.id.thumb_up_tv;
    public static int thumb_down_tv = R.id.thumb_down_tv;
    public static int thumb_up_icon = R.id.thumb_up_icon;
    public static int thumb_down_icon = R.id.thumb_down_icon;
    public static int thumb_up_btn = R.id.thumb_up_btn;
    public static int thumb_down_btn = R.id.thumb_down_btn;
    public static int thumb_container = R.id.thumb_container;
}
