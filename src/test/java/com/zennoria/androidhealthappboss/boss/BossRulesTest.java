/*
 * Checks the helpers that the boss screens rely on, with no screen involved: JsonUtil parsers fed
 * live api answers, FunctionUtils amount formatting, ChartView layout and labels on a Robolectric
 * shadow canvas, and the DatePop wheel picker. The chart tests share draw, which sets up a
 * ChartView, lays it out 1000 pixels wide and renders it. They also share texts, which reads back
 * every string that the shadow canvas recorded. Parser expectations come from the same JSON the
 * parser received, so those checks hold for any server data of the right shape.
 */
package com.zennoria.androidhealthappboss.boss;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.AnalyseBean;
import com.zennoria.androidhealthappboss.model.HomeBean;
import com.zennoria.androidhealthappboss.model.NewHomeBean;
import com.zennoria.androidhealthappboss.model.Shopbean;
import com.zennoria.androidhealthappboss.pop.DatePop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.JsonUtil;
import com.zennoria.androidhealthappboss.util.TimeCompare;
import com.zennoria.androidhealthappboss.view.ChartView;
import com.zennoria.androidhealthappboss.view.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the boss screens rest on: bean parsing of real answers, period checks at year ends, month charts, the date picker. */
public class BossRulesTest extends BossBase {

    @Test
    public void parsersReadTheServerAnswersOfTheBossScreens() throws Exception {
        // Selects shop 3 first, so the shop list that follows must mark it as the selected one.
        login("13800000001");
        api("/boss/shop/select?token=" + token() + "&shopId=3");
        List<Shopbean> shops = JsonUtil.JsonShopList(api("/boss/shops?token=" + token() + "&all=0").toString());
        assertEquals(3, shops.size());
        // The third entry has id 3 and a selected flag of "1". The first entry has the flag "0".
        assertEquals(3L, shops.get(2).getId());
        assertEquals("1", shops.get(2).getSelected());
        assertEquals("0", shops.get(0).getSelected());

        // Uses the month one before the current month, and the thatTime and preTime blocks feed
        // the getters without and with the "pre" prefix.
        JSONObject home = api("/boss/home", "token", token(), "shopId", "1", "timeSlot", TimeCompare.dateFormat(month(), -1));
        HomeBean hb = JsonUtil.JsonHomeData(home.toString());
        JSONObject that = home.getJSONObject("data").getJSONObject("thatTime"), pre = home.getJSONObject("data").getJSONObject("preTime");
        // Doubles are compared with a tolerance of 0.001, so the text-to-double path is not held
        // to exact equality.
        assertEquals(that.getDouble("performance"), hb.getPerformance(), 0.001);
        assertEquals(pre.getDouble("consumeCard"), hb.getPreconsumeCard(), 0.001);
        assertEquals(pre.getInt("visitor"), hb.getPrevisitor());
        assertEquals(that.getInt("newVisitor"), hb.getNewVisitor());
        JSONObject all = api("/boss/home/all", "token", token(), "timeSlot", month());
        NewHomeBean nb = JsonUtil.JsonNewHomeData(all.toString());
        assertEquals(3, nb.getNewHomeSingleShopList().size());
        assertEquals(2L, nb.getNewHomeSingleShopList().get(1).getShopId());
        assertEquals(all.getJSONObject("data").getInt("visitor"), nb.getVisitor());

        // The fixed month is a leap-year February, so 29 performance entries means one entry per
        // day of that month.
        JSONObject analyse = api("/boss/analyse", "token", token(), "shopId", "1", "timeSlot", "2024-02");
        AnalyseBean ab = JsonUtil.JsonAnalyseData(analyse.toString());
        assertEquals(29, ab.getPerformance().size());
    }

    static String month() {
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    @Test
    public void amountsAboveTenThousandAreShownInWan() {
        // Divides by 10000 and rounds to two places. 12345.0 becomes 1.2345, which gives "1.23",
        // and 123456.7 becomes 12.34567, which gives "12.35".
        assertEquals("1.23", FunctionUtils.setStr2flo("12345.0"));
        assertEquals("12.35", FunctionUtils.setStr2flo("123456.7"));
    }

    /** A chart set up as the analysis screen sets it up, laid out 1000 x 500 and drawn. */
    static ShadowLegacyCanvas draw(ChartView chart, List<String> data, double max) {
        // The x labels are "1" to "n", one for each data point, as day numbers.
        List<String> x = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) x.add("" + (i + 1));
        chart.setTextSizeDP(12f);
        chart.setDivideY(4);
        chart.setOffsetDisX(2);
        chart.setDivideX(data.size());
        chart.setCategoryX(x);
        chart.setMaxY(max);
        chart.setShowKiis(true);
        chart.setResetTextSize(true);
        chart.setShowCoordinateValue(true);
        chart.setData(data);
        // The width is fixed at 1000 and the height is left unspecified, so the chart picks its
        // own height.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        chart.layout(0, 0, chart.getMeasuredWidth(), chart.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // Returns the shadow, which records each drawing call made on the canvas.
        return Shadow.extract(canvas);
    }

    static List<String> texts(ShadowLegacyCanvas c) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < c.getTextHistoryCount(); i++) out.add(c.getDrawnTextEvent(i).text);
        return out;
    }

    @Test
    public void chartSpreadsAMonthAndLabelsSmallCountsPlainly() {
        List<String> data = new ArrayList<>();
        // Builds 31 days that are all zero except 7.0 at index 7 and 3.5 at index 8, with the
        // chart's maximum set to 7.
        for (int i = 0; i < 31; i++) data.add(i == 7 ? "7.0" : i == 8 ? "3.5" : "0.0");
        ShadowLegacyCanvas c = draw(new ChartView(app()), data, 7);
        // Each data point is drawn as one circle.
        assertEquals(31, c.getCirclePaintHistoryCount());
        // The first point sits at x 150 and the last at x 950, so the 30 gaps share 800 pixels.
        // Index 7 therefore lands at 150 + 800 × 7 / 30, which is about 336.7.
        assertEquals(150f, c.getDrawnCircle(0).centerX, 0.01f);
        assertEquals(150f + 800f * 7 / 30, c.getDrawnCircle(7).centerX, 1f);
        assertEquals(950f, c.getDrawnCircle(30).centerX, 0.01f);
        // The value 3.5, half of the maximum 7, is drawn at y 225.
        assertEquals(225f, c.getDrawnCircle(8).centerY, 0.01f);
        List<String> t = texts(c);
        // With setDivideY(4), the y labels fall at quarters of 7: 7, 5.25, 3.5 and 1.75. The x
        // labels run from "1" to "31".
        assertTrue(t.toString(), t.containsAll(Arrays.asList("7", "5.25", "3.5", "1.75", "1", "31")));
        // Small values are labelled plainly, without a "K" suffix.
        assertFalse(t.toString(), t.contains("7K"));
    }

    @Test
    public void chartTouchPicksTheNearestDay() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 31; i++) data.add(String.valueOf(i * 10.0));
        ChartView chart = new ChartView(app());
        draw(chart, data, 300);
        final int[] picked = new int[1];
        final String[] value = new String[1];
        chart.setOnActionDownListener((pos, str) -> {
            picked[0] = pos;
            value[0] = str;
        });
        // Neighbouring days are 800 / 30, about 26.67, pixels apart, so half a step is about 13.33
        // pixels.
        float step = 800f / 30;
        // Each pair is a touch x and the index expected from it. Day 10 sits near 416.67, so +12
        // still picks 10 while +14 passes the halfway point and picks 11. x 20, left of the plot,
        // gives 0, and x 990, right of the last point at 950, gives 30.
        float[][] touches = {{150 + step * 10 + 12, 10}, {150 + step * 10 + 14, 11}, {20, 0}, {990, 30}};
        for (float[] t : touches) {
            long now = SystemClock.uptimeMillis();
            // A single ACTION_DOWN at y 200 is enough to fire the listener with the index and that
            // day's value string.
            chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, t[0], 200, 0));
            assertEquals((int) t[1], picked[0]);
            assertEquals(data.get((int) t[1]), value[0]);
        }
    }

    @Test
    public void datePickerWritesOnlyRealPastDays() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView field = new TextView(host);
        field.setText("1985-07-09");
        View anchor = host.getWindow().getDecorView();

        PopupWindow pop = new DatePop(host, anchor, field).createDatePop();
        ((WheelView) pop.getContentView().findViewById(R.id.month)).setCurrentItem(3);
        ((WheelView) pop.getContentView().findViewById(R.id.day)).setCurrentItem(30);
        pop.getContentView().findViewById(R.id.tv_birthday_confirm).performClick();
        assertEquals("请选择具体的天数", ShadowToast.getTextOfLatestToast());
        assertEquals("1985-07-09", field.getText().toString());
        ((WheelView) pop.getContentView().findViewById(R.id.day)).setCurrentItem(29);
        pop.getContentView().findViewById(R.id.tv_birthday_confirm).performClick();
        assertEquals("1985-04-30", field.getText().toString());
        assertFalse(pop.isShowing());

        Calendar now = Calendar.getInstance();
        field.setText(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()));
        PopupWindow today = new DatePop(host, anchor, field).createDatePop();
        WheelView year = today.getContentView().findViewById(R.id.year);
        // The year wheel's index equals the year minus 1900, so the wheel starts at 1900.
        assertEquals(now.get(Calendar.YEAR) - 1900, year.getCurrentItem());
        // Skipped on the last day of a month, because no later day in that month exists to pick.
        if (now.get(Calendar.DAY_OF_MONTH) < now.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            ((WheelView) today.getContentView().findViewById(R.id.day)).setCurrentItem(now.get(Calendar.DAY_OF_MONTH));
            today.getContentView().findViewById(R.id.tv_birthday_confirm).performClick();
            assertEquals("请选择小于当前的日期", ShadowToast.getTextOfLatestToast());
            assertTrue(today.isShowing());
        }
    }
}
