/*
 * Edits a display name passed in as the "userName" extra and returns the result to the caller
 * through setResult, with result code 1 and a "new_name" extra. findViews fills the field with the
 * old name, puts the caret at its end and opens the keyboard. setListener wires the click handlers
 * and a TextWatcher that shows the clear icon only while the field has text. On save, an unchanged
 * name is returned without checks, while a changed one must pass StringUtils' nickname rule and
 * the 2 to 16 length check before the screen finishes; otherwise a toast says which check failed.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.util.SoftKeyBoardUtils;
import com.zennoria.androidhealthappboss.util.StringUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

public class UpdateUsernameActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_updateusername_parent;
    private ImageView img_updateusername_back;
    private TextView tv_updateusername_save;
    private RelativeLayout rl_updateusername_name;
    private EditText et_updateusername_name;
    private ImageView img_updateusername_clear;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_username;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        findViews();
        setListener();
    }

    private void findViews() {
        ll_updateusername_parent = (LinearLayout) findViewById(R.id.ll_updateusername_parent);
        img_updateusername_back = (ImageView) findViewById(R.id.img_updateusername_back);
        tv_updateusername_save = (TextView) findViewById(R.id.tv_updateusername_save);
        rl_updateusername_name = (RelativeLayout) findViewById(R.id.rl_updateusername_name);
        et_updateusername_name = (EditText) findViewById(R.id.et_updateusername_name);
        img_updateusername_clear = (ImageView) findViewById(R.id.img_updateusername_clear);
        SoftKeyBoardUtils.openKeybord(et_updateusername_name, this);
        et_updateusername_name.setText(getIntent().getStringExtra("userName"));
        Editable nickname = et_updateusername_name.getText();
        // Setting the selection at the text length places the caret after the prefilled name
        // instead of at the start, for example after the fifth character of a five-character name.
        Selection.setSelection(nickname, et_updateusername_name.getText().toString()
                .length());
    }

    private void setListener() {
        img_updateusername_back.setOnClickListener(this);
        tv_updateusername_save.setOnClickListener(this);
        rl_updateusername_name.setOnClickListener(this);
        img_updateusername_clear.setOnClickListener(this);
        et_updateusername_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text before the edit, and afterTextChanged below sees
                // the result, so the icon ends up matching the new content.
                img_updateusername_clear.setVisibility(s.toString().isEmpty()?View.GONE:View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                img_updateusername_clear.setVisibility(s.toString().isEmpty()?View.GONE:View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks on rl_updateusername_name have no case of their own and fall through to default.
        switch (v.getId()) {
            case R.id.img_updateusername_back:
                finish();
                SoftKeyBoardUtils.closeKeybord(et_updateusername_name, this);
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_updateusername_save:
                // The original name is read again from the launching intent and compared with the
                // trimmed input, so "Ann " against "Ann" counts as unchanged.
                String old_name = getIntent().getStringExtra("userName");
                String new_name = et_updateusername_name.getText().toString().trim();
                SoftKeyBoardUtils.closeKeybord(et_updateusername_name, this);
                if (old_name.equals(new_name)) {
                    Intent intent = new Intent();
                    intent.putExtra("new_name", new_name);
                    // Both success paths use result code 1, so the caller receives "new_name"
                    // whether or not the name changed.
                    setResult(1, intent);
                    finish();
                    overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                }else {
                    if (StringUtils.isNickNameMatchRule(new_name)) {
                        // The bounds 2 and 16 are passed to StringUtils, which decides how
                        // characters are counted against them.
                        if (StringUtils.checkNickNameMinLen(new_name, 2) && StringUtils.checkNickNameMaxLen(new_name, 16)) {
                            Intent intent = new Intent();
                            intent.putExtra("new_name", new_name);
                            setResult(1, intent);
                            finish();
                            SoftKeyBoardUtils.closeKeybord(et_updateusername_name, this);
                            overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                        }else{
                            ToastUtils.showShort(UpdateUsernameActivity.this, "您的名称长度不符合规范，请您重新输入！");
                        }
                    } else {
                        ToastUtils.showShort(UpdateUsernameActivity.this, "您的名称含有特殊字符，请您重新输入！");
                    }
                }
                break;
            case R.id.img_updateusername_clear:
                // Setting empty text fires the TextWatcher, which then hides this clear icon.
                et_updateusername_name.setText("");
                break;
            default:
                break;
        }
    }

}
