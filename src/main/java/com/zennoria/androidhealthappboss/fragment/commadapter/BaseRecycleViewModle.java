/*
 * Lets AnyRecyclerViewAdapter tell each bound model its list index.
 */
package com.zennoria.androidhealthappboss.fragment.commadapter;

/** 所有进入recycle 的viewmodel 都必须实现这个接口，实现该方法
 */

public interface BaseRecycleViewModle {
    public void setPosition(int position);
}
