/*
 * Shows a full-screen popup with six one-character EditText boxes for a transaction password, plus
 * a withdraw button and a close icon. createTransactionPwdPop inflates and shows the window, then
 * findViews binds the views and registers this instance as the TextWatcher of every box, and
 * setListener wires the clicks, so these calls must run in that order because the view fields stay
 * null until findViews has run. After each edit, afterTextChanged moves focus along the boxes
 * already filled, while a separate watcher on the sixth box joins all six into strPassword.
 */
package com.zennoria.androidhealthappboss.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 交易密码弹层
 * 
 */
public class TransactionPwdPop implements View.OnClickListener ,TextWatcher{
	private ImageView imgCancel;
	private ImageView iv_transaction;
	private Context context;
	private View parentView,exitPop_view;
	private PopupWindow exitPop;
	private GridView gridView;
	private TextView tvForget;
	private Button btn_withdrawals;
	private ArrayList<Map<String, String>> valueList;
	/**
	 * Six slots in box order, filled by findViews; index 0 is the first character and index 5 the
	 * last.
	 */
	private EditText[] tvList;
	private String money;
	private String cardId;
	private String strPassword;
	private int currentIndex=-1;
	public TransactionPwdPop(Context context, View parentView,String money,String cardId) {
	    this.context=context;
	    this.parentView = parentView;
	    this.money=money;
	    this.cardId=cardId;
	    tvList=new EditText[6];
	}
	
	public PopupWindow createTransactionPwdPop() {
		
		exitPop_view = View.inflate(context, R.layout.pop_transaction, null);
		exitPop = new PopupWindow(exitPop_view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		exitPop.setBackgroundDrawable(new ColorDrawable(0));
		exitPop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		// Must follow the inflate above because it looks views up in exitPop_view; the watcher
		// added below also needs tvList[5], which is set here.
		findViews();
		setListener();
		valueList=new ArrayList<Map<String,String>>();
		// Runs in addition to the class-level watcher on the same box and only rebuilds
		// strPassword when the sixth box holds exactly one character, for example boxes
		// "1","2","3","4","5","6" give "123456"; emptying that box leaves the previous value in
		// place.
		tvList[5].addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 最后一位输入后拼接完整密码
				 if (s.toString().length() == 1){
					 // Reset before concatenating so that editing the last box again starts a new
					 // string instead of appending to the earlier one.
					 strPassword = "";
					 for (int i = 0; i < 6; i++) {
						 strPassword += tvList[i].getText().toString().trim();
					}
				 }
			}
		});
		
		return exitPop;
	}

	private void setListener() {
	    btn_withdrawals.setOnClickListener(this);
		iv_transaction.setOnClickListener(this);
	}

	private void findViews() {
		LinearLayout rl_exitpop = (LinearLayout) exitPop_view
				.findViewById(R.id.rl_transaction_pop);
		FunctionUtils.PopView(rl_exitpop);
		btn_withdrawals=(Button) exitPop_view.findViewById(R.id.btn_withdrawals);
		iv_transaction=(ImageView) exitPop_view.findViewById(R.id.iv_transaction);
		tvList[0]=(EditText) exitPop_view.findViewById(R.id.tv_pass1);
		tvList[1]=(EditText) exitPop_view.findViewById(R.id.tv_pass2);
		tvList[2]=(EditText) exitPop_view.findViewById(R.id.tv_pass3);
		tvList[3]=(EditText) exitPop_view.findViewById(R.id.tv_pass4);
		tvList[4]=(EditText) exitPop_view.findViewById(R.id.tv_pass5);
		tvList[5]=(EditText) exitPop_view.findViewById(R.id.tv_pass6);
		tvList[0].addTextChangedListener(this);
		tvList[1].addTextChangedListener(this);
		tvList[2].addTextChangedListener(this);
		tvList[3].addTextChangedListener(this);
		tvList[4].addTextChangedListener(this);
		tvList[5].addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both handled ids only dismiss the window; a click from any other view matches no case
		// and does nothing.
		switch (v.getId()) {
		case R.id.tv_exit_confirm:
			exitPop.dismiss();
			break;
		case R.id.iv_transaction:
			exitPop.dismiss();
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		 // The nested checks walk the boxes from the first onward and stop at the first empty one,
		 // leaving focus there. For example, with boxes one and two filled and box three empty,
		 // focus moves to box two and then to box three. The toast shows only when all six boxes
		 // hold one character. Every box reports here, so an edit to any of them re-runs the whole
		 // walk.
		 if (tvList[0].length() == 1){
			 tvList[1].requestFocus();
		 if (tvList[1].length() == 1){
		     tvList[2].requestFocus();
		 if (tvList[2].length() == 1){
			 tvList[3].requestFocus();
		 if (tvList[3].length() == 1){
			 tvList[4].requestFocus();
		 if (tvList[4].length() == 1){
			 tvList[5].requestFocus();
		 if (tvList[5].length() == 1){
			 ToastUtils.showShort(context, "输入完成");
		 }}}}}}
	}
}
