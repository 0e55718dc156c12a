package oracle.gridhome.impl.common;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.common.GHCommonException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Provide utility to deal with Time related stuff
 */
public class TimeUtil {

    /**
     * get the coming midnight as an offset based date and time.
     * 
     * OffsetDateTime obtained contains date = NextDay (as current time is
     * anytime today), time = 12:00:01 A.M. and zoneOffset based on the current
     * instance of time
     * 
     * @return OffDateTime
     * @throws DateTimeException
     */
    public static OffsetDateTime getTodayMidnight() throws DateTimeException {

        // The offset is the one in force now, not at the returned moment. If a daylight-saving
        // change falls before then, the result is off from local 00:00:01 by the size of the
        // shift.
        Instant instant = Instant.now();

        // get next day's date keeping time to be midnight
        LocalDate date = LocalDate.now().plusDays(1);

        // get system default zone Id
        ZoneId zoneid = ZoneId.systemDefault();

        // One second past midnight, so the result always falls on the next calendar day.
        LocalTime time = LocalTime.of(0, 0, 1, 0);

        // Compute Current ZoneOffset
        ZoneOffset currentOffset = zoneid.getRules().getOffset(instant);

        // get OffsetDateTime representing next day's date @ midnight with
        // current zoneOffset
        OffsetDateTime offsetDateTime =
            OffsetDateTime.of(date, time, currentOffset);

        Trace.out("offsetDateTime obtained " + offsetDateTime);

        return offsetDateTime;
    }

    /**
     * get the time string in the format MON d, yyyy hh:mm:ss AM/PM from the
     * input string in the format yyyy-MM-dd'T'HH:mm:ss.SSS.
     * 
     * @param time input String
     * @return String
     * @throws GHCommonException
     */
    public static String getTimeStrLocalized(String time)
            throws GHCommonException {
        if (time == null) {
            throw new GHCommonException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                    "TimeUtil-getTimeStr-null");
        }
        Trace.out("Time to be parsed " + time);

        // ofPattern uses the default locale, so the month abbreviation and AM/PM marker follow it.
        // Hours are printed in 12-hour form, zero-padded, and the input's milliseconds are
        // dropped.
        DateTimeFormatter writeformatter =
            DateTimeFormatter.ofPattern("MMM d, yyyy hh:mm:ss a");

        // Input must have exactly three fraction digits and no zone or offset. Anything else, like
        // null, is reported as an internal error.
        DateTimeFormatter formatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

        String returnString = null;

        try {
            LocalDateTime dt = LocalDateTime.parse(time, formatter);
            returnString = dt.format(writeformatter);
        } catch (DateTimeParseException e) {
            Trace.out("Got DateTimeParseException " + e.getMessage());
            throw new GHCommonException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                    new Object[]{"TimeUtil-getTimeStr-dateparse"}, e);
        }

        return returnString;
    }
}
