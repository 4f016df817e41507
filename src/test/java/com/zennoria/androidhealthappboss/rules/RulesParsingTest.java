/*
 * Pins how server answers become beans. JsonUtil's boss parsers throw JSONException on malformed
 * or missing data. JsonUtilChain.json2Bean answers null instead of throwing. PayResult splits a
 * brace-delimited payment string into its parts, and VolleyHttpRequest.String_request must call
 * exactly one of its handler's callbacks. The HTTP test talks to the server and the await and
 * settle helpers inherited from AppTest.
 */
package com.zennoria.androidhealthappboss.rules;

import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.AnalyseBean;
import com.zennoria.androidhealthappboss.model.HomeBean;
import com.zennoria.androidhealthappboss.model.Shopbean;
import com.zennoria.androidhealthappboss.model.chain.MyBankCardBean;
import com.zennoria.androidhealthappboss.model.chain.PayResult;
import com.zennoria.androidhealthappboss.util.JsonUtil;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;

import org.json.JSONException;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** How server answers are read: the boss parsers, the chain bean reader, the payment answer and the request helper. */
public class RulesParsingTest extends AppTest {

    @Test
    public void bossParsersReadWhatIsThereAndRefuseWhatIsMissing() throws Exception {
        // A null answer gives null rather than an exception, unlike the malformed answers refused
        // below.
        assertNull(JsonUtil.JsonShopList(null));
        List<Shopbean> shops = JsonUtil.JsonShopList(
                "{\"data\":[{\"id\":12,\"name\":\"东店\",\"address\":\"一路\",\"selected\":\"1\"}]}");
        assertEquals(12, shops.get(0).getId());
        assertEquals("东店", shops.get(0).getName());
        assertEquals("1", shops.get(0).getSelected());
        refused("<html>502</html>");
        // This shop lacks address, so a missing key is an error, not an empty field.
        refused("{\"data\":[{\"id\":12,\"name\":\"东店\",\"selected\":\"1\"}]}");
        // data is an empty string where an array belongs, which must also throw.
        refused("{\"code\":\"000000\",\"data\":\"\"}");

        // an empty count keeps the default; the periods are required
        String period = "{\"consumeCard\":1.5,\"performance\":2,\"visitor\":3,\"newVisitor\":1}";
        // thatTime and preTime share one template. replace turns only visitor 3 into 9, so
        // getVisitor reads 3 from thatTime and getPrevisitor reads 9 from preTime.
        HomeBean home = JsonUtil.JsonHomeData("{\"data\":{\"visitorCount\":\"\",\"freeCount\":4,\"thatTime\":"
                + period + ",\"preTime\":" + period.replace("3", "9") + "}}");
        assertEquals(0, home.getVisitorCount());
        assertEquals(4, home.getFreeCount());
        assertEquals(3, home.getVisitor());
        assertEquals(9, home.getPrevisitor());
        try {
            JsonUtil.JsonHomeData("{\"data\":{\"visitorCount\":1,\"freeCount\":4,\"thatTime\":" + period + "}}");
            fail("read without preTime");
        } catch (JSONException expected) {
            // preTime is required
        }

        // series keyed "1".."n" come back in key order, with their maximum
        AnalyseBean analyse = JsonUtil.JsonAnalyseData("{\"data\":{\"consumeCard\":{\"2\":5,\"1\":12},"
                + "\"performance\":{},\"visitor\":{\"1\":-2}}}");
        // Keys "2" then "1" come back ordered by key, with each value turned into a double's
        // string: 12 becomes "12.0" and 5 becomes "5.0". The maximum is then 12.0.
        assertEquals(Arrays.asList("12.0", "5.0"), analyse.getConsumeCard());
        assertEquals(12.0, analyse.getMaxconsumeCard(), 0);
        assertEquals(Collections.emptyList(), analyse.getPerformance());
        // The only visitor value is -2, yet the maximum is 0.0, so a negative series does not pull
        // the maximum below 0.
        assertEquals(0.0, analyse.getMaxvisitor(), 0);
    }

    private static void refused(String answer) {
        try {
            JsonUtil.JsonShopList(answer);
            fail("read " + answer);
        } catch (JSONException expected) {
            // malformed or incomplete
        }
    }

    @Test
    public void chainBeansTolerateEmptyDataButNotGarbage() {
        // The unknown top-level key is skipped, and the card number stays the exact string given.
        MyBankCardBean cards = JsonUtilChain.json2Bean("{\"code\":\"000000\",\"data\":[{\"id\":3,\"bankName\":\"工行\","
                + "\"cardNo\":\"6222020200112233445\"}],\"unknown\":1}", MyBankCardBean.class);
        assertEquals("6222020200112233445", cards.data.get(0).cardNo);
        assertEquals(3, cards.data.get(0).id);
        assertNull(cards.data.get(0).picAddress);

        // an error answer carries "data":"" where a list belongs: still read, the list left empty
        MyBankCardBean error = JsonUtilChain.json2Bean("{\"code\":\"000101\",\"message\":\"\",\"data\":\"\"}",
                MyBankCardBean.class);
        assertEquals("000101", error.code);
        assertEquals("", error.message);
        assertNull(error.data);

        // Unlike JsonUtil, failures come back as null here: HTML, an object where the data list
        // belongs, and a null answer.
        assertNull(JsonUtilChain.json2Bean("<html>502 Bad Gateway</html>", MyBankCardBean.class));
        assertNull(JsonUtilChain.json2Bean("{\"code\":\"000000\",\"data\":{\"id\":1}}", MyBankCardBean.class));
        assertNull(JsonUtilChain.json2Bean(null, MyBankCardBean.class));
    }

    @Test
    public void paymentAnswerSplitsIntoItsParts() {
        // A semicolon inside braces does not split a value: memo stays whole, and result keeps its
        // quotes and nested braces.
        PayResult paid = new PayResult("memo={处理成功;ok};result={out_trade_no=\"7\"&sign={\"a\"}};resultStatus={9000}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("处理成功;ok", paid.getMemo());
        assertEquals("out_trade_no=\"7\"&sign={\"a\"}", paid.getResult());

        // Keys may come in any order. A missing part (result) and an empty one (memo) both read as
        // an empty string.
        PayResult partial = new PayResult("resultStatus={6001};memo={}");
        assertEquals("6001", partial.getResultStatus());
        assertEquals("", partial.getMemo());
        assertEquals("", partial.getResult());
        // An answer with no parts, and a null answer, give empty strings rather than null or an
        // exception.
        assertEquals("", new PayResult("garbage").getResultStatus());
        assertEquals("", new PayResult(null).getResultStatus());
    }

    /** Issue #9 item 1: the error handler ran as soon as Volley asked for the retry policy, before any answer. */
    @Test
    public void stringRequestReportsOneOutcomeOnly() {
        // Both lists are filled by the callbacks and read by the polling test, so they are
        // synchronized.
        final List<String> ok = Collections.synchronizedList(new ArrayList<String>());
        final List<String> failed = Collections.synchronizedList(new ArrayList<String>());
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                ok.add(response);
            }

            @Override
            public void reqError(String error) {
                failed.add(error);
            }
        };
        VolleyHttpRequest.String_request(server.getBaseUrl() + "/files/intro.mp4", handler);
        // The test waits for either outcome and then demands a success only, so an error reported
        // before the answer fails it.
        assertTrue(await(() -> !ok.isEmpty() || !failed.isEmpty()));
        assertEquals(Collections.emptyList(), failed);
        assertEquals(Collections.singletonList("placeholder video intro.mp4"), ok);

        ok.clear();
        // This call uses the overload with a parameter map, and the unknown route answers 404.
        VolleyHttpRequest.String_request(server.getBaseUrl() + "/no/such/route",
                Collections.singletonMap("a", "1"), handler);
        assertTrue(await(() -> !failed.isEmpty()));
        // ok is checked only after settle(), so the test expects no success to follow the error.
        settle();
        assertEquals(Collections.singletonList("HTTP 404"), failed);
        assertEquals(Collections.emptyList(), ok);
    }
}
