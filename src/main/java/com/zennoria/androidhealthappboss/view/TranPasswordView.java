/*
 * Builds its whole layout in code: a title, a row of six boxes, a weighted spacer and a 4x3
 * keypad. Key taps go to onKey, which edits the StringBuilder holding the digits, and refreshBoxes
 * shows one dot per stored digit. Reaching the sixth digit calls the finish listener; later digit
 * taps are dropped until a delete frees a place.
 */
package com.zennoria.androidhealthappboss.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.customvolley.OnPasswordInputFinish;

/**
 * Full-screen pad for the six-digit transaction password: six boxes showing a dot per digit and a
 * number keypad with a delete key. When the sixth digit is typed, OnPasswordInputFinish is called;
 * getStrPassword() then gives the digits.
 */
public class TranPasswordView extends LinearLayout {

    private static final int LENGTH = 6;

    /**
     * The digits typed so far; onKey never lets it grow past LENGTH.
     */
    private final StringBuilder mPassword = new StringBuilder();
    private final TextView[] mBoxes = new TextView[LENGTH];
    private OnPasswordInputFinish mListener;
    private final float mDensity;

    public TranPasswordView(Context context) {
        this(context, null);
    }

    public TranPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F3F3F3"));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView title = new TextView(context);
        title.setText("请输入交易密码");
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, dp(40), 0, dp(24));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout boxes = new LinearLayout(context);
        boxes.setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            // A stroke of half a dp, but never under one pixel.
            bg.setStroke(Math.max(1, dp(1) / 2), Color.parseColor("#CCCCCC"));
            box.setBackgroundDrawable(bg);
            boxes.addView(box, new LayoutParams(dp(44), dp(44)));
            mBoxes[i] = box;
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The weight 1 spacer takes the leftover height and pushes the keypad to the bottom.
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // Keypad labels in row order, read as keys[row * 3 + col]; the empty label becomes a grey
        // cell without a listener and the last one is the delete key.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                final String key = keys[row * 3 + col];
                TextView k = new TextView(context);
                k.setText(key);
                k.setTextSize(key.length() == 1 ? 22 : 16);
                k.setTextColor(Color.parseColor("#333333"));
                k.setGravity(Gravity.CENTER);
                k.setBackgroundColor(key.length() == 0 ? Color.parseColor("#E0E0E0") : Color.WHITE);
                if (key.length() > 0) {
                    k.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onKey(key);
                        }
                    });
                }
                // Width 0 with weight 1 splits each row into three equal keys.
                LayoutParams lp = new LayoutParams(0, dp(56), 1);
                // Half-dp margins leave thin gaps where the view's background shows between keys.
                lp.setMargins(dp(1) / 2, dp(1) / 2, dp(1) / 2, dp(1) / 2);
                line.addView(k, lp);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnFinishInput(OnPasswordInputFinish listener) {
        mListener = listener;
    }

    public String getStrPassword() {
        return mPassword.toString();
    }

    private void onKey(String key) {
        // Delete on an empty password does nothing.
        if ("删除".equals(key)) {
            if (mPassword.length() > 0) {
                mPassword.deleteCharAt(mPassword.length() - 1);
            }
        } else if (mPassword.length() < LENGTH) {
            mPassword.append(key);
            if (mPassword.length() == LENGTH) {
                // The boxes are refreshed before the listener runs, so all six dots are set when
                // inputFinish is called; the return skips a second refresh.
                refreshBoxes();
                if (mListener != null) {
                    mListener.inputFinish();
                }
                return;
            }
        }
        refreshBoxes();
    }

    private void refreshBoxes() {
        for (int i = 0; i < LENGTH; i++) {
            mBoxes[i].setText(i < mPassword.length() ? "●" : "");
        }
    }

    private int dp(int v) {
        // Rounds to the nearest pixel; 44 dp at density 2.75 is 121 + 0.5, truncated to 121.
        return (int) (v * mDensity + 0.5f);
    }
}
