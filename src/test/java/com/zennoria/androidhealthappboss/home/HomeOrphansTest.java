/*
 * Hosts screen parts directly inside a MainStartActivity and drives them by hand. A
 * LecturerListFragment is added to the content view and given an EditText to search with, and a
 * TransactionPwdPop is created over the window's decor view. find walks the view tree to locate a
 * TextView by its exact text, so rows can be checked without knowing the row layout.
 */
package com.zennoria.androidhealthappboss.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.LoadingFooter;
import com.zennoria.androidhealthappboss.AppTest;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.TeacherDetailActivity;
import com.zennoria.androidhealthappboss.fragment.LecturerListFragment;
import com.zennoria.androidhealthappboss.pop.TransactionPwdPop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parts that nothing in the app opens: they work when a screen hosts them. */
public class HomeOrphansTest extends AppTest {
    /**
     * Searches depth first, testing a view before its children and children in index order, and
     * returns the first TextView whose text equals the given string. It returns null when nothing
     * matches, which the negative assertion relies on.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void lecturerListSearchesByNameAndOpensTheTeacher() {
        MainStartActivity host = Robolectric.buildActivity(MainStartActivity.class).setup().get();
        LecturerListFragment list = new LecturerListFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the following
        // lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        EditText key = new EditText(host);
        // The search field comes from outside through setEdit, so it is handed over before text is
        // typed for the fragment to react to the change.
        list.setEdit(key);
        key.setText("周");
        assertTrue(await(() -> find(list.getView(), "周明") != null));
        assertNull(find(list.getView(), "林悦"));
        RecyclerView lrv = list.getView().findViewById(R.id.lrv);
        // The loading footer is read through the LRecyclerViewAdapter that wraps the list's own
        // adapter.
        LoadingFooter footer = (LoadingFooter) ((LRecyclerViewAdapter) lrv.getAdapter()).getFooterView();
        assertEquals("a short page ends the list", LoadingFooter.State.TheEnd, footer.getState());
        View row = find(list.getView(), "周明");
        // The matched TextView carries no click listener itself, so the loop climbs parents until
        // it reaches the row view that has one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TeacherDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tradePasswordPopTakesSixDigitsAndCloses() {
        MainStartActivity host = Robolectric.buildActivity(MainStartActivity.class).setup().get();
        TransactionPwdPop pop = new TransactionPwdPop(host, host.getWindow().getDecorView(), "100", "1");
        android.widget.PopupWindow window = pop.createTransactionPwdPop();
        View content = window.getContentView();
        // Five of the six boxes are filled first to show that no toast appears before the last
        // digit. Only filling the sixth box produces the completion toast.
        int[] digits = {R.id.tv_pass1, R.id.tv_pass2, R.id.tv_pass3, R.id.tv_pass4, R.id.tv_pass5};
        for (int id : digits) {
            ((EditText) content.findViewById(id)).setText("1");
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        ((EditText) content.findViewById(R.id.tv_pass6)).setText("1");
        assertEquals("输入完成", ShadowToast.getTextOfLatestToast());
        // Clicking iv_transaction must dismiss the window.
        content.findViewById(R.id.iv_transaction).performClick();
        assertFalse(window.isShowing());
    }
}
