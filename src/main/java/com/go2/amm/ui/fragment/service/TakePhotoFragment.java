/*
 * Shows a pull-to-refresh, paged list fetched from the no-login cameraman endpoint, with call and
 * look buttons on each row. initListeners starts an automatic refresh. Both the pull handler and
 * the load-more listener go through requestList, which resets or advances the shared page counter.
 * Each response fills the adapter, updates total and tells the adapter whether more pages remain.
 * A failed load-more steps page back, so the next attempt asks for the same page again.
 */
package com.go2.amm.ui.fragment.service;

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
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.http.callback.JSONCallBack;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * 【拍图片】
 */
public class TakePhotoFragment extends BaseListFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview;
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createSmallLinearDecoration());
        adapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        super.initData();

        // Only the two ids registered in bindItem arrive here. The call button dials the item's
        // mobile value, and the look button opens its url.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                JSONObject object = TakePhotoFragment.this.adapter.getItem(position);
                if (view.getId() == R.id.shoot_call) {
                    AppHelper.dialPhone(getContextSafe(),object.getString("mobile"));
                } else if (view.getId() == R.id.shoot_look) {
                    AppHelper.openWebPage(getContextSafe(),object.getString("url"));
                }
            }
        });
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestList(true);
            }
        });
        // Runs when the list is scrolled to its end. Once the loaded count reaches total, for
        // example 20 rows of total 20, loading is marked as ended instead of requesting page 2.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                int count = adapter.getData().size();
                if (count >= total) {
                    adapter.loadMoreEnd(false);
                } else {
                    requestList(false);
                }
            }
        }, mRecyclerView);

        bindEmptyView(adapter);
    }

    @Override
    protected void initListeners() {
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // This fires onRefreshBegin, so the first request is made with refresh set to true.
        mPtrClassicFrameLayout.autoRefresh();
    }

    /**
     * Each row uses item_shoot and is filled from the JSONObject's fields.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_shoot) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            bindItem(helper, item);
        }

        // A missing or empty title shows a fixed placeholder. Phone, QQ and address show the
        // txt_no_data string after their labels.
        protected void bindItem(BaseViewHolder holder, JSONObject item) {
            //商家头像
            ImageView ivHeadImg = holder.getView(R.id.shoot_img);
            GlideImageLoader.loadDrawable(getContextSafe(), item.getString("avatar"), ivHeadImg);

            //商家姓名
            holder.setText(R.id.shoot_name, TextUtils.isEmpty(item.getString("title")) ? "商家暂未设置" : item.getString("title"));
            ///联系电话
            holder.setText(R.id.shoot_phone, String.format("联系电话: %s", TextUtils.isEmpty(item.getString("phone")) ? mContext.getString(R.string.txt_no_data) : item.getString("phone")));
            //咨询QQ
            holder.setText(R.id.shoot_qq, String.format("咨询QQ: %s", TextUtils.isEmpty(item.getString("qq")) ? mContext.getString(R.string.txt_no_data) : item.getString("qq")));
            //店铺地址
            holder.setText(R.id.shoot_adress, String.format("地址: %s", TextUtils.isEmpty(item.getString("address")) ? mContext.getString(R.string.txt_no_data) : item.getString("address")));
            //查看作品
            holder.setText(R.id.shoot_look, "查看作品");

            // Registers the call and look views so their clicks reach the child click listener set
            // in initData.
            holder.addOnClickListener(R.id.shoot_call);
            holder.addOnClickListener(R.id.shoot_look);
        }
    };

    /**
     * A refresh restarts at page 1; otherwise page is advanced before the request, so the failure
     * paths must decrement it again. For example, after page 3 loads, a failed request for page 4
     * leaves page at 3.
     */
    private void requestList(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }

        String url = AppHelper.getNoLoginUrl("/api/service/cameraman");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);

        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(false);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject result = response.body().getJSONObject("data");
                if (refresh) {
                    // On refresh the list is replaced. A missing data object or an empty list
                    // clears it. Otherwise the rows are copied in, and load more is switched off
                    // when the first page does not fill the screen.
                    if (result == null) {
                        adapter.setNewData(null);
                    } else {
                        JSONArray array = result.getJSONArray("list");
                        if (array != null && array.size() > 0) {
                            total = result.getIntValue("total");

                            adapter.getData().clear();
                            for (int i = 0; i < array.size(); i++) {
                                adapter.getData().add(array.getJSONObject(i));
                            }
                            adapter.notifyDataSetChanged();
                            adapter.disableLoadMoreIfNotFullPage();
                        } else {
                            adapter.setNewData(null);
                        }
                    }
                } else {
                    // On load more, a missing or empty list counts as a failure and undoes the
                    // page increment. Otherwise the rows are appended and the new count is
                    // compared with total: 40 of 45 keeps loading open, while 45 of 45 ends it.
                    if (result == null) {
                        adapter.loadMoreFail();

                        page--;
                    } else {
                        JSONArray array = result.getJSONArray("list");
                        if (array != null && array.size() > 0) {
                            total = result.getIntValue("total");

                            for (int i = 0; i < array.size(); i++) {
                                adapter.addData(array.getJSONObject(i));
                            }

                            int count = adapter.getData().size();
                            if (count >= total) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            adapter.loadMoreFail();
                            page--;
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A network error clears the list on refresh and undoes the page increment on load
                // more.
                if (refresh) {
                    adapter.setNewData(null);
                } else {
                    adapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the pull header needs closing here, because load more finishes through the
                // adapter calls above.
                if (refresh) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });

        request.execute();
    }
}
