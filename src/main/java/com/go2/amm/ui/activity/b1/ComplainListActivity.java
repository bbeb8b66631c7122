/*
 * Shows the supplier's complaints as a list with pull-to-refresh and load-more. initExtras starts
 * the refresh, and its listener calls requestList(true) to fetch page 1 and replace the adapter's
 * rows. The adapter's load-more callback calls requestList(false) to append the next page until
 * the row count reaches total. Both paths share the inherited page counter, which steps back after
 * a failed load-more. Tapping a row opens the product detail for that row's product_id.
 */
package com.go2.amm.ui.activity.b1;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListActivity;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Paged complaint list. page, pageSize and total are inherited from BaseListActivity.
 */
public class ComplainListActivity extends BaseListActivity {
	@BindView(R.id.mRecyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.mRefreshLayout)
	RefreshLayout mRefreshLayout;
	/**
	 * Built in the constructor so it exists before initViews binds it to the RecyclerView; each
	 * row reads index_image, brand, article_number, review, create_time and deal_result from one
	 * complaint JSON object.
	 */
	BaseQuickAdapter<JSONObject, BaseViewHolder> complaintAdapter;

	public ComplainListActivity()
	{
		complaintAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_complain_product) {
			@Override
			protected void convert(BaseViewHolder helper, JSONObject item) {
				bindItem(helper, item);
			}

			protected void bindItem(BaseViewHolder holder, JSONObject item) {
				ImageView ivImage = holder.getView(R.id.ivImage);
				GlideImageLoader.loadDrawable(ComplainListActivity.this, item.getString("index_image"), ivImage);
				// Brand and article number are joined with an ampersand, e.g. "X" and "123" give
				// "X&123"; a missing key prints as "null".
				holder.setText(R.id.product_title, String.format("%s&%s",item.getString("brand"),item.getString("article_number")));
				if (!TextUtils.isEmpty(item.getString("review"))){
					holder.setText(R.id.tv_del_reason,item.getString("review"));
				}else {
					// Rows are recycled, so the reason is cleared explicitly; otherwise a row with
					// no review would keep an earlier item's text.
					holder.setText(R.id.tv_del_reason,"");
				}
				holder.setText(R.id.tvStatus,"投诉");
				holder.setText(R.id.tvDate,item.getString("create_time"));
				holder.setText(R.id.tvResult,String.format("处理结果: %s",item.getString("deal_result")));
			}
		};
	}

	@Override
	protected int getLayoutId() {
		return R.layout.public_refresh_recyclerview_new;
	}

	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		setTopTitle("投诉列表");
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
		complaintAdapter.bindToRecyclerView(mRecyclerView);
	}

	@Override
	protected void initData() {
		super.initData();

		bindEmptyView(complaintAdapter);
		// Listeners are attached after initViews has bound the adapter, because
		// setOnLoadMoreListener needs the RecyclerView.
		mRefreshLayout.setOnRefreshListener(this);
		complaintAdapter.setOnLoadMoreListener(this,mRecyclerView);
		complaintAdapter.setOnItemClickListener(this);
	}

	@Override
	protected void initExtras(Bundle extras) {
		super.initExtras(extras);
		// Starting the refresh fires onRefresh, which performs the first load of page 1.
		mRefreshLayout.autoRefresh();
	}

	/**
	 * true restarts at page 1 and false moves on one page. Every failed load-more steps page
	 * back, so the same page is asked for again.
	 */
	private void requestList(final boolean refresh) {
		if (refresh) {
			page = 1;
		} else {
			page++;
		}

		String url = AppHelper.getApiUrl("/api/supplier/complaint");

		HttpParams params = new HttpParams();
		params.put("page", page);
		params.put("pageSize", pageSize);

		HttpRequest request = new HttpRequest(this, url, params);
		request.setAutoLogin(true);
		request.setCallback(new JSONCallBack() {
			@Override
			public void onCacheSuccess(Response<JSONObject> response) {
				// Cached data is applied only for a refresh, through the same onSuccess path;
				// applying it for a load-more and then the network reply would append the page
				// twice.
				super.onCacheSuccess(response);
				if (refresh) {
					onSuccess(response);
				}
			}

			@Override
			public void onSuccess(Response<JSONObject> response) {
				JSONObject jObj = response.body().getJSONObject("data");
				if (refresh) {
					// For a refresh, missing data or an empty list clears the adapter's rows.
					if (null == jObj) {
						complaintAdapter.setNewData(null);
						return;
					}
					JSONArray jList = jObj.getJSONArray("list");
					if (jList == null ||
							jList.size() == 0) {
						complaintAdapter.setNewData(null);
						return;
					}

					// The adapter's list is emptied and refilled in place, and a single
					// notifyDataSetChanged then redraws it.
					complaintAdapter.getData().clear();

					total = jObj.getIntValue("total_num");
					for (int i = 0; i < jList.size(); i++) {
						complaintAdapter.getData().add(jList.getJSONObject(i));
					}

					complaintAdapter.notifyDataSetChanged();
					// If page 1 does not fill the screen, load-more is switched off so it does not
					// fire at once.
					complaintAdapter.disableLoadMoreIfNotFullPage();

				} else {
					if (null == jObj) {
						// A missing or empty page counts as a failed load-more: the footer shows
						// its failure state and page steps back, so the next attempt asks for the
						// same page.
						complaintAdapter.loadMoreFail();
						page--;
						return;
					}
					JSONArray jList = jObj.getJSONArray("list");
					if (jList == null || jList.size() == 0) {
						complaintAdapter.loadMoreFail();
						page--;
						return;
					}

					total = jObj.getIntValue("total_num");

					for (int i = 0; i < jList.size(); i++) {
						complaintAdapter.addData(jList.getJSONObject(i));
					}

					// If total_num is 45 and pages hold 20 rows, page 3 brings the count to 45 >=
					// 45, so loadMoreEnd marks the end; below the total, loadMoreComplete lets the
					// next scroll ask for another page.
					if (complaintAdapter.getData().size() >= total) {
						complaintAdapter.loadMoreEnd(false);
					} else {
						complaintAdapter.loadMoreComplete();
					}
				}

			}

			@Override
			public void onError(Response<JSONObject> response) {
				if (refresh) {
					// A failed refresh empties the list rather than keeping the old rows.
					complaintAdapter.setNewData(null);
				} else {
					complaintAdapter.loadMoreFail();
					page--;
				}
			}

			@Override
			public void onFinish() {
				// Only a refresh started the header animation, so only a refresh stops it;
				// load-more state is settled in onSuccess and onError.
				if (refresh) {
					mRefreshLayout.finishRefresh();
				}
			}
		});
		request.execute();
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		super.onRefresh(refreshlayout);
		requestList(true);
	}

	@Override
	public void onLoadMoreRequested() {
		super.onLoadMoreRequested();
		// No request is sent once the loaded rows reach total, which each response updates from
		// total_num.
		if (complaintAdapter.getData().size() >= total) {
			complaintAdapter.loadMoreEnd(false);
		}else {
			requestList(false);
		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		super.onItemClick(adapter, view, position);
		// position indexes the adapter's data, so that row's JSON supplies the product id.
		AppHelper.openProductDetail(this, complaintAdapter.getItem(position).getString("product_id"));
	}
}
