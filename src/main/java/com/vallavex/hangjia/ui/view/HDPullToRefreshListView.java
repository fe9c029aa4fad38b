/*
 * ListView with a hidden progress bar as its header and a hidden "more" button as its footer.
 * Owners show the progress bar while refreshing and call onRefreshComplete when done. Before
 * calling onLoadMoreComplete they set stateFooter, so the footer shows whether more pages remain.
 * Clicks on the button and scroll state changes are forwarded to the optional listeners.
 */
package com.vallavex.hangjia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 带刷新进度头和“更多”底部按钮的列表
 */
public class HDPullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	// 底部状态：5-还可以加载更多，6-没有更多
	public int stateFooter = 5;

	private ProgressBar mHeadProgress;
	private Button mFooterMore;
	private OnLoadMoreListener mOnLoadMoreListener;
	private OnScrollStateChangedListener mOnScrollStateChangedListener;

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public interface OnScrollStateChangedListener {
		void OnScrollStateChanged(int scrollState);
	}

	public HDPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LinearLayout head = new LinearLayout(context);
		mHeadProgress = new ProgressBar(context);
		mHeadProgress.setVisibility(View.GONE);
		head.addView(mHeadProgress);
		// Passing false makes the header unselectable. Because it is a header, item click
		// positions from this list start at 1 for the first data row.
		addHeaderView(head, null, false);

		mFooterMore = new Button(context);
		mFooterMore.setText("更多");
		mFooterMore.setVisibility(View.GONE);
		// The button handles its own clicks and calls the load-more listener only when one is set.
		mFooterMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mOnLoadMoreListener != null) {
					mOnLoadMoreListener.onLoadMore();
				}
			}
		});
		// The footer is also unselectable, so tapping it never reaches an item click listener.
		addFooterView(mFooterMore, null, false);

		// The view listens to its own scrolling so it can forward state changes.
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
		mOnScrollStateChangedListener = listener;
	}

	public void showHeadViewProgress() {
		mHeadProgress.setVisibility(View.VISIBLE);
	}

	public void onRefreshComplete() {
		mHeadProgress.setVisibility(View.GONE);
	}

	public void onLoadMoreComplete() {
		// A stateFooter of 5 shows the button; any other value, such as 6 after the last page,
		// hides it.
		mFooterMore.setVisibility(stateFooter == 5 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollStateChangedListener != null) {
			mOnScrollStateChangedListener.OnScrollStateChanged(scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
