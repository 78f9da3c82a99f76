package ru.zendavex.utill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the server's date strings.
 */
public class DateParser {

    /** Birth dates in the user JSON, e.g. "1990-05-17". */
    public static final String SDF_BIRTHDAY = "yyyy-MM-dd";

    /**
     * A null or unparsable string gives the current date.
     */
    public static Date stringToDate(String date, String pattern) {
        if (date != null) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(date);
            } catch (ParseException e) {
                // falls through to the current date
            }
        }
        return new Date();
    }
}
