/*
 * Copies seven R.color int values into public static fields. These are read once, when the class
 * is first initialized, and are not final.
 */
package app.horoscope;

public abstract class ColorIds {
    public static int maindark = R.color.maindark;
    public static int mainlight = R.color.mainlight;
    public static int grey = R.color.grey;
    public static int white = R.color.white;
    public static int blue = R.color.blue;
    public static int mainmid = R.color.mainmid;
    public static int yellow = R.color.yellow;
}
