/*
 * Bottom-sheet date picker with year, month and day wheels that writes a past date into a TextView
 * as "yyyy-MM-dd". getDataPick builds the wheels: years from 1900 to the current year, months 1 to
 * 12, and days sized by getDay. It preselects them from the TextView text, or from 1900-01-01 when
 * the text is empty. When the year or month wheel settles, the scroll listener resizes the day
 * wheel. The confirm handler rebuilds the string from the wheel indices and checks it against
 * today and the month's length before writing it back and dismissing.
 */
package com.zennoria.androidhealthappboss.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.NumericWheelAdapter;
import com.zennoria.androidhealthappboss.view.OnWheelScrollListener;
import com.zennoria.androidhealthappboss.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePop implements OnClickListener {

    private WheelView year, month, day;
    private PopupWindow datePop;
    private Context context;
    /**
     * Holds the split initial text: index 0 is the year, 1 the month and 2 the day.
     */
    private String[] date;
    private View mParentView;
    private TextView mTv_date;

    public DatePop(Context context, View v, TextView tv_date) {
        this.context = context;
        this.mParentView = v;
        this.mTv_date = tv_date;
    }

    public PopupWindow createDatePop() {
        datePop = new PopupWindow(getDataPick(), LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        datePop.setFocusable(true);
        datePop.setAnimationStyle(R.style.animation);
        datePop.setBackgroundDrawable(new ColorDrawable(0));
        datePop.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        datePop.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                datePop = null;
            }
        });
        return datePop;
    }

    private View getDataPick() {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to get 1 to 12.
        int curMonth = c.get(Calendar.MONTH) + 1;
        int curDay = c.get(Calendar.DAY_OF_MONTH);
        View datePop_view = View.inflate(context, R.layout.datapick, null);
        // 年
        year = (WheelView) datePop_view.findViewById(R.id.year);
        // Wheel index i means year 1900 + i. The same offset is used in setCurrentItem,
        // onScrollingFinished and the confirm handler, so changing the first year means changing
        // every one of these.
        year.setAdapter(new NumericWheelAdapter(1900, curYear));
        year.setLabel("年");
        year.setCyclic(true);
        year.addScrollingListener(scrollListener);

        // 月
        month = (WheelView) datePop_view.findViewById(R.id.month);
        month.setAdapter(new NumericWheelAdapter(1, 12));
        // 设置“月”的单位
        month.setLabel("月");
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        // 日
        day = (WheelView) datePop_view.findViewById(R.id.day);
        // Sized from today's year and month, so, for example, a 30-day current month gives days 1
        // to 30.
        initDay(curYear, curMonth);
        day.setLabel("日");
        day.setCyclic(true);
        if (mTv_date.getText().toString().trim().equals("")) {
            // The text must be yyyy-MM-dd, because the three parts below are parsed as integers
            // and shifted into wheel indices.
            date = "1900-01-01".split("-");
        } else {
            date = mTv_date.getText().toString().trim().split("-");
        }
        // For example, "1995-07-15" gives year item 95, month item 6 and day item 14.
        year.setCurrentItem(Integer.parseInt(date[0]) - 1900);
        month.setCurrentItem(Integer.parseInt(date[1]) - 1);
        day.setCurrentItem(Integer.parseInt(date[2]) - 1);

        TextView tv_birthday_confirm = (TextView) datePop_view
                .findViewById(R.id.tv_birthday_confirm);
        tv_birthday_confirm.setOnClickListener(this);
        TextView tv_birthday_cancel = (TextView) datePop_view
                .findViewById(R.id.tv_birthday_cancel);
        tv_birthday_cancel.setOnClickListener(this);
        return datePop_view;
    }

    // 当把时间选择器滑动到相应的位置时，会回调这个类
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Only the year and month wheels carry this listener, so when either settles the day
            // range is recomputed. Scrolling the day wheel does not trigger it.
            int n_year = year.getCurrentItem() + 1900;// 年
            int n_month = month.getCurrentItem() + 1;// 月

            // 根据年月确定"日"的数据
            initDay(n_year, n_month);
        }
    };

    /**
     * 31 days for months 1, 3, 5, 7, 8, 10 and 12, and 30 for the rest. February has 29 in a
     * Gregorian leap year, otherwise 28. For example, getDay(1996, 2) = 29 and getDay(1997, 2) = 28.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    private void initDay(int arg1, int arg2) {
        // The adapter runs from 1 to the month's length, so day index i means day i + 1; year
        // 2000, month 2 gives 1 to 29.
        day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_birthday_confirm:
                String monthtext;
                // Month and day are zero-padded so the string fits the yyyy-MM-dd pattern and the
                // "MM-dd" checks below. Month index 2 gives "03" and day index 9 gives "10".
                if (month.getCurrentItem() + 1 < 10) {
                    monthtext = "0" + (month.getCurrentItem() + 1);
                } else {
                    monthtext = String.valueOf((month.getCurrentItem() + 1));
                }
                String daytext;
                if (day.getCurrentItem() + 1 < 10) {
                    daytext = "0" + (day.getCurrentItem() + 1);
                } else {
                    daytext = String.valueOf((day.getCurrentItem() + 1));
                }
                String birthday = year.getCurrentItem() + 1900 + "-"
                        + monthtext + "-" + daytext;
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.CHINA);//设置日期格式
                try {
                    Date date = df.parse(birthday);
                    // Dates from tomorrow on are rejected with a toast and the popup stays open.
                    // Today passes, since it parses to midnight, which is before the current
                    // moment.
                    if (!date.before(new Date())) {
                        ToastUtils.showShort(context, "请选择小于当前的日期");
                        return;
                    }
                    // Catches days past February's end. 02-30 and 02-31 are always refused, and
                    // 02-29 is refused when getDay gives 28; 1900-02-29 fails because 1900 is
                    // divisible by 100 but not by 400.
                    if (birthday.contains("02-30") || birthday.contains("02-31")
                            || (birthday.contains("02-29") && getDay(year.getCurrentItem() + 1900, 2) < 29)) {
                        ToastUtils.showShort(context, "请选择具体的天数");
                        return;
                    }
                    // This check and the three after it refuse a 31st day in the 30-day months
                    // April, June, September and November.
                    if (birthday.contains("04-31")) {
                        ToastUtils.showShort(context, "请选择具体的天数");
                        return;
                    }
                    if (birthday.contains("06-31")) {
                        ToastUtils.showShort(context, "请选择具体的天数");
                        return;
                    }
                    if (birthday.contains("09-31")) {
                        ToastUtils.showShort(context, "请选择具体的天数");
                        return;
                    }
                    if (birthday.contains("11-31")) {
                        ToastUtils.showShort(context, "请选择具体的天数");
                        return;
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Each refusal above returns early and leaves the popup open, so the write-back
                // and dismiss happen only after the checks.
                mTv_date.setText(birthday);
                datePop.dismiss();
                break;
            case R.id.tv_birthday_cancel:
                datePop.dismiss();
                break;
            default:
                break;
        }
    }

}
