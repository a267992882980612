/*
 * Copies each R.string int into a public static field of the same name. Other code can then reach
 * these values through StringIds without touching R directly. The fields hold only integer
 * identifiers, copied once when the class is initialized. The text itself must be resolved through
 * a Context.
 */
package app.horoscope;

public abstract class StringIds {
    /**
     * The fields are not final, so these ints cannot be switch case labels. An assignment anywhere
     * changes the value for every later reader.
     */
    public static int title_activity_main = R.string.title_activity_main;
    public static int app_name = R.string.app_name;
    public static int today = R.string.today;
    public static int tomorrow = R.string.tomorrow;
    public static int month = R.string.month;
    public static int year = R.string.year;
    public static int text_tab_header_1_row2 = R.string.text_tab_header_1_row2;
    public static int text_tab_header_2_row2 = R.string.text_tab_header_2_row2;
    public static int tab3_1st_date = R.string.tab3_1st_date;
    public static int tab3_1st_weekday = R.string.tab3_1st_weekday;
    public static int spinnerpromt = R.string.spinnerpromt;
    public static int text_tab_header = R.string.text_tab_header;
    public static int thistext = R.string.thistext;
    /**
     * Both sun and sunday exist, alongside monday through saturday. They are separate fields, so
     * code that needs a Sunday label must choose one of them.
     */
    public static int sun = R.string.sun;
    public static int monday = R.string.monday;
    public static int tuesday = R.string.tuesday;
    public static int wednesday = R.string.wednesday;
    public static int thursday = R.string.thursday;
    public static int friday = R.string.friday;
    public static int saturday = R.string.saturday;
    public static int sunday = R.string.sunday;
    public static int week = R.string.week;
    public static int changecity = R.string.changecity;
    public static int city = R.string.city;
    public static int temperature = R.string.temperature;
    public static int day_temp = R.string.day_temp;
    public static int night_temp = R.string.night_temp;
    public static int speed = R.string.speed;
    public static int wind = R.string.wind;
    public static int humidity = R.string.humidity;
    public static int yearnum = R.string.yearnum;
    public static int by = R.string.by;
    public static int choosehoroscope = R.string.choosehoroscope;
    /**
     * tomorow_header must be referenced exactly as spelled. It sits beside today_header and
     * week_header, and now_header appears further down.
     */
    public static int tomorow_header = R.string.tomorow_header;
    public static int today_header = R.string.today_header;
    public static int week_header = R.string.week_header;
    public static int menu_settings = R.string.menu_settings;
    /**
     * This run, through google_storage_bucket, holds only the int for each string, not the
     * configured text. To get the text, call a Context method such as
     * getString(StringIds.project_id).
     */
    public static int default_web_client_id = R.string.default_web_client_id;
    public static int facebook_app_id = R.string.facebook_app_id;
    public static int project_id = R.string.project_id;
    public static int google_app_id = R.string.google_app_id;
    public static int google_api_key = R.string.google_api_key;
    public static int gcm_defaultSenderId = R.string.gcm_defaultSenderId;
    public static int google_storage_bucket = R.string.google_storage_bucket;
    public static int sign_in = R.string.sign_in;
    public static int sign_out = R.string.sign_out;
    public static int ok = R.string.ok;
    public static int cancel = R.string.cancel;
    public static int no = R.string.no;
    public static int yes = R.string.yes;
    /**
     * dialogyes, dialogno and dialogcancel are distinct from the generic yes, no and cancel above.
     * Each is its own field with its own R value.
     */
    public static int dialogmessage = R.string.dialogmessage;
    public static int dialogtitle = R.string.dialogtitle;
    public static int dialogyes = R.string.dialogyes;
    public static int dialogno = R.string.dialogno;
    public static int dialogcancel = R.string.dialogcancel;
    /**
     * Like the earlier configuration group, these entries hold int identifiers only. Their text
     * must be resolved at runtime.
     */
    public static int com_google_firebase_crashlytics_mapping_file_id = R.string.com_google_firebase_crashlytics_mapping_file_id;
    public static int google_crash_reporting_api_key = R.string.google_crash_reporting_api_key;
    public static int additional_horoscopes = R.string.additional_horoscopes;
    public static int reminders = R.string.reminders;
    public static int set = R.string.set;
    public static int close = R.string.close;
    public static int ask_notification_permission = R.string.ask_notification_permission;
    public static int no_thanks = R.string.no_thanks;
    public static int horoscope_reminders = R.string.horoscope_reminders;
    public static int reminders_alert = R.string.reminders_alert;
    public static int notification_title = R.string.notification_title;
    public static int subscribe = R.string.subscribe;
    public static int ads_free_version = R.string.ads_free_version;
    public static int price_per_month = R.string.price_per_month;
    public static int you_are_already_a_premium = R.string.you_are_already_a_premium;
    public static int you_can_set = R.string.you_can_set;
    public static int now_you_have_premium = R.string.now_you_have_premium;
    public static int open = R.string.open;
    public static int def_share = R.string.def_share;
    public static int do_you_like_the_app = R.string.do_you_like_the_app;
    public static int invite_friends = R.string.invite_friends;
    /**
     * firebase_database_url is also just an int identifier, not the URL text.
     */
    public static int firebase_database_url = R.string.firebase_database_url;
    public static int manage_subscribes = R.string.manage_subscribes;
    public static int now_header = R.string.now_header;
    public static int admob_app_id = R.string.admob_app_id;
    public static int admob_publisher_id = R.string.admob_publisher_id;
    public static int ga_trackingId = R.string.ga_trackingId;
}
