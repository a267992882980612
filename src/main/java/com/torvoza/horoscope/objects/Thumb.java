/*
 * Holds a pair of thumb-down and thumb-up counts, plus constant table names for day, week and
 * month records; the getters and setters read and write the counts without any checks.
 */
package com.torvoza.horoscope.objects;

public class Thumb {
    public static final String DAY_TABLE_NAME   = "thumb_day";
    public static final String WEEK_TABLE_NAME  = "thumb_week";
    public static final String MONTH_TABLE_NAME = "thumb_month";

    private int thumbDown;
    private int thumbUp;

    public int getThumbDown() { return thumbDown; }
    public int getThumbUp() { return thumbUp; }

    public void setThumbDown(int thumbDown) { this.thumbDown = thumbDown; }
    public void setThumbUp(int thumbUp) { this.thumbUp = thumbUp; }
}
