/*
 * Covers the chain member screens for help questions and answers, web help pages, messages with
 * read marking and deletion, the team summary with profit records, and recharge history. Rows are
 * tapped and the started intent is opened with follow(next(...)), so each detail screen gets
 * exactly the extras the list put in. Member state comes from either a seed login through relogin
 * or a freshly registered account, which starts with one welcome notice and no recharges.
 */
package com.zennoria.androidhealthappboss.chain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainMessageActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainMessageDitleActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainMineProblemHelpActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainMyTeamActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainPayHistoryActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainProblemHelpActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainTeamRecordActivity;
import com.zennoria.androidhealthappboss.activity.chain.ProblemDitleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Help and its detail, help pages, messages, team, recharge history. */
public class ChainHelpMessageTest extends ChainBase {
    @Test
    public void helpListOpensTheAnswer() throws Exception {
        // Help questions load without a login, and the seed set has four.
        ChainProblemHelpActivity a = open(ChainProblemHelpActivity.class);
        assertEquals(4, count(a, R.id.lv_problem));
        View first = row(a, R.id.lv_problem, 0);
        assertEquals("如何成为会员？", text(first, R.id.tv_problem_title));
        first.performClick();
        // follow opens the detail with the very intent the row started, carrying the question id.
        ProblemDitleActivity d = follow(next(a));
        assertEquals("如何成为会员？", text(d, R.id.tv_problemditle_title));
        assertTrue(text(d, R.id.tv_problemditle_content).contains("开通会员"));
        // An id the server lacks hides the whole content block and shows a not-found toast.
        ProblemDitleActivity missing = open(ProblemDitleActivity.class, new Intent().putExtra("id", "999"));
        assertEquals(View.GONE, missing.findViewById(R.id.ll_problem_all).getVisibility());
        assertEquals("问题不存在", toast());
    }

    @Test
    public void mineHelpOpensTheWebPage() {
        ChainMineProblemHelpActivity a = open(ChainMineProblemHelpActivity.class);
        // Row 1 opens help page 2.html in the web view, with the URL passed as the WebView_URL
        // extra.
        row(a, R.id.lv_problem, 1).performClick();
        Intent web = next(a);
        assertEquals("WebViewActivity", web.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertTrue(web.getStringExtra("WebView_URL").endsWith("/files/help/2.html"));
    }

    @Test
    public void messagesShowReadAndDelete() throws Exception {
        // register stores the new member's session, so the list holds only that member's notices.
        register("msg12345"); // a new member gets one welcome notice
        ChainMessageActivity a = open(ChainMessageActivity.class);
        assertEquals(1, count(a, R.id.lv_message_record));
        ListView lv = a.findViewById(R.id.lv_message_record);
        // The list is measured and laid out at 1080 by 1920 so its children exist with real sizes;
        // without layout getChildAt gives null and widths stay 0.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 1920);
        assertEquals(0, lv.getChildAt(0).getHeight()); // the pull header, not pulled
        // Child 1 is the first message row, right after the pull header.
        View r = lv.getChildAt(1);
        assertTrue(r.findViewById(R.id.tv_chainmessage_title).getWidth() > 0);
        assertEquals("通知", text(r, R.id.tv_chainmessage_title));
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_myfragment_message).getVisibility()); // unread
        r.performClick();
        ChainMessageDitleActivity d = follow(next(a));
        assertEquals("通知", text(d, R.id.tv_messageditle_title));
        assertTrue(text(d, R.id.tv_messageditle_content).startsWith("欢迎加入"));
        // Message id 1 belongs to another account, so its detail stays hidden for this member.
        ChainMessageDitleActivity other = open(ChainMessageDitleActivity.class, new Intent().putExtra("id", 1).putExtra("messageTitle", "通知"));
        assertEquals(View.GONE, other.findViewById(R.id.ll_messageditle_all).getVisibility()); // not this member's
        // A fresh list screen reloads after the detail visit that marked the notice read.
        ChainMessageActivity b = open(ChainMessageActivity.class);
        ListView lb = b.findViewById(R.id.lv_message_record);
        adapter(lb).getView(0, r, lb); // now read, bound into the row that showed the dot
        assertEquals(View.GONE, r.findViewById(R.id.tv_myfragment_message).getVisibility());
        // The long press asks for confirmation; deleting must empty this adapter, and a newly
        // opened list then shows the empty image.
        r.performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "确定"
        assertTrue(await(() -> "删除成功".equals(toast())));
        assertEquals(0, count(b, R.id.lv_message_record));
        ChainMessageActivity again = open(ChainMessageActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_empty_message).getVisibility());
    }

    @Test
    public void teamShowsCountsMembersAndProfitRecords() throws Exception {
        // relogin clears the stored token so chainLogin waits for a new session for seed member
        // 0003.
        relogin("13900000003", "123456");
        ChainMyTeamActivity a = open(ChainMyTeamActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.tv_myteam_title).getVisibility()); // not a seed user
        assertEquals("¥56元", text(a, R.id.tv_profit_money));
        assertEquals("团队人数(1)人", text(a, R.id.tv_team_people));
        assertEquals("VIP：1人", text(a, R.id.tv_vip_countuser));
        assertEquals("普通：0人", text(a, R.id.tv_ordinary_countuser));
        // find walks the whole view tree for an exact text match, so none of these labels may
        // appear as separate text anywhere in the window.
        for (String s : new String[]{"团队人数：", "VIP会员：", "  普通会员："}) assertNull(s, find(a.getWindow().getDecorView(), s)); // said once
        View member = row(a, R.id.lv_my_team, 0);
        assertEquals("139****0004", text(member, R.id.tv_myteam_phone));
        ((ListView) a.findViewById(R.id.lv_my_team)).performItemClick(member, 0, 0);
        assertTrue(popup() == null || !popup().isShowing()); // a masked number is not called
        // The record link opens the team profit list, whose single row shows the same masked
        // number.
        a.findViewById(R.id.tv_team_record).performClick();
        ChainTeamRecordActivity rec = follow(next(a));
        assertEquals(1, count(rec, R.id.lv_team_record));
        assertEquals("139****0004", text(row(rec, R.id.lv_team_record, 0), R.id.tv_teamprofit_phone));
    }

    @Test
    public void rechargeHistoryListsTheMembersRecharges() {
        relogin("13900000003", "123456");
        ChainPayHistoryActivity a = open(ChainPayHistoryActivity.class);
        // Seed member 0003 has exactly one recharge, and the title shows the amount with one
        // decimal place, 198.0.
        assertEquals(1, count(a, R.id.lv_payhistory_list));
        View r = row(a, R.id.lv_payhistory_list, 0);
        assertEquals("充值¥198.0元", text(r, R.id.tv_payhistory_title));
        assertEquals("编号：R20240002", text(r, R.id.tv_paynumber));
        // A newly registered member replaces the session, so the same screen shows the
        // empty-record image.
        register("pay12345");
        ChainPayHistoryActivity empty = open(ChainPayHistoryActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.iv_empty_record).getVisibility());
    }
}
