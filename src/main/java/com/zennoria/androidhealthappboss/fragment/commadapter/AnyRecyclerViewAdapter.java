/*
 * Generic RecyclerView adapter built on data binding. Every row inflates the same layout, and each
 * list element is pushed into that row's binding under a single variable id. onCreateViewHolder
 * creates the binding. onBindViewHolder finds it again from the row's root view, tells the model
 * its index, and then sets the variable. The list arrives later through setList and is read live
 * on every call.
 */
package com.zennoria.androidhealthappboss.fragment.commadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class AnyRecyclerViewAdapter extends RecyclerView.Adapter<AnyRecyclerViewAdapter.MyHolder> {
    LayoutInflater layoutInflater;
    int layId;
    private int variableId;
    List<BaseRecycleViewModle> list;

    public AnyRecyclerViewAdapter(LayoutInflater layoutInflater, int layId, int variableId) {
        this.layoutInflater = layoutInflater;
        this.layId = layId;
        this.variableId = variableId;
    }

    public List<BaseRecycleViewModle> getList() {
        return list;

    }

    /**
     * This takes a raw List, so elements are not checked here. Each element must implement
     * BaseRecycleViewModle, or binding throws a ClassCastException when the row is shown.
     */
    public void setList(List list) {
        this.list = list;


    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Long start = System.currentTimeMillis();
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(layoutInflater, layId, parent,false);
        MyHolder my = new MyHolder(viewDataBinding.getRoot());
        Log.e("lwlav", "create " + (System.currentTimeMillis() - start));
        return my;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        Long start = System.currentTimeMillis();
        // The binding was attached to this root view in onCreateViewHolder, so getBinding finds it
        // without inflating again.
        ViewDataBinding viewDataBinding = DataBindingUtil.getBinding(holder.v);
        BaseRecycleViewModle s = list.get(position);
        // The position is stored on the model before it reaches the binding, so bound expressions
        // already see the new index.
        s.setPosition(position);
        viewDataBinding.setVariable(variableId, list.get(position));
        Log.e("lwlav", "bind position " + (System.currentTimeMillis() - start) + " " + position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no item is bound before setList is called.
        return list == null ? 0 : list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        View v;

        public MyHolder(View itemView) {
            super(itemView);
            this.v = itemView;
        }
    }
}
