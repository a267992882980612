/*
 * Copies two R.array int values into public static int fields when the class is initialized.
 */
package app.horoscope;

public abstract class ArrayIds {
    public static int mainmenu = R.array.mainmenu;
    public static int names = R.array.names;
}
