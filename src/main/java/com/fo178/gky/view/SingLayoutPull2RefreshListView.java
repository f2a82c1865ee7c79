/*
 * A ListView with a pull-to-refresh header row and a load-more footer, both driven by flags. A
 * downward drag that starts at the top and ends far enough lower, or a call to setOnRefresh, sets
 * refreshing and calls the refresh listener. Tapping the footer, or scrolling to rest on the last
 * row, calls the load listener. Callers must end each one with onRefreshComplete or
 * onLoadMoreComplete, because the refreshing and loading flags block further requests until then.
 */
package com.fo178.gky.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表。第 0 行是刷新头, 数据从第 1 行开始; 列表末尾是"加载更多"。
 */
public class SingLayoutPull2RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private TextView headView;
	private TextView footView;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadListener;
	private boolean canRefresh = true;
	private boolean canLoadMore = true;
	private boolean autoLoadMore = true;
	private boolean moveToFirstItemAfterRefresh;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;

	public SingLayoutPull2RefreshListView(Context context) {
		this(context, null);
	}

	public SingLayoutPull2RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = label("下拉刷新");
		footView = label("加载更多");
		// The header and footer are non-selectable rows that getCount includes, so position 0 is
		// the header and the last position is the footer.
		addHeaderView(headView, null, false);
		addFooterView(footView, null, false);
		footView.setOnClickListener(new OnClickListener() {
			public void onClick(android.view.View v) {
				loadMore();
			}
		});
		setOnScrollListener(this);
	}

	private TextView label(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		return tv;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// GONE hides the footer, and the flag makes loadMore refuse requests from either path.
		footView.setVisibility(canLoadMore ? VISIBLE : GONE);
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setMoveToFirstItemAfterRefresh(boolean move) {
		this.moveToFirstItemAfterRefresh = move;
	}

	public void setDoRefreshOnUIChanged(boolean doRefresh) {
	}

	/** 由代码发起刷新(不论是否允许下拉) */
	public void setOnRefresh() {
		// The flag is set before the listener runs, so a load-more attempted meanwhile is refused.
		refreshing = true;
		headView.setText("正在刷新...");
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		headView.setText("下拉刷新");
		if (moveToFirstItemAfterRefresh) {
			// Position 0 is the header row, so this scrolls back to the top.
			setSelection(0);
		}
	}

	public void onLoadMoreComplete() {
		loading = false;
		footView.setText("加载更多");
	}

	public void removeFootView() {
		// Unlike setCanLoadMore(false), this takes the footer out of the list altogether, so
		// getCount drops by one.
		removeFooterView(footView);
		canLoadMore = false;
	}

	private void loadMore() {
		// Requests are refused while a load is pending or a refresh is running, so the listener is
		// never called twice before onLoadMoreComplete.
		if (canLoadMore && !loading && !refreshing && loadListener != null) {
			loading = true;
			footView.setText("正在加载...");
			loadListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// downY stays -1 unless the press starts with the header row in view, so pulls begun
			// further down never refresh.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// Example: with a 60 px header, letting go more than 120 px below the press starts a
			// refresh. canRefresh guards only this gesture, not setOnRefresh.
			if (downY >= 0 && canRefresh && !refreshing && ev.getY() - downY > headView.getHeight() * 2) {
				setOnRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling comes to rest with the last row, normally the footer, in view.
		if (autoLoadMore && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
