package com.zennoria.androidhealthappboss.fragment.commadapter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zennoria.androidhealthappboss.activity.WebViewActivity;
import com.zennoria.androidhealthappboss.fragment.viewmode.AdvertiseViewModle;

import java.util.List;

/**
 * Pager whose pages are data-bound layouts: each page inflates layoutId and gets its item in the
 * layout variable brVarId. While a page is touched the carousel handler is paused; it gets a
 * new tick 3 s after the touch ends. A tapped banner with an openUrl opens that page.
 */
public class ViewPagerAdapter<T> extends PagerAdapter {
    private final LayoutInflater inflater;
    private final int layoutId;
    private final int brVarId;
    private final Handler handler;
    private List<T> list;

    public ViewPagerAdapter(LayoutInflater inflater, int layoutId, int brVarId, Handler handler) {
        this.inflater = inflater;
        this.layoutId = layoutId;
        this.brVarId = brVarId;
        this.handler = handler;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
        final T item = list.get(position);
        binding.setVariable(brVarId, item);
        binding.executePendingBindings();
        View root = binding.getRoot();
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (handler != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            handler.removeCallbacksAndMessages(null);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            handler.removeCallbacksAndMessages(null);
                            handler.sendMessageDelayed(Message.obtain(), 3000);
                            break;
                    }
                }
                return false;
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item instanceof AdvertiseViewModle) {
                    String url = ((AdvertiseViewModle) item).getOpenUrl();
                    if (url != null && url.length() > 0) {
                        Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                        intent.putExtra("WebView_URL", url);
                        v.getContext().startActivity(intent);
                    }
                }
            }
        });
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
