/*
 * Both touch handlers return false, so the pager neither takes touches from its children nor
 * reacts to drags, and pages change only through setCurrentItem.
 */
package com.raltetix.news.hengyangribao.weiget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止滑动的ViewPager：只由代码切换页面
 */
public class ViewPagerNoScroll extends ViewPager {

	public ViewPagerNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
