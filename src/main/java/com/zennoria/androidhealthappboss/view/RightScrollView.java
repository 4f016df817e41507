/*
 * Slides this layout's contents horizontally with a Scroller, either to a scroll x of minus half
 * the view's width (status 1) or back to zero. move() records the requested status and starts a
 * 500 ms animation at once, or defers it 100 ms through a Handler when an animation frame ran in
 * the last 500 ms. Status 1 dims the first child, which must be an ImageView, and computeScroll
 * restores its opacity after a status 0 animation ends.
 */
package com.zennoria.androidhealthappboss.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zennoria.androidhealthappboss.util.LogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RightScrollView extends LinearLayout {
	
	Scroller mScroller;
	public RightScrollView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public RightScrollView(Context context) {
		this(context, null);
	}
	public RightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		moveX=getWidth()/2;
	}
	boolean enabled=true;
	public int status=-1;
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
			// Stamps each animation frame so move can tell that a scroll is still running.
			lastExecu=System.currentTimeMillis();
			
		}else{
			if(status==0){
				status=-1;
				((ImageView)getChildAt(0)).setAlpha(255);
			}
		}
		super.computeScroll();
	}
	Handler handler=new Handler();
	long lastExecu;
	int moveX;
	public void move(int status){
		if(status!=this.status){
			this.status=status;
			// A request arriving mid-animation is deferred, and only the latest status is applied
			// when the delayed run fires.
			if(System.currentTimeMillis()-lastExecu<=500){
				delayExecu();
			}else{
				moveX=getWidth()/2;
				if(status==1){
					((ImageView)getChildAt(0)).setAlpha(100);
					smoothScrollTo(-moveX, 0);
				}else{
					smoothScrollTo(0, 0);
					
				}
			}
		}
	}
	Executor executor =Executors.newSingleThreadExecutor();
	public void smoothScrollTo(int fx, int fy) {
		// Distances are measured from the scroller's final position, so a new target replaces an
		// unfinished one; for example, final x -200 with target 0 gives dx 200.
		int dx = fx - mScroller.getFinalX();
		int dy = fy - mScroller.getFinalY();
		smoothScrollBy(dx, dy);
	}
	public void smoothScrollBy(int dx, int dy) {
		//invalidate()->computeScroll()
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx,
				dy,500);	
		invalidate();
	}
	public void delayExecu(){
		// Removing first keeps at most one delayed run pending.
		handler.removeCallbacks(executer);
		handler.postDelayed(executer, 100);		
	}
	
	Runnable executer=new Runnable(){
		@Override
		public void run() {
			LogUtils.e("lwlrightscrollview  run");
			moveX=getWidth()/2;
			if(status==1){
				((ImageView)getChildAt(0)).setAlpha(100);
				smoothScrollTo(-moveX, 0);
			}else{
				smoothScrollTo(0, 0);
			}
		}		
	};
}
