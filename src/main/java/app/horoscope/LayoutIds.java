/*
 * Copies fifteen R.layout int values into public static fields that are not final. The values are
 * read once, when the class is initialized.
 */
package app.horoscope;

public abstract class LayoutIds {
    public static int main_fragment = R.layout.main_fragment;
    public static int data = R.layout.data;
    public static int item = R.layout.item;
    public static int auth = R.layout.auth;
    public static int nav_view_header = R.layout.nav_view_header;
    /**
     * LayoutIds.mainmenu and ArrayIds.mainmenu share a name but are read from different R groups.
     * Make sure to reference the right class.
     */
    public static int mainmenu = R.layout.mainmenu;
    public static int row = R.layout.row;
    public static int list = R.layout.list;
    public static int main = R.layout.main;
    public static int start = R.layout.start;
    public static int download = R.layout.download;
    public static int tab_header = R.layout.tab_header;
    public static int spinner_title = R.layout.spinner_title;
    public static int alarm = R.layout.alarm;
    public static int subscribe = R.layout.subscribe;
}
