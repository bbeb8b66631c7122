/*
 * Lists the material kinds a store can request, and for each one lets the user either submit a
 * request or place a call. A PtrClassicFrameLayout drives loading: initListeners triggers
 * autoRefresh, and the handler set in initData responds by calling loadList. loadList fills the
 * adapter from the apply-list endpoint's data array, or empties it when there is no data or an
 * error. Each row's action button is labelled according to its name field. Tapping it sends an
 * add-doorplate or add-mark request that is answered by a one-button dialog, or, for other, dials
 * the row's phone number.
 */
package com.go2.amm.ui.fragment.b1.store;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.http.callback.JSONCallBack;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class MaterialApplyFragment extends BaseListFragment {


    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;


    /**
     * Row adapter over JSON objects; each row shows an image, a title, a description and one
     * action button for its material.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.fragment_material_apply) {
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            fillItem(helper, item);
        }

        protected void fillItem(BaseViewHolder helper, JSONObject item) {
            // The image given by the row's img field is loaded into iv_mp.
            GlideImageLoader.loadDrawable(getContextSafe(), item.getString("img"), (ImageView) helper.getView(R.id.iv_mp));
            helper.setText(R.id.tv_mp, item.getString("title"));
            helper.setText(R.id.tv_mp_des, item.getString("content"));
            // The button text depends on name: doorplate and mark get the apply label, other gets
            // the call label, and any other name keeps the layout's text. The same names select
            // the action in the child-click handler in initData.
            if ("doorplate".equals(item.getString("name")) || "mark".equals(item.getString("name"))) {
                helper.setText(R.id.tvDeal, "立即申请");
            } else if ("other".equals(item.getString("name"))) {
                helper.setText(R.id.tvDeal, "拨打电话");
            }
            // Taps on tvDeal go to the child-click listener, not to an item-click listener.
            helper.addOnClickListener(R.id.tvDeal);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.public_refresh_recyclerview;
    }

    @Override
    protected void initViews() {
        setTopTitle("物料申请");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration()); //每行的分隔线
        adapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initListeners() {
        // Ties the pull header's last-update time to this fragment.
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // Starts a refresh, which calls onRefreshBegin in the handler set in initData and so
        // performs the first load.
        mPtrClassicFrameLayout.autoRefresh();
    }

    private void loadList() {
        final String url = AppHelper.getApiUrl("/api/store/apply-list");
        HttpRequest request = new HttpRequest(this, url);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {

            // This override is empty and does not call super, so JSONCallBack's own start handling
            // does not run for this list request.
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
            }

            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                // Cached responses reuse onSuccess; the later network response replaces those rows
                // because onSuccess clears them first.
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject data = response.body();
                JSONArray array = data.getJSONArray("data");
                // A missing or empty data array empties the list so the empty view can take its
                // place.
                if (array == null || array.size() == 0) {
                    adapter.setNewData(null);
                    return;
                }
                // Rows are cleared and refilled in place, then redrawn once; for example, 2
                // elements give exactly 2 rows.
                adapter.getData().clear();
                for (int i = 0; i < array.size(); i++) {
                    adapter.getData().add(array.getJSONObject(i));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // On failure the list is emptied rather than left with stale rows.
                adapter.setNewData(null);
            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh state once the request is done, after either success or
                // error.
                mPtrClassicFrameLayout.refreshComplete();
            }
        });
        request.execute();
    }


    @Override
    protected void initData() {
        super.initData();

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's name picks the action; a name other than doorplate, mark or other does
                // nothing on tap.
                JSONObject item = MaterialApplyFragment.this.adapter.getItem(position);
                if ("doorplate".equals(item.getString("name"))) {
                    // No parameters are attached to this request; only the endpoint tells a
                    // doorplate request apart from a mark request.
                    String url = AppHelper.getApiUrl("/api/store/add-doorplate");
                    HttpRequest request = new HttpRequest(this, url);
                    request.setAutoLogin(true);
                    request.setCallback(new JSONCallBack() {

                        @Override
                        public void onSuccess(Response<JSONObject> response) {
                            // Success shows a one-button confirmation dialog whose button only
                            // dismisses it.
                            final NormalDialog dialog = new NormalDialog(getActivity());
                            dialog.title("申请门牌制作").btnNum(1).titleTextSize(18).btnText("确定").btnTextColor(getResources().getColor(R.color.blue_2b))
                                    .content("您的申请已经成功提交，点击申请进度查看申请详情").style(1);
                            dialog.setOnBtnClickL(new OnBtnClickL() {

                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }

                        @Override
                        public void onError(Response<JSONObject> response) {
                            // The dialog text is the "msg" field of the error body, or a general
                            // message when there is no body.
                            JSONObject object = response.body();
                            final NormalDialog dialog = new NormalDialog(getActivity());
                            dialog.title("申请门牌制作").titleTextSize(18).btnNum(1).btnTextColor(getResources().getColor(R.color.blue_2b)).btnText("确定")
                                    .content(object != null ? object.getString("msg") : "网络异常，请稍后重试").style(1);
                            dialog.setOnBtnClickL(new OnBtnClickL() {

                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }

                    });
                    request.execute();
                } else if ("mark".equals(item.getString("name"))) {
                    String url = AppHelper.getApiUrl("/api/store/add-mark");
                    HttpRequest request = new HttpRequest(this, url);
                    request.setAutoLogin(true);
                    request.setCallback(new JSONCallBack() {

                        // These start and finish overrides are empty and do not call super, so
                        // JSONCallBack's start and finish handling is skipped for this request.
                        @Override
                        public void onStart(Request<JSONObject, ? extends Request> request) {
                        }

                        @Override
                        public void onSuccess(Response<JSONObject> response) {
                            final NormalDialog dialog = new NormalDialog(getActivity());
                            dialog.title("申请LOGO制作").btnNum(1).titleTextSize(18).btnText("确定").btnTextColor(getResources().getColor(R.color.blue_2b))
                                    .content("您的申请已经成功提交，点击申请进度查看申请详情").style(1);
                            dialog.setOnBtnClickL(new OnBtnClickL() {

                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }

                        @Override
                        public void onError(Response<JSONObject> response) {
                            // This uses the same message fallback as the door-plate error path;
                            // only the dialog title differs.
                            JSONObject object = response.body();
                            final NormalDialog dialog = new NormalDialog(getActivity());
                            dialog.title("申请LOGO制作").titleTextSize(18).btnText("确定").btnNum(1).btnTextColor(getResources().getColor(R.color.blue_2b))
                                    .content(object != null ? object.getString("msg") : "网络异常，请稍后重试").style(1);
                            dialog.setOnBtnClickL(new OnBtnClickL() {

                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                    request.execute();
                } else if ("other".equals(item.getString("name"))) {
                    // A row named other dials the number in its phone field instead of sending a
                    // request.
                    AppHelper.dialPhone(getContextSafe(), item.getString("phone"));
                }

            }
        });
        // Registers the empty view for this adapter; the load callbacks rely on it when they empty
        // the list.
        bindEmptyView(adapter);
        // Each pull, and the autoRefresh in initListeners, reloads the list through loadList.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadList();
            }
        });
    }
}
