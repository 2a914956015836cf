package com.zentelio.doctor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;

/**
 * 包着一个列表(AdapterView)的容器：列表在顶部时下拉触发头部刷新，在底部时上拉触发底部刷新。
 * 刷新处理完后调用onHeaderRefreshComplete/onFooterRefreshComplete收回。
 */
public class PullToRefreshReverseView extends LinearLayout {

	/** 头部刷新监听 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshReverseView view);
	}

	/** 底部刷新监听 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshReverseView view);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1; // 下拉，拉出头部
	private static final int PULL_UP = 2; // 上拉，拉出底部

	private View headerView;
	private View footerView;
	private TextView tv_header;
	private TextView tv_footer;
	private int headerHeight;
	private int footerHeight;

	private AdapterView<?> adapterView;
	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterRefreshListener footerRefreshListener;

	private int pullState = PULL_NONE;
	private float lastY;
	private int touchSlop;

	public PullToRefreshReverseView(Context context) {
		this(context, null);
	}

	public PullToRefreshReverseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.refresh_list_header, this, false);
		tv_header = (TextView) headerView.findViewById(R.id.tv_refresh_head);
		tv_header.setText("下拉加载更早的消息");
		headerView.findViewById(R.id.pb_refresh_head).setVisibility(View.GONE);
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		lp.topMargin = -headerHeight;
		addView(headerView, 0, lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				adapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		footerView = LayoutInflater.from(getContext()).inflate(
				R.layout.refresh_list_footer, this, false);
		tv_footer = (TextView) footerView.findViewById(R.id.tv_refresh_foot);
		tv_footer.setText("上拉刷新");
		footerView.findViewById(R.id.pb_refresh_foot).setVisibility(View.GONE);
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.headerRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		this.footerRefreshListener = listener;
	}

	/** 头部刷新完成，收回头部 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-headerHeight);
		tv_header.setText("下拉加载更早的消息");
		pullState = PULL_NONE;
	}

	/** 底部刷新完成，收回底部 */
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-headerHeight);
		tv_footer.setText("上拉刷新");
		pullState = PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			if (dy > touchSlop && isAtTop()) {
				pullState = PULL_DOWN;
				return true;
			} else if (dy < -touchSlop && isAtBottom()) {
				pullState = PULL_UP;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int dy = (int) ((ev.getRawY() - lastY) / 2);
			if (pullState == PULL_DOWN && dy > 0) {
				setHeaderTopMargin(dy - headerHeight);
				tv_header.setText(dy >= headerHeight ? "松开加载" : "下拉加载更早的消息");
			} else if (pullState == PULL_UP && dy < 0) {
				setHeaderTopMargin(dy - headerHeight);
				tv_footer.setText(-dy >= footerHeight ? "松开刷新" : "上拉刷新");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int top = getHeaderTopMargin();
			if (pullState == PULL_DOWN && top >= 0) {
				setHeaderTopMargin(0);
				tv_header.setText("加载中...");
				if (headerRefreshListener != null) {
					headerRefreshListener.onHeaderRefresh(this);
				}
			} else if (pullState == PULL_UP && top <= -(headerHeight + footerHeight)) {
				setHeaderTopMargin(-(headerHeight + footerHeight));
				tv_footer.setText("刷新中...");
				if (footerRefreshListener != null) {
					footerRefreshListener.onFooterRefresh(this);
				}
			} else {
				setHeaderTopMargin(-headerHeight);
				pullState = PULL_NONE;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		if (adapterView == null) {
			return false;
		}
		View first = adapterView.getChildAt(0);
		return first == null || (adapterView.getFirstVisiblePosition() == 0
				&& first.getTop() >= adapterView.getPaddingTop());
	}

	private boolean isAtBottom() {
		if (adapterView == null) {
			return false;
		}
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		return last == null || (adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom());
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	/** 头部的上边距移动整个内容：大于-headerHeight露出头部，小于则露出底部 */
	private void setHeaderTopMargin(int topMargin) {
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		lp.topMargin = topMargin;
		headerView.setLayoutParams(lp);
	}
}
