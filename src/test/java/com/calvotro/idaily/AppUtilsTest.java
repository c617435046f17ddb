/*
 * Checks AppUtils helpers in a Robolectric run: grouping news into drawer days, formatting dates
 * and weekdays, and decoding a CLHaze-encoded reply with a key and a salt taken from a header. The
 * dates are epoch seconds, and they are checked in UTC.
 */
package com.calvotro.idaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvotro.clhaze.CLHaze;
import com.calvotro.idaily.models.NewsModel;
import com.calvotro.idaily.models.SimpleNewsGroupModel;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * These are epoch seconds 86400 s apart, so exactly one day; the UTC calendar below formats
     * MAY_15 as May 15, 2024.
     */
    static final long MAY_14 = 1715644800L, MAY_15 = 1715731200L;

    /** The drawer's thumbnails: one group a day, newest day first, items in list order. */
    @Test
    public void groupsNewsByDayNewestFirst() {
        // Items 1 and 3 fall on MAY_14 and item 2 on MAY_15, which gives two groups: MAY_15
        // holding item 2, then MAY_14 holding 1 before 3.
        List<SimpleNewsGroupModel> groups = AppUtils.buildGroups(RuntimeEnvironment.getApplication(),
                Arrays.asList(news(1, MAY_14), news(2, MAY_15), news(3, MAY_14)), 1);
        assertEquals(2, groups.size());
        assertEquals(MAY_15, groups.get(0).getArchiveTimeStamp());
        assertEquals(1, groups.get(0).getSimpleNewsList().size());
        assertEquals(1, groups.get(1).getSimpleNewsList().get(0).getGuid());
        assertEquals(3, groups.get(1).getSimpleNewsList().get(1).getGuid());
        // The last argument of buildGroups comes back as each group's type.
        assertEquals(1, groups.get(1).getType());
        // A null list gives null, not an empty list.
        assertNull(AppUtils.groupNews(RuntimeEnvironment.getApplication(), null, 0));
    }

    /** The week rows' big title (format 6), the weather header's date (1) and weekday. */
    @Test
    public void formatsDates() {
        // UTC keeps the day and weekday from shifting with the machine's time zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(MAY_15 * 1000);
        assertEquals("May 15, 2024", CommonUtils.formatDate(calendar, 6));
        assertEquals("2024.05.15", AppUtils.formatDate(calendar, 1));
        assertEquals("Wednesday", AppUtils.getWeekdayName(RuntimeEnvironment.getApplication(), calendar.get(Calendar.DAY_OF_WEEK)));
    }

    /** A CLHaze reply decodes with the key and the salt of its time header; another key or time gives null. */
    @Test
    public void decodesHazeReplyWithKeyAndTimeHeader() throws Exception {
        String json = "{\"d\":{\"tok\":{\"name\":\"北京\"}}}";
        // The body is deflated, then encoded with the key and with the salt CLHaze derives from
        // the same time value that the header will carry.
        byte[] body = CLHaze.encode("gundam", CLHaze.Deflate(json.getBytes("UTF-8")), CLHaze.getApiSalt(1715731200));
        assertEquals(json, AppUtils.decodeResponse("gundam", "MWTR-Time", reply(body, "1715731200")));
        assertNull(AppUtils.decodeResponse("other", "MWTR-Time", reply(body, "1715731200")));
        // One second later derives another salt, so decoding fails just as it does with a wrong
        // key.
        assertNull(AppUtils.decodeResponse("gundam", "MWTR-Time", reply(body, "1715731201")));
    }

    /**
     * The header name passed to decodeResponse is what tells it where to read the time.
     */
    static Response<ResponseBody> reply(byte[] body, String time) {
        return Response.success(ResponseBody.create(null, body), Headers.of("MWTR-Time", time));
    }

    static NewsModel news(int guid, long day) {
        NewsModel model = new NewsModel();
        model.setGuid(guid);
        model.setArchive_timestamp(day);
        return model;
    }
}
