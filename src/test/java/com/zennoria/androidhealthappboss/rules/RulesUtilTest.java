/*
 * Pins the utility rules the screens depend on. TimeCompare steps dates, months, quarters and
 * years, and FunctionUtils' Compare methods bound forward steps. FileEnDecryptManager scrambles a
 * video in place and restores it to a second file. CharacterParser letters order rows through
 * PinyinComparator, and ChartView places its points and labels, read back through Robolectric's
 * ShadowCanvas.
 */
package com.zennoria.androidhealthappboss.rules;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.model.CharacterParser;
import com.zennoria.androidhealthappboss.model.PinyinComparator;
import com.zennoria.androidhealthappboss.model.SortModel;
import com.zennoria.androidhealthappboss.util.FileEnDecryptManager;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.TimeCompare;
import com.zennoria.androidhealthappboss.view.ChartView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules the screens rest on: chart periods, the video cache scrambling, the A-Z customer order, chart scaling. */
public class RulesUtilTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void periodsStepAcrossMonthsYearsAndQuarters() {
        // 2024 is a leap year, so the day before 2024-03-01 is 2024-02-29.
        assertEquals("2024-02-29", TimeCompare.getDateStr("2024-03-01", -1));
        assertEquals("2025-01-01", TimeCompare.getDateStr("2024-12-31", 1));
        assertEquals("2023-12", TimeCompare.dateFormat("2024-01", -1));
        assertEquals("2025-01", TimeCompare.dateFormat("2024-12", 1));
        // The step is in months: 2024-02 minus 3 is 2023-11, in the fourth quarter, written as
        // 2023^4. Likewise 2023-12 plus 3 is 2024-03, which gives 2024^1.
        assertEquals("2023^4", TimeCompare.quarterFormat("2024-02", -3));
        assertEquals("2024^1", TimeCompare.quarterFormat("2023-12", 3));
        assertEquals("2024^1", TimeCompare.quarterFormat("2024-03", 0));
        assertEquals("2025", TimeCompare.yearFormat("2024", 1));
        // A date not in year-month-day form comes back unchanged.
        assertEquals("12/05", TimeCompare.getDateStr("12/05", 1));

        // stepping forward stops at the current period
        assertFalse(FunctionUtils.CompareD("2024-03-01", TimeCompare.getDateStr("2024-02-29", 1)));
        assertTrue(FunctionUtils.CompareD("2024-03-01", TimeCompare.getDateStr("2024-03-01", 1)));
        assertTrue(FunctionUtils.CompareM("2024-03", TimeCompare.dateFormat("2024-02", 1)));
        assertFalse(FunctionUtils.CompareM("2024-03", TimeCompare.dateFormat("2024-03", 1)));
        assertTrue(FunctionUtils.CompareQ("2024^1", TimeCompare.quarterFormat("2023-11", 3)));
        assertFalse(FunctionUtils.CompareQ("2024^1", TimeCompare.quarterFormat("2024-03", 3)));
    }

    @Test
    public void scrambledVideoComesBackByteForByte() throws Exception {
        // The random data is seeded with 7, so every run scrambles the same bytes.
        byte[] video = new byte[150_001];
        new Random(7).nextBytes(video);
        File file = tmp.newFile("v.mp4");
        Files.write(file.toPath(), video);

        FileEnDecryptManager.getInstance().InitEncrypt(file.getPath());
        byte[] scrambled = Files.readAllBytes(file.toPath());
        assertEquals(video.length, scrambled.length);
        assertFalse(Arrays.equals(video, scrambled));
        // A slice far into the file must differ too, so the scrambling reaches beyond the first
        // bytes.
        assertFalse(Arrays.equals(Arrays.copyOfRange(video, 70_000, 70_100), Arrays.copyOfRange(scrambled, 70_000, 70_100)));

        File played = new File(tmp.getRoot(), "temp");
        // Decryption writes the playable copy to a separate file, and the last check shows the
        // scrambled source is left as it was.
        FileEnDecryptManager.getInstance().Initdecrypt(file.getPath(), played.getPath());
        assertArrayEquals(video, Files.readAllBytes(played.toPath()));
        assertArrayEquals(scrambled, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void customersSortByPinyinLetterWithOthersLast() {
        CharacterParser parser = CharacterParser.getInstance();
        // 吕 comes out with v for ü, and text without Chinese, such as Tom2, passes through
        // unchanged.
        assertEquals("zhangsan", parser.getSelling("张三"));
        assertEquals("lvbu", parser.getSelling("吕布"));
        assertEquals("Tom2", parser.getSelling("Tom2"));

        List<SortModel> rows = new ArrayList<>();
        for (String name : new String[]{"张三", "123", "bob", "阿明", "王五", "~x", "李四", "Anna"}) {
            SortModel row = new SortModel();
            row.setName(name);
            // as the customer list derives the letter
            String first = parser.getSelling(name).substring(0, 1).toUpperCase();
            row.setSortLetters(first.matches("[A-Z]") ? first : "#");
            rows.add(row);
        }
        Collections.sort(rows, new PinyinComparator());
        List<String> names = new ArrayList<>();
        for (SortModel row : rows) {
            names.add(row.getName());
        }
        // In plain character order # sorts before A, so putting 123 and ~x last is the
        // comparator's rule. Equal letters keep input order here (阿明 before Anna, 123 before ~x),
        // which Collections.sort, being stable, allows.
        assertEquals(Arrays.asList("阿明", "Anna", "bob", "李四", "王五", "张三", "123", "~x"), names);
    }

    @Test
    public void chartPutsValuesAtHeightsBetweenAxisAndMaximum() {
        ChartView chart = new ChartView(RuntimeEnvironment.getApplication());
        // set up as the analysis screen does, with the series maximum as the top
        chart.setTextSizeDP(12f);
        chart.setDivideY(4);
        chart.setOffsetDisX(2);
        chart.setDivideX(3);
        chart.setCategoryX(Arrays.asList("1", "2", "3"));
        chart.setMaxY(46374.7);
        chart.setShowKiis(true);
        chart.setCircleSize(3f);
        chart.setData(Arrays.asList("0.0", "23187.35", "46374.7"));
        chart.layout(0, 0, 1000, 500);

        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(3, drawn.getCirclePaintHistoryCount());
        // X axis at 85% of the height (425), top at 5% (25); slots over 80% of the width from 15%
        float[][] expected = {{150, 425}, {550, 225}, {950, 25}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], drawn.getDrawnCircle(i).centerX, 0.5f);
            assertEquals(expected[i][1], drawn.getDrawnCircle(i).centerY, 0.5f);
        }
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            labels.add(drawn.getDrawnTextEvent(i).text);
        }
        // Labels are given in thousands with two decimals: 46374.7 gives 46.37K and 23187.35 gives
        // 23.19K.
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("46.37K", "23.19K")));
    }
}
