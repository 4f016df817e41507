/*
 * Lists the boss's shops as tappable cards and, when one is tapped, tells the server that shop is
 * selected and then opens the screen picked by the "branch" extra. initView reads that extra and
 * fetches the list only for values 0 to 4. GetShopMsg's reply is turned into one card per shop by
 * ShowAllShop, and each card's click handler calls BranchCurrentShop with the id written in that
 * card, then recolours all cards so only the tapped one looks selected. Both requests send the
 * stored token and read the reply the same way: "000000" is success, "000101" opens the exit popup
 * over branch_layout, and any other code shows the server's message.
 */
package com.zennoria.androidhealthappboss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.Shopbean;
import com.zennoria.androidhealthappboss.pop.BossNotifyExitPop;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtil;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：分店管理的转入门店界面
 */
public class CheckBranchShopActivity extends BaseActivity implements
		View.OnClickListener
{
	/**
	 * Shown only while the shop-list request is running and closed on both of its reply paths.
	 */
	private LoadingDialog loadingDialog;
	private LinearLayout layout_switch_shop;
	private Toolbar toolbar_switch_shop;
	private LinearLayout branch_layout;
	private ImageView iv_checkbranchshopactivity;//返回键

	/**
	 * Last parsed shop list; the cards are built from it once, when the list reply arrives.
	 */
	private List<Shopbean> shopbeanList;

	/**
	 * Picks which screen BranchCurrentShop opens after a shop is accepted (0 to 4); any other
	 * value opens nothing.
	 */
	private int branch;

	@Override
	protected int getContentViewId()
	{
		return R.layout.activity_switch_shop;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());
		initView();
	}

	private void initView()
	{
		loadingDialog = new LoadingDialog(CheckBranchShopActivity.this);
		// The default of 10 is outside 0 to 4, so with no "branch" extra the list is never
		// requested and the screen stays empty.
		branch = getIntent().getIntExtra("branch", 10);

		layout_switch_shop = (LinearLayout) findViewById(R.id.layout_switch_shop);
		branch_layout = (LinearLayout) findViewById(R.id.branch_layout);
		iv_checkbranchshopactivity = (ImageView) findViewById(R.id.iv_checkbranchshopactivity);
		iv_checkbranchshopactivity.setOnClickListener(this);

		toolbar_switch_shop = (Toolbar) findViewById(R.id.toolbar_checkbranchshopactivity);
		toolbar_switch_shop.setTitle("");
		setSupportActionBar(toolbar_switch_shop);

		if (branch == 0 || branch == 1 || branch == 2 || branch == 3||branch == 4)
		{
			// Passes 0 as the second format argument of SHOP_LIST, after the token.
			GetShopMsg(0);
		}
	}

	// 获取门店信息
	private void GetShopMsg(int hasAll)
	{
		loadingDialog.show();
		// The token comes from SPUtils and is an empty string when none is stored.
		VolleyHttpRequest.String_request(String.format(Constant.SHOP_LIST,
				SPUtils.getString(CheckBranchShopActivity.this, "token", ""),
				hasAll), new VolleyHandler<String>()
		{

			@Override
			public void reqSuccess(String response)
			{
				Log.e("branch---", response);
				if (loadingDialog.isShow())
				{
					// The dialog is closed before parsing, so it goes away even if the JSON parse
					// throws.
					loadingDialog.close();
				}
				try
				{
					JSONObject obj = new JSONObject(response);
					String code = obj.getString("code");
					String message = obj.getString("message");
					if (code.equals("000000"))
					{
						shopbeanList = JsonUtil.JsonShopList(response);
						ShowAllShop(shopbeanList);
					} else if (code.equals("000101"))
					{
						new BossNotifyExitPop(CheckBranchShopActivity.this,
								branch_layout).createNotifyExitPop();
					} else
					{
						ToastUtils.showShort(CheckBranchShopActivity.this,
								message);
					}
				} catch (JSONException e)
				{
					// A parse failure is only logged; the user sees no message and no cards.
					e.printStackTrace();
				}
			}

			@Override
			public void reqError(String error)
			{
				// On a network error the dialog is closed but no message is shown.
				if (loadingDialog.isShow())
				{
					loadingDialog.close();
				}
			}
		});
	}

	// 显示所有门店
	private void ShowAllShop(final List<Shopbean> shopbeanList)
	{
		// An empty list adds no cards and shows no notice.
		if(shopbeanList.size()!=0){
			
			for (int i = 0; i < shopbeanList.size(); i++)
			{
				Shopbean shopbean = shopbeanList.get(i);
				// Inflated with no parent; it is attached by addView further down.
				View shop_item = LayoutInflater.from(
						CheckBranchShopActivity.this).inflate(
						R.layout.item_switch_shop, null);
				final RelativeLayout rl_branch_item = (RelativeLayout) shop_item
						.findViewById(R.id.rl_branch_item);
				final TextView tv_branch_shop = (TextView) shop_item
						.findViewById(R.id.tv_branch_shop);
				final TextView tv_branch_shopId = (TextView) shop_item
						.findViewById(R.id.tv_branch_shopId);
				final TextView tv_branch_address = (TextView) shop_item
						.findViewById(R.id.tv_branch_address);
				final ImageView iv_ischeck_icon = (ImageView) shop_item
						.findViewById(R.id.iv_ischeck_icon);
		
				tv_branch_shop.setText(shopbean.getName());
				tv_branch_address.setText(shopbean.getAddress());
				// The shop id is kept as the card's text, and the click handler reads it back and
				// parses it with Long.valueOf, so this text is the only source of the id sent to
				// the server.
				tv_branch_shopId.setText(String.valueOf(shopbean.getId()));
				rl_branch_item.setBackgroundResource(R.drawable.branch_noselect_shape);
				// Every card starts unselected; selection is only shown after a tap.
				iv_ischeck_icon.setVisibility(View.INVISIBLE);
				layout_switch_shop.addView(shop_item);
				
				shop_item.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						// The select request is sent first, and the highlight below changes at
						// once, before and whatever the server replies.
						BranchCurrentShop(Long.valueOf(tv_branch_shopId
								.getText().toString().trim())); 
		
						for (int j = 0; j < layout_switch_shop.getChildCount(); j++)
						{
							View item = layout_switch_shop.getChildAt(j);
							RelativeLayout rl_branch_item_s = (RelativeLayout) item
									.findViewById(R.id.rl_branch_item);
							ImageView iv_ischeck_icon_s = (ImageView) item
									.findViewById(R.id.iv_ischeck_icon);
							TextView tv_branch_shopId_s = (TextView) item
									.findViewById(R.id.tv_branch_shopId);
							
							// Cards are matched by their id text, so two shops with the same id
							// would both be highlighted.
							if (!tv_branch_shopId_s.getText().toString()
									.trim().equals(tv_branch_shopId.getText().toString().trim()))
							{
								rl_branch_item_s
										.setBackgroundResource(R.drawable.branch_noselect_shape);
								iv_ischeck_icon_s.setVisibility(View.INVISIBLE);
							} else
							{
								rl_branch_item_s
										.setBackgroundResource(R.drawable.branch_select_shape);
								iv_ischeck_icon_s.setVisibility(View.VISIBLE);
							}
						}// for
					}// onclick
				});// onclicklistner
			}// for
		}
	}

	// 当前门店
	private void BranchCurrentShop(final long shopId)
	{
		
		// No loading dialog is shown here, and reqError is empty, so a network failure leaves the
		// user on this screen with no message.
		VolleyHttpRequest.String_request(String.format(
				Constant.SHOP_ITEM_SELECT,
				SPUtils.getString(CheckBranchShopActivity.this, "token", ""),
				shopId), new VolleyHandler<String>()
		{

			@Override
			public void reqSuccess(String response)
			{
				Log.e("----------", response);
				try
				{
					JSONObject obj = new JSONObject(response);
					String code = obj.getString("code");
					String message = obj.getString("message");
					if (code.equals("000000"))
					{
						// On success the branch value picks the next screen; this activity is
						// finished each time, so Back from that screen does not come back here.
						if (branch == 0)
						{
							// Only branch 0 clears the stored "shopId" to an empty string before
							// opening HomeActivity.
							SPUtils.putString(CheckBranchShopActivity.this,
									"shopId", "");
							Intent HomeIntent = new Intent(
									CheckBranchShopActivity.this,
									HomeActivity.class);
							startActivity(HomeIntent);
							finish();
							overridePendingTransition(R.anim.next_in_anim,
									R.anim.next_out_anim);
						} else if (branch == 1)
						{
							Intent HomeIntent = new Intent(
									CheckBranchShopActivity.this,
									AnalyseActivity.class);
							startActivity(HomeIntent);
							finish();
							overridePendingTransition(R.anim.next_in_anim,
									R.anim.next_out_anim);
						} else if (branch == 2)
						{
							Intent HomeIntent = new Intent(
									CheckBranchShopActivity.this,
									CustomerFileListActivity.class);
							// Branches 2, 3 and 4 pass the chosen id as a long "shopId" extra;
							// branch 1 passes nothing.
							HomeIntent.putExtra("shopId", shopId);
							startActivity(HomeIntent);
							finish();
							overridePendingTransition(R.anim.next_in_anim,
									R.anim.next_out_anim);
						} else if (branch == 3)
						{
							Intent HomeIntent = new Intent(
									CheckBranchShopActivity.this,
									StaffMailListActivity.class);
							HomeIntent.putExtra("shopId", shopId);
							startActivity(HomeIntent);
							finish();
							overridePendingTransition(R.anim.next_in_anim,
									R.anim.next_out_anim);
						} else if (branch == 4)
						{
							Intent HomeIntent = new Intent(
									CheckBranchShopActivity.this,
									ProjectSeeActivity.class);
							HomeIntent.putExtra("shopId", shopId);
							startActivity(HomeIntent);
							finish();
							overridePendingTransition(R.anim.next_in_anim,
									R.anim.next_out_anim);
						}
						
					} else if (code.equals("000101"))
					{
						new BossNotifyExitPop(CheckBranchShopActivity.this,
								branch_layout).createNotifyExitPop();
					} else
					{
						ToastUtils.showShort(CheckBranchShopActivity.this,
								message);
					}

				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void reqError(String error)
			{

			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_checkbranchshopactivity:
			finish();
			// The back icon and the back key both finish with the pre_in/pre_out pair, the reverse
			// of the next_in/next_out pair used when moving forward.
			overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
			break;

		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
	}
}
