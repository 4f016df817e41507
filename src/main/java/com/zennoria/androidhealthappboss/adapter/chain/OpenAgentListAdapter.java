/*
 * Backs a list of agent levels that can be opened. setClueList appends entries and refreshes the
 * list. getView builds each row through a reused holder and shows the name, a jewel icon picked by
 * level, the price and the quota text. When an entry's remark is not "0", its button posts the row
 * position on the EventBus.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.events.KeyWord;
import com.zennoria.androidhealthappboss.model.chain.OpenAgentBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OpenAgentListAdapter extends BaseAdapter {
	private Context context;
	private List<OpenAgentBean.DataBean.ProxyLevelInfoBean> list;
	public OpenAgentListAdapter(Context context){
		this.context=context;
	}
	/**
	 * Appends to the list and never replaces it, so repeated calls keep earlier entries and
	 * duplicates. Null or empty input returns early and skips the redraw.
	 */
	public  void setClueList(List<OpenAgentBean.DataBean.ProxyLevelInfoBean> c) {
		if (c == null || c.size() == 0) {
			return;
		}
		if (list == null) {
			list = new ArrayList<>();
		}
		list.addAll(c);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Reports zero rows until the first non-empty setClueList creates the list.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProblemHolder holder = null;
		// A fresh row is inflated and its views are looked up once into a holder kept in the
		// view's tag. A recycled row takes its holder back from the tag.
		if (convertView == null) {
			holder = new ProblemHolder();
			convertView = View.inflate(context, R.layout.item_open_agent, null);
			holder.tv_agent_title = (TextView) convertView.findViewById(R.id.tv_agent_title);
			holder.tv_number_agent= (TextView) convertView.findViewById(R.id.tv_number_agent);
			holder.btn_open_agent= (TextView) convertView.findViewById(R.id.btn_open_agent);
			holder.tv_agent_money = (TextView) convertView.findViewById(R.id.tv_agent_money);
			holder.iv_jewel= (ImageView) convertView.findViewById(R.id.iv_jewel);
			convertView.setTag(holder);
		} else {
			holder = (ProblemHolder) convertView.getTag();
		}
		final OpenAgentBean.DataBean.ProxyLevelInfoBean bean = list.get(position);
		holder.tv_agent_title.setText(bean.name);
		int[] jewel={R.mipmap.cyan_jewel,R.mipmap.blue_jewel
		,R.mipmap.yellow_jewel, R.mipmap.red_jewel, R.mipmap.purple_jewel};
		// Level counts from 1, so level 1 shows the cyan jewel and level 5 the purple one. Level
		// must stay within 1 to 5 to index the five-entry array.
		holder.iv_jewel.setImageResource(jewel[bean.level-1]);
		holder.tv_agent_money.setText("¥"+String.valueOf(bean.amount));
		holder.tv_number_agent.setText(String.valueOf(bean.nums)+"个激活名额 "+String.valueOf(bean.unitPrice)+"元/个");
		// A remark of "0" shows the inactive style and clears the listener, because a recycled row
		// may still hold a listener from another entry. Any other value enables the button. The
		// remark must be non-null.
		if(bean.remark.equals("0")){
			holder.btn_open_agent.setBackgroundResource(R.drawable.button_noclick_selector);
			holder.btn_open_agent.setOnClickListener(null);
		}else{
			holder.btn_open_agent.setBackgroundResource(R.drawable.button_press_selector);
			holder.btn_open_agent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                 // The position is posted as text, so row 2 sends "2"; subscribers map it back to
                 // the entry.
                 EventBus.getDefault().post(new KeyWord(String.valueOf(position)));
				}
			});
		}
		return convertView;
	}

	class ProblemHolder {
		TextView tv_number_agent;
		ImageView iv_jewel;
		TextView tv_agent_money;
		TextView tv_agent_title;
		TextView btn_open_agent;
	}


}
