/*
 * Copies five R.menu int values into public static fields. The fields are not final, so any code
 * can reassign them.
 */
package app.horoscope;

public abstract class MenuIds {
    public static int main = R.menu.main;
    public static int action_bar = R.menu.action_bar;
    public static int reminders = R.menu.reminders;
    public static int nav_more = R.menu.nav_more;
    public static int activity_main_drawer = R.menu.activity_main_drawer;
}
