/*
 * Lists source merchants for one parent category, sorted by the tab the user picks, with
 * pull-to-refresh and paging. The fragment arguments give the category id and whether rows start
 * expanded. The autoRefresh at the end of initListeners runs the first loadData(true). loadData
 * fetches one page and either replaces the list (refresh) or appends to it (load more), using
 * page, pageSize and total, which are not declared in this class. Each merchant row carries one
 * expandable child row. Boolean EventBus events expand or collapse all rows and set the default
 * for later pages.
 */
package com.go2.amm.ui.fragment.b1.merchant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.SourceMerchant;
import com.go2.amm.entity.SourceMerchantChild;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.adapter.SourceMerchantAdapter;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.http.callback.JSONCallBack;
import com.go2.ptr.PtrClassicFrameLayout;
import com.go2.ptr.PtrDefaultHandler;
import com.go2.ptr.PtrFrameLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SourceMerchantFragment extends BaseListFragment {
    @BindView(R.id.commonTab)
    CommonTabLayout commonTab;
    @BindView(R.id.mPtrClassicFrameLayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Sent as "cid" in every request, and read from the "key_parent_category_id" argument in
     * initData.
     */
    String parentCategoryId;
    /**
     * Sent as "sort". It stays null until a tab is selected.
     */
    String sortValue;
    ArrayList<CustomTabEntity> tabEntities;

    SourceMerchantAdapter merchantAdapter;
    /**
     * When true, the rows are expanded after each page is parsed. It is set from the
     * "key_is_expand" argument and later by setExpandAll events.
     */
    boolean expandOnLoad;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_source_merchant_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so setExpandAll receives events while the
        // fragment exists.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initViews() {
        // The same list is kept in tabEntities so that onTabSelect can map a tab position back to
        // its TabEntity and sort value.
        tabEntities = TabDataProvider.getStatisticsSortTabs();
        commonTab.setTabData(tabEntities);

        merchantAdapter = new SourceMerchantAdapter(null);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        merchantAdapter.bindToRecyclerView(mRecyclerView);
    }


    @Override
    protected void initData() {
        Bundle args = getArguments();
        // getArguments must return a bundle here. A missing "key_is_expand" reads as false, and a
        // missing category id leaves cid null.
        parentCategoryId = args.getString("key_parent_category_id");
        expandOnLoad = args.getBoolean("key_is_expand");
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        commonTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab stores its sort value and reloads page one through the refresh
                // handler. Reselecting the current tab does nothing.
                sortValue = ((TabEntity) tabEntities.get(position)).getValue();
                mPtrClassicFrameLayout.autoRefresh();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });


        merchantAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final SourceMerchant item = (SourceMerchant) merchantAdapter.getItem(position);
                if (view.getId() == R.id.ivCall) {
                    List<String> phoneList = item.getPhoneList();
                    // A null or empty phone list shows a toast and returns before any dial
                    // attempt.
                    if (phoneList == null || phoneList.isEmpty()) {
                        App.showToast("无联系方式");
                        return;
                    }
                    final String[] phoneArray = (String[]) phoneList.toArray(new String[phoneList.size()]);
                    // Two or more numbers open an action sheet without a title so the user can
                    // pick one. A single number is dialed straight away.
                    if (phoneArray.length > 1) {
                        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), phoneArray, null);
                        dialog.isTitleShow(false);
                        dialog.setOnOperItemClickL(new OnOperItemClickL() {
                            @Override
                            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                                dialog.dismiss();
                                // position indexes phoneArray directly, because the sheet was
                                // built from that same array.
                                AppHelper.dialPhone(getContextSafe(), phoneArray[position]);
                            }
                        });
                        dialog.show();
                    } else {
                        String phone = phoneArray[0];
                        AppHelper.dialPhone(getContextSafe(), phone);
                    }
                } else if (view.getId() == R.id.ivService) {
                    AppHelper.startChat(activity, item.getUserId(), item.getTitle());
                } else if (view.getId() == R.id.ivQQ) {
                    AppHelper.openQqChat(item.getQq());
                } else if (view.getId() == R.id.ivWangWang) {

                }

                // This test is separate from the if-else chain above. A tap on the avatar or the
                // name row opens the merchant's home page whatever the other checks did.
                if (view.getId() == R.id.ivHead || view.getId() == R.id.llName) {
                    AppHelper.openMerchantHome(getContextSafe(), item.getUserId());
                }
            }
        });

        merchantAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap toggles a row between expanded and collapsed. Only SourceMerchant rows
                // respond, so a tap on any other row does nothing.
                MultiItemEntity entity = (MultiItemEntity) merchantAdapter.getItem(position);
                if (entity instanceof SourceMerchant) {
                    boolean isExpanded = ((SourceMerchant) entity).isExpanded();
                    if (isExpanded) {
                        merchantAdapter.collapse(position, true);
                    } else {
                        merchantAdapter.expand(position, true);
                    }
                }
            }
        });

        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });

        merchantAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Checked before any request is made. Once the loaded merchant count reaches the
                // total from the last response, paging ends without a network call.
                if (countMerchants() >= total) {
                    merchantAdapter.loadMoreEnd(false);
                } else {
                    loadData(false);
                }
            }
        }, mRecyclerView);


        bindEmptyView(merchantAdapter);
        // The first page is loaded through the refresh handler, that is loadData(true), rather
        // than by a direct call; autoRefresh calls it at once, so the handler is set first.
        mPtrClassicFrameLayout.autoRefresh();
    }

    /**
     * For example, with pageSize 20 and total 45, a refresh sets page to 1 and loads 20. Load more
     * then asks for page 2 (40 merchants, loadMoreComplete) and page 3 (45 merchants,
     * loadMoreEnd).
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }

        String url = AppHelper.getNoLoginUrl("/api/supplier/list");
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("cid", parentCategoryId);
        params.put("sort", sortValue);

        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(false);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                // Cached responses are used only for a refresh, by passing them through onSuccess.
                // During load more they are ignored, so a cached page is never appended.
                if (refresh) {
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject body = response.body();
                JSONObject data = body.getJSONObject("data");
                if (refresh) {
                    if (data == null) {
                        // A missing data object clears the list, just as an empty supplier list
                        // does below, and total keeps its previous value.
                        merchantAdapter.setNewData(null);
                    } else {
                        JSONArray list = data.getJSONArray("suppliers");
                        if (list == null || list.size() == 0) {
                            merchantAdapter.setNewData(null);
                        } else {
                            total = data.getIntValue("total");
                            // The adapter's own list is cleared and refilled in place, then passed
                            // back to setNewData so the adapter shows the new contents.
                            merchantAdapter.getData().clear();
                            for (int i = 0; i < list.size(); i++) {
                                JSONObject jsonObject = list.getJSONObject(i);
                                final SourceMerchant entity = JSON.parseObject(jsonObject.toJSONString(), SourceMerchant.class);
                                // Each merchant gets exactly one child row, parsed from the same
                                // JSON object as its parent.
                                entity.addSubItem(JSON.parseObject(jsonObject.toJSONString(), SourceMerchantChild.class));
                                merchantAdapter.getData().add(entity);
                            }

                            // expandOnLoad decides whether newly loaded merchants open with their
                            // child rows shown.
                            if (expandOnLoad) {
                                merchantAdapter.expandAll();
                            }

                            merchantAdapter.setNewData(merchantAdapter.getData());
                            // Turns off load more when the first page does not fill the list.
                            merchantAdapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {
                    if (data == null) {
                        merchantAdapter.loadMoreFail();
                        // page was raised before the request. Stepping it back makes the next load
                        // more ask for the same page again.
                        page--;
                    } else {
                        JSONArray list = data.getJSONArray("suppliers");
                        if (list == null || list.size() == 0) {
                            merchantAdapter.loadMoreFail();
                            page--;
                        } else {
                            // total is read again from every page, so the end check below uses the
                            // latest count from the server.
                            total = data.getIntValue("total");
                            for (int i = 0; i < list.size(); i++) {
                                JSONObject jsonObject = list.getJSONObject(i);
                                final SourceMerchant entity = JSON.parseObject(jsonObject.toJSONString(), SourceMerchant.class);
                                entity.addSubItem(JSON.parseObject(jsonObject.toJSONString(), SourceMerchantChild.class));
                                merchantAdapter.getData().add(entity);
                            }

                            if (expandOnLoad) {
                                // expandAll opens every merchant in the list, including ones on
                                // earlier pages that were collapsed by hand.
                                merchantAdapter.expandAll();
                            }

                            merchantAdapter.notifyDataSetChanged();

                            // Compares the number of loaded merchants with the server total to
                            // decide whether more pages remain.
                            if (countMerchants() >= total) {
                                merchantAdapter.loadMoreEnd(false);
                            } else {
                                merchantAdapter.loadMoreComplete();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // A failed refresh empties the list. A failed load more reports the failure and
                // rolls back the page, the same as an empty response.
                if (refresh) {
                    merchantAdapter.setNewData(null);
                } else {
                    merchantAdapter.loadMoreFail();
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Only the refresh path starts the pull-to-refresh header, so only that path needs
                // refreshComplete. It runs after success and after error alike.
                if (refresh) {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
        request.execute();
    }


    /**
     * Counts only SourceMerchant entries, because expanded child rows sit in the same adapter data
     * list. For example, 20 merchants that are all expanded give 40 entries but a count of 20.
     */
    private int countMerchants() {
        int count = 0;
        for (Object item : merchantAdapter.getData()) {
            if (item instanceof SourceMerchant) {
                count++;
            }
        }
        return count;
    }

    /**
     * Runs on the main thread for each posted Boolean. The value also becomes expandOnLoad, so
     * pages loaded later follow the same state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setExpandAll(Boolean expand) {
        expandOnLoad = expand;
        if (expand) {
            merchantAdapter.expandAll();
            merchantAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < merchantAdapter.getData().size(); i++) {
                merchantAdapter.collapse(i);
            }
            merchantAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass tears the fragment down, balancing the register call
        // in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
