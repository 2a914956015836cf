package com.zentelio.doctor.widgets;

import android.support.v4.view.ViewPager;

/**
 * 翻页指示器在{@link ViewPager}上。
 *
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 将{@link ViewPager}绑定到此通知改页面更改
     * {@link ViewPager.OnPageChangeListener}。
     *(接口OnPageChangeListener主要用在viewpager中实现页面改变时监听事件)
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     *(将{@link ViewPager}绑定到此通知通知页面更改，并设置当前项。)
     * @param view
     * @param initialPosition       viewpager初始的项。
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 设置当前页
     *
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * 设置一个不同的{@link ViewPager.OnPageChangeListener}监听器
     *(使用这个方法需要重写此接口)
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     *(通知页面数据更改，所以指示灯更新)
     */
    void notifyDataSetChanged();
}
