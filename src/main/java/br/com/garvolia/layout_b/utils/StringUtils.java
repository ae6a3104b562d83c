package br.com.garvolia.layout_b.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /**
     * The message's date as shown in the list. Year first, so that sorting the text sorts by date.
     */
    public static String getDateOnTimeMillisForMessages(long timeMillis) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}
