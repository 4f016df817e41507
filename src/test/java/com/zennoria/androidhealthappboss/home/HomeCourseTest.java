/*
 * Drives the course screens and push handling end to end under Robolectric. The first test finds
 * the two course lists inside ChainLineCourseActivity's fragments and opens a course's detail.
 * While logged out, that detail sends the member to the login screen; after logging in, the test
 * fills the enrolment popup and checks that the course reaches the order history. The second test
 * feeds notification-opened payloads through push and checks which screen each one starts. The
 * list steps rely on rows from HomeListsTest to strip header wrapping before counting.
 */
package com.zennoria.androidhealthappboss.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainLineCourseActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainLoginActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.EnrollDetailActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.OrderHistoryListActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.VideoPlayingActivity;
import com.zennoria.androidhealthappboss.agent.HistoryAgentPayActivity;
import com.zennoria.androidhealthappboss.fragment.chain.EnrolledFragmemnt;
import com.zennoria.androidhealthappboss.fragment.chain.EnrollingFragmemnt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static com.zennoria.androidhealthappboss.home.HomeListsTest.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeCourseTest extends AppTest {
    /**
     * Both tab fragments inflate a list with the same id, so the fragment class decides which one
     * is returned. A fragment whose view is not yet created is skipped, and if none matches, the
     * test fails with an AssertionError naming the class.
     */
    static ListView list(ChainLineCourseActivity a, Class<?> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.xlv_enrolling);
        throw new AssertionError("no " + tab.getSimpleName());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void coursesAreListedOpenAndClosedAndAMemberEnrolsInOne() {
        ChainLineCourseActivity c = Robolectric.buildActivity(ChainLineCourseActivity.class).setup().get();
        ListView open = list(c, EnrollingFragmemnt.class), closed = list(c, EnrolledFragmemnt.class);
        // The adapter checks come first so that rows is never handed a list with no adapter, which
        // would return null and fail on getCount. The fixture data gives two open courses and one
        // closed course.
        assertTrue(await(() -> open.getAdapter() != null && rows(open).getCount() == 2 && closed.getAdapter() != null && rows(closed).getCount() == 1));
        assertEquals("艾灸养生体验课", text(rows(closed).getView(0, null, closed), R.id.tv_enrollint_title));
        rows(open).getView(0, null, open).performClick();
        // The detail intent is read from the application shadow, and its courseID extra is reused
        // for both detail screens built below.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(2L, detail.getLongExtra("courseID", 0));

        // This detail screen is built before any login, so pressing submit must start
        // ChainLoginActivity instead of opening the enrolment form.
        EnrollDetailActivity out = Robolectric.buildActivity(EnrollDetailActivity.class, detail).setup().get();
        assertTrue(await(() -> text(out.getWindow().getDecorView(), R.id.tv_enroll_title).equals("面部护理手法研修班")));
        out.findViewById(R.id.tv_enroll_submit).performClick();
        assertEquals(ChainLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        chainLogin("13900000004", "123456");
        // After logging in, a fresh detail screen is built from the same intent, because the
        // logged-out one already took the login branch.
        EnrollDetailActivity d = Robolectric.buildActivity(EnrollDetailActivity.class, detail).setup().get();
        assertTrue(await(() -> text(d.getWindow().getDecorView(), R.id.tv_teacher_name).equals("林悦")));
        d.findViewById(R.id.tv_enroll_submit).performClick();
        // The enrolment form is a PopupWindow, reached as the latest popup recorded by the
        // application shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View form = pop.getContentView();
        ((EditText) form.findViewById(R.id.et_name_pop)).setText("小林");
        ((EditText) form.findViewById(R.id.et_phone_pop)).setText("1390000000");
        // A ten-digit phone number makes confirm show the error toast. The same form is then
        // corrected to eleven digits and submitted again.
        form.findViewById(R.id.tv_enroll_confirm).performClick();
        assertEquals("姓名或手机号有误", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone_pop)).setText("13900000004");
        form.findViewById(R.id.tv_enroll_confirm).performClick();
        // A successful enrolment changes the submit button's own text and also shows a toast.
        assertTrue(await(() -> "已报名".equals(text(d.getWindow().getDecorView(), R.id.tv_enroll_submit))));
        assertTrue(ShadowToast.showedToast("报名成功"));

        OrderHistoryListActivity orders = Robolectric.buildActivity(OrderHistoryListActivity.class).setup().get();
        ListView o = orders.findViewById(R.id.listview_order);
        // The test requires the newly enrolled course at row 0 of the order history.
        assertTrue(await(() -> o.getAdapter() != null && rows(o).getCount() > 0));
        assertEquals("面部护理手法研修班", text(rows(o).getView(0, null, o), R.id.tv_order_title));
    }

    /**
     * Puts the JSON under the JPush extra key and hands it to JPushInterface.deliver with the
     * notification-opened action. It then idles the main looper so that anything posted by the
     * handler has run before the caller looks for a started activity.
     */
    static void push(String extra) {
        Bundle b = new Bundle();
        b.putString(JPushInterface.EXTRA_EXTRA, extra);
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), JPushInterface.ACTION_NOTIFICATION_OPENED, b);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void anOpenedPushShowsItsVideoOrAgentPayment() {
        // Type 7 opens VideoPlayingActivity with data read as the long video_group_id. Type 8
        // opens HistoryAgentPayActivity with data passed on as the string payId.
        push("{\"NotificationType\":\"7\",\"data\":\"5\"}");
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(5L, video.getLongExtra("video_group_id", 0));
        push("{\"NotificationType\":\"8\",\"data\":\"1\"}");
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HistoryAgentPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("payId"));
        // Each earlier getNextStartedActivity call consumed its intent, so a leftover cannot
        // satisfy this null check for a payload with no data field.
        push("{\"NotificationType\":\"7\"}");
        assertNull("a push without data opens nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
