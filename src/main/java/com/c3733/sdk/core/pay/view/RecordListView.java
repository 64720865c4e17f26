/*
 * Shows the orders of one status in a ListView and asks for the next page when scrolling stops on
 * the last row. setOrders clears the list and the page count and then appends the first page.
 * appendOrders adds each later page. onScrollStateChanged calls the PageLoadListener with type and
 * page + 1 once a first page is loaded and until an empty page arrives. The inner adapter reads
 * the same orders list and draws each row as an OrderDetailView.
 */
package com.c3733.sdk.core.pay.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.c3733.sdk.core.bean.OrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一种状态的订单列表，滑到底部时加载下一页
 */
public final class RecordListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Order status this list shows; it is passed back with each page request and set on every row.
	 */
	private final int type;
	/** 第一页已加载 */
	boolean loaded;
	/**
	 * Counts the non-empty pages appended since the last setOrders, so the next request asks for
	 * page + 1.
	 */
	private int page;
	/**
	 * Set to false by the first empty page, which stops all further page requests.
	 */
	private boolean hasMore = true;
	private final List<OrderInfo> orders = new ArrayList<OrderInfo>();
	private final OrderAdapter adapter = new OrderAdapter();
	private PageLoadListener listener;

	public RecordListView(Context context, int type) {
		super(context);
		this.type = type;
		setAdapter(adapter);
		setOnScrollListener(this);
	}

	public int getType() {
		return type;
	}

	public void setOnLoadPageListener(PageLoadListener listener) {
		this.listener = listener;
	}

	public void setOrders(List<OrderInfo> list) {
		orders.clear();
		loaded = true;
		page = 0;
		appendOrders(list);
	}

	/** 追加一页，空的一页表示没有更多 */
	public void appendOrders(List<OrderInfo> list) {
		// The list must not be null. An empty page marks the end and leaves orders and page
		// unchanged: pages of 10, 10, then an empty one leave page at 2 and stop loading.
		if (list.isEmpty()) {
			hasMore = false;
		} else {
			orders.addAll(list);
			page++;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 20 rows the last visible position must be 19. The loaded check keeps requests from
		// starting before setOrders has delivered a first page.
		if (scrollState == SCROLL_STATE_IDLE && loaded && hasMore && listener != null
				&& getLastVisiblePosition() == adapter.getCount() - 1) {
			listener.onLoadPage(type, page + 1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private final class OrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused only when it is an OrderDetailView; any other view is
			// replaced by a new one.
			OrderDetailView view = convertView instanceof OrderDetailView ? (OrderDetailView) convertView
					: new OrderDetailView(getContext());
			view.bindOrder(orders.get(position));
			view.setStatus(type);
			return view;
		}
	}
}
