/*
 * Turns month and weekday numbers into English names. Each getter stores its result in a public
 * field and returns that field.
 */
package app.horoscope;

public class DateNames {
    public String monthName = "";
    public String weekdayName = "";

    /**
     * Months are zero-based, so 0 gives January and 11 gives December. Any other number leaves
     * monthName as it was, so the method returns the last result or the empty string. For example,
     * after getMonthName(3) a call with 12 still returns April.
     */
    public String getMonthName(int monthNumber) {
        switch(monthNumber) {
            case 0: monthName = "January"; break;
            case 1: monthName = "February"; break;
            case 2: monthName = "March"; break;
            case 3: monthName = "April"; break;
            case 4: monthName = "May"; break;
            case 5: monthName = "June"; break;
            case 6: monthName = "July"; break;
            case 7: monthName = "August"; break;
            case 8: monthName = "September"; break;
            case 9: monthName = "October"; break;
            case 10: monthName = "November"; break;
            case 11: monthName = "December"; break;
        }
        return monthName;
    }

    /**
     * Days run from 1 = Sun to 7 = Sat, the same numbering Calendar.DAY_OF_WEEK uses. Input
     * outside 1 to 7 returns the last stored name, or the empty string before any valid call.
     */
    public String getWeekdayName(int dayNumber) {
        switch (dayNumber) {
            case 1: weekdayName = "Sun"; break;
            case 2: weekdayName = "Mon"; break;
            case 3: weekdayName = "Tue"; break;
            case 4: weekdayName = "Wed"; break;
            case 5: weekdayName = "Thu"; break;
            case 6: weekdayName = "Fri"; break;
            case 7: weekdayName = "Sat"; break;
        }
        return weekdayName;
    };
}
