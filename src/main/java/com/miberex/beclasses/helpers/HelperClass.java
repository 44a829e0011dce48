package com.miberex.beclasses.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Time helpers. Times are epoch milliseconds, stored as text.
 */
public class HelperClass {

    public static String getTodaysEpochTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Day of the month, e.g. "07".
     */
    public static String getDayFromEpoch(long epoch) {
        return format("dd", epoch);
    }

    /**
     * Short month name, e.g. "Mar".
     */
    public static String getMonthFromEpoch(long epoch) {
        return format("MMM", epoch);
    }

    /**
     * e.g. "07 Mar 2019".
     */
    public static String getDateFromEpoch(long epoch) {
        return format("dd MMM yyyy", epoch);
    }

    /**
     * e.g. "04:05 PM".
     */
    public static String getTimeFromEpoch(long epoch) {
        return format("hh:mm a", epoch);
    }

    private static String format(String pattern, long epoch) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(epoch));
    }

    /**
     * Carries a log's photo URLs to TicketLogImagesActivity as a sticky event.
     */
    public static class ListUrl {

        private List<String> imageUrls;

        public List<String> getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }
    }
}
