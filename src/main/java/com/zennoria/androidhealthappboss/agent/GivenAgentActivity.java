/*
 * Shows the user's remaining balance and a list of agent levels fetched from the server. For any
 * level that can be handed out, it opens a bottom panel offering to give it by phone number or to
 * share it to WeChat. getData requests the data with the stored chain token and replaces the list
 * the adapter reads. Tapping a row stores that level's id, share link, title, text and image in
 * fields, and the phone and share actions read those fields later. A GivenEvent from the event bus
 * triggers a reload and hides the panel.
 */
package com.zennoria.androidhealthappboss.agent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.jdsjlzx.view.LoadingFooter;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.events.GivenEvent;
import com.zennoria.androidhealthappboss.model.chain.GivenAgentBean;
import com.zennoria.androidhealthappboss.pop.InputPhonePop;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class GivenAgentActivity extends Activity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_detail)
    TextView tvDetail;
    @InjectView(R.id.toolbar_controlfragment)
    RelativeLayout toolbarControlfragment;
    @InjectView(R.id.tv_remaind)
    TextView tvRemaind;
    @InjectView(R.id.lv)
    ListView lv;
    @InjectView(R.id.activity_given_agent)
    LinearLayout activityGivenAgent;
    @InjectView(R.id.iv_phone)
    ImageView ivPhone;
    @InjectView(R.id.iv_circle)
    ImageView ivCircle;
    @InjectView(R.id.iv_weixin)
    ImageView ivWeixin;
    @InjectView(R.id.ll_give)
    LinearLayout llGive;
    /**
     * Reads the outer list field on every call, so replacing list and then calling
     * notifyDataSetChanged is enough to show new data.
     */
    MyAdapter adapter;
    @InjectView(R.id.rl_content)
    RelativeLayout rl_content;

    LoadingFooter loadingFooter;
    ArrayList<GivenAgentBean.ProxyLevel> list = new ArrayList<GivenAgentBean.ProxyLevel>();
    /**
     * These five fields stay null until a row's button is tapped. The phone and WeChat actions use
     * whatever values they hold at that moment.
     */
    String level;
    String url;
    String title;
    String content;
    String sharePhoto;

    private IWXAPI wxApi;
    /**
     * Only message code 1 is handled: its obj is passed to the WeChat API as a send request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    wxApi.sendReq((SendMessageToWX.Req) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so acceptPhoneGive receives
        // events for the whole life of the activity.
        EventBus.getDefault().register(this);
        // wxApi must exist before any share. Both wechatShare callbacks and the handler call
        // sendReq on it.
        wxApi = WXAPIFactory.createWXAPI(GivenAgentActivity.this, "YOUR_WECHAT_APP_ID", false);

        setContentView(R.layout.activity_given_agent);
        ButterKnife.inject(this);

        adapter = new MyAdapter();
        lv.setAdapter(adapter);

        // On any touch-down on the root layout the give panel is hidden. Returning false lets the
        // touch continue to the child views.
        activityGivenAgent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("yyy", "ACTION_DOWN");
                        llGive.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        // The loading footer is added only here, in onCreate. Either callback of the first request
        // removes it.
        loadingFooter = new LoadingFooter(this);
        loadingFooter.setState(LoadingFooter.State.Loading, true);
        rl_content.addView(loadingFooter);

        // Same rule for the list: a touch-down hides the panel. Returning false keeps scrolling
        // and row clicks working.
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("yyy", "ACTION_DOWN");
                        llGive.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again, so the panel resets to hidden
        // and the data is fetched again.
        llGive.setVisibility(View.GONE);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on each GivenEvent posted to the default bus. It refreshes the balance and list and
     * closes the panel.
     */
    @Subscribe
    public void acceptPhoneGive(GivenEvent ge) {
        getData();
        llGive.setVisibility(View.GONE);
    }

    /**
     * The token is read from SPUtils under "chain_token", with an empty-string default, and
     * inserted into the Constant.GiveAgent format.
     */
    public void getData() {
        Log.e("lwltt", "getData " + String.format(Constant.GiveAgent, SPUtils.getString(this, "chain_token", "")));
        VolleyHttpRequest.String_request(String.format(Constant.GiveAgent, SPUtils.getString(this, "chain_token", "")), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                rl_content.removeView(loadingFooter);
                Log.e("lwltt", "agent response " + response);
                try {
                    try {
                        JSONObject jo = new JSONObject(response);
                        // When the code is "000101", a NotifyExitPop is shown over the root view.
                        // Parsing then still goes on. A response that is not valid JSON is only
                        // logged here.
                        if (jo.getString("code").equals("000101")) {
                            new NotifyExitPop(GivenAgentActivity.this, getWindow().getDecorView().getRootView()).createNotifyExitPop();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // If parsing yields no bean or no data, the method returns, leaving the old
                    // balance and list on screen.
                    GivenAgentBean db = JsonUtilChain.json2Bean(response, GivenAgentBean.class);
                    if (db == null || db.getData() == null || db.getData() == null) {
                        return;
                    }
                    String balance = db.getData().getBalance();
                    tvRemaind.setText(balance + "个");
                    // Replaces the list reference rather than copying into it. If getProxyLevel
                    // returns null, getCount yields 0.
                    list = db.getData().getProxyLevel();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("lwltt", "22222 ");
                }
            }

            @Override
            public void reqError(String error) {
                rl_content.removeView(loadingFooter);
                Log.e("lwltt", "error " + error);
            }
        });
    }

    /**
     * Builds a balance of "5" and two levels locally. Only the first level has title, content and
     * address, so sharing the second would send null text.
     */
    public void fake() {
        GivenAgentBean db = new GivenAgentBean();
        GivenAgentBean.DataBean gdb = new GivenAgentBean.DataBean();
        gdb.setBalance("5");
        GivenAgentBean.ProxyLevel gbp = new GivenAgentBean.ProxyLevel();
        gbp.setCanHandOut("1");
        gbp.setAmount("500");
        gbp.setNums("5");
        gbp.setUnitPrice("100.00");
        gbp.setTitle("title");
        gbp.setContent("content");
        gbp.setAddress("https://www.baidu.com");
        GivenAgentBean.ProxyLevel gbp1 = new GivenAgentBean.ProxyLevel();
        gbp1.setCanHandOut("1");
        gbp1.setAmount("500");
        gbp1.setNums("5");
        gbp1.setUnitPrice("100.00");
        ArrayList<GivenAgentBean.ProxyLevel> levels = new ArrayList<GivenAgentBean.ProxyLevel>();
        levels.add(gbp);
        levels.add(gbp1);
        gdb.setProxyLevel(levels);
        db.setData(gdb);
        String balance = db.getData().getBalance();
        tvRemaind.setText(balance + "个");
        // Unlike getData, this appends, so calling it twice shows four rows.
        list.addAll(db.getData().getProxyLevel());
        adapter.notifyDataSetChanged();
    }

    /**
     * Dispatches on the clicked view's id. ViewInjector wires these five ids to this method.
     */
    @OnClick({R.id.iv_back, R.id.tv_detail, R.id.iv_phone, R.id.iv_weixin, R.id.iv_circle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                // Called right after finish so the closing uses the pre_in/pre_out animations
                // instead of the default transition.
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_detail:
                Intent intent = new Intent(this, GiveDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_phone:
                // Passes the level stored by the last row tap. Before any tap, level is null.
                InputPhonePop submitEnrollPop = new InputPhonePop(this, activityGivenAgent, level);
                submitEnrollPop.createTelPop();
                break;
            case R.id.iv_weixin:
                wechatShare(0);
                break;
            case R.id.iv_circle:
                wechatShare(1);
                break;
        }
    }

    /**
     * flag 0 shares to a WeChat chat session and any other value shares to the timeline. The
     * request is sent only from the image loader's callbacks, so if the load is cancelled nothing
     * is sent.
     */
    private void wechatShare(final int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // The app icon serves both as the fallback thumbnail and as the size template for a loaded
        // share image.
        final Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.showImageOnFail(R.mipmap.app_icon);
        builder.showImageOnLoading(R.mipmap.app_icon);
        builder.showImageForEmptyUri(R.mipmap.app_icon);
        // 设置图片的解码类型
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        DisplayImageOptions options = builder.build();
        // Loads sharePhoto with memory and disk caching and RGB_565 decoding. Exactly one of the
        // fail or complete callbacks builds and sends the request.
        imageLoader.loadImage(sharePhoto, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // When the share image cannot be loaded, the app icon is used as the thumbnail.
                msg.setThumbImage(bmp);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // Chooses the scene from flag: 0 gives WXSceneSession and 1 gives WXSceneTimeline.
                req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Scales the loaded image to the icon's exact width and height, ignoring its own
                // aspect ratio.
                msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, bmp.getWidth(), bmp.getHeight(), true));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });


    }

    /**
     * Builds a transaction id from the type and the current millisecond time, for example
     * "webpage" with millis 1234 gives "webpage1234". A null type gives just "1234".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list view shows nothing instead of failing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView and its Holder when one is given, so findViewById runs only once per
         * inflated row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = getLayoutInflater().inflate(
                        R.layout.item_given_agent, null, false);
                holder.infoText = (TextView)convertView.findViewById(R.id.tv_yi);
                holder.amountText = (TextView)convertView.findViewById(R.id.tv_er);
                holder.actionButton = (TextView)convertView.findViewById(R.id.tv_san);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Every field set below is rewritten for each position, because a recycled row still
            // holds the previous item's values.
            final GivenAgentBean.ProxyLevel item = list.get(position);
            // For nums "5" and unitPrice "100.00", the row reads "5个激活名额 100.00元/个", and amount
            // "500" shows as "¥500".
            holder.infoText.setText(item.getNums()+"个激活名额 " + item.getUnitPrice() + "元/个");
            holder.amountText.setText("¥" + item.getAmount());
            // Only the exact string "1" enables the button. A null or any other value takes the
            // disabled branch.
            if ("1".equals(item.getCanHandOut())) {
                holder.actionButton.setBackgroundResource(R.drawable.button_press_selector);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captures the tapped level's id and share details into the activity
                        // fields that the phone and WeChat actions read later.
                        level = item.getLevel();
                        url = item.getAddress();
                        title = item.getTitle();
                        content = item.getContent();
                        sharePhoto = item.getSharePhoto();
                        llGive.setVisibility(View.VISIBLE);
                        // The panel slides from one full panel height below its place up to its
                        // final position over 2000 ms.
                        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                        a.setDuration(2000);
                        llGive.startAnimation(a);
                    }
                });
            } else {
                holder.actionButton.setBackgroundResource(R.drawable.button_noclick_selector);
                // Clearing the listener matters because a recycled row may still carry an enabled
                // row's listener.
                holder.actionButton.setOnClickListener(null);
            }
            return convertView;
        }
    }

    class Holder {
        TextView infoText;
        TextView amountText;
        TextView actionButton;
    }
}
