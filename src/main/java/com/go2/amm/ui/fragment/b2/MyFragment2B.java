/*
 * Builds a seller account screen: a scrolling two-column grid of recommended products topped by a
 * header holding the avatar, balance, message marquee, seven per-platform publish counts, a
 * four-column shortcut menu and several shortcut rows. initViews inflates the header and creates
 * the count cells, initData attaches the click, refresh and load-more listeners, and initListeners
 * fills the header from the UserSession user info and starts the first product load. initListeners
 * writes into cells that initViews creates, so initViews must run first. loadProducts pages
 * through the recommend endpoint, and all paging state lives in the inherited page, pageSize and
 * total fields.
 */
package com.go2.amm.ui.fragment.b2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.MessageData;
import com.go2.amm.entity.PublishData;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.SpanUtils;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b2.BindingShopActivity;
import com.go2.amm.ui.activity.b2.ChooseProductActivity;
import com.go2.amm.ui.activity.b2.ContactListActivity;
import com.go2.amm.ui.activity.b2.DownProductListActivity;
import com.go2.amm.ui.activity.b2.FollowProductActivity;
import com.go2.amm.ui.activity.b2.MySupplierActivity;
import com.go2.amm.ui.activity.b2.NecessaryToolsActivity;
import com.go2.amm.ui.activity.b2.PublishProductListActivity;
import com.go2.amm.ui.activity.b2.SettingActivity2B;
import com.go2.amm.ui.activity.b2.askprice.AskPriceListActivity;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.widgets.app.PriceTextView;
import com.go2.amm.ui.widgets.app.ProductNumbTextView;
import com.go2.amm.ui.widgets.app.TagFlowLayout;
import com.go2.amm.ui.widgets.decoration.GridOffsetsItemDecoration;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.Utils;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * Also acts as the click listener for the header rows and count cells, so every click on this
 * screen goes through onClick.
 */
public class MyFragment2B extends BaseListFragment implements View.OnClickListener {

    @BindView(R.id.ivHead) ImageView ivHead;
    @BindView(R.id.mRefreshLayout) RefreshLayout mRefreshLayout;
    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.tvAccountPrice) TextView tvAccountPrice;
    @BindView(R.id.tvMarquee) TextView tvMarquee;

    /**
     * Lives inside the inflated header, not in the fragment layout, so ButterKnife cannot bind it
     * and initViews looks it up by hand.
     */
    RecyclerView menuRecyclerView;
    /**
     * The seven count cells are built in code with no view ID, so onClick tells them apart by
     * comparing references rather than by switching on getId().
     */
    TextView taobaoCountView;
    TextView aliCountView;
    TextView jdCountView;
    TextView vdianCountView;
    TextView weixinCountView;
    TextView weixinSnsCountView;
    TextView mogujieCountView;

    /**
     * Menu cells show the title and selected icon of each TabEntity; initData decides what a tap
     * does by comparing the title text with string resources.
     */
    BaseQuickAdapter<TabEntity,BaseViewHolder> menuAdapter = new BaseQuickAdapter<TabEntity, BaseViewHolder>(R.layout.item_menu_options) {
        @Override
        protected void convert(BaseViewHolder helper, TabEntity item) {
            convertMenu(helper,item);
        }

        protected void convertMenu(BaseViewHolder helper, TabEntity item){
            helper.setText(R.id.tvTitle,item.getTabTitle());
            helper.setImageResource(R.id.iv_icon,item.getTabSelectedIcon());
        }
    };

    /**
     * Each row is a fastjson object from the recommend response, shown as it arrived, plus one
     * local flag (custom_attr_more_visible) that this fragment adds to remember whether the row's
     * extra panel is open.
     */
    BaseQuickAdapter<JSONObject, BaseViewHolder> productAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_product_grid){
        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            convertProduct(helper, item);
        }

        protected void convertProduct(BaseViewHolder helper, JSONObject item){
            GlideImageLoader.loadDrawable(getContextSafe(), item.getString("indexImage"), (ImageView) helper.getView(R.id.ivImage));
            // For example, supplierName "A" and articleNumber "B12" are shown as "A&B12".
            helper.setText(R.id.tvName, String.format("%s&%s", item.getString("supplierName"), item.getString("articleNumber")));

            ProductNumbTextView tvNumber = helper.getView(R.id.tvNumber);
            tvNumber.setCountText(item.getIntValue("downloadCount"),item.getIntValue("publishCount"),item.getIntValue("sales"),item.getString("isHideStats"));

            PriceTextView tvPrice = helper.getView(R.id.tvPrice);
            tvPrice.setPrice(item.getDoubleValue("price"));

            TagFlowLayout flTags = helper.getView(R.id.flTags);
            flTags.setTags(item.getJSONArray("tags"));

            // These registrations send taps on the three child views to the
            // OnItemChildClickListener set in initData instead of the whole-row click.
            helper.addOnClickListener(R.id.ivMore);
            helper.addOnClickListener(R.id.tvAddSelect);
            helper.addOnClickListener(R.id.tvFollow);

            // Recycled holders are rebound from the JSON flag, so an open panel stays open after
            // scrolling; setGone with true makes llMore visible and false hides it.
            if(item.getBooleanValue("custom_attr_more_visible")) {
                helper.setGone(R.id.llMore, true);
            } else {
                helper.setGone(R.id.llMore, false);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_2b;
    }

    @Override
    protected void initViews() {
        // Inflated without a parent because the adapter attaches it as a header view, so the
        // header scrolls together with the product grid.
        View headerView = LayoutInflater.from(getContextSafe()).inflate(R.layout.header_my_2b,null);
        menuRecyclerView = headerView.findViewById(R.id.menuRecyclerView);

        View rlBindShop = headerView.findViewById(R.id.rlBindShop);
        View rlContact = headerView.findViewById(R.id.rlContact);
        View rlLogistics = headerView.findViewById(R.id.rlLogistics);
        View rlTaobaoTool = headerView.findViewById(R.id.rlTaobaoTool);
        View rlTools = headerView.findViewById(R.id.rlTools);
        View rlService = headerView.findViewById(R.id.rlService);
        LinearLayout llRecordsLayout = headerView.findViewById(R.id.llRecords);
        addStatsViews(llRecordsLayout);

        rlBindShop.setOnClickListener(this);
        rlContact.setOnClickListener(this);
        rlLogistics.setOnClickListener(this);
        rlTaobaoTool.setOnClickListener(this);
        rlTools.setOnClickListener(this);
        rlService.setOnClickListener(this);

        productAdapter.addHeaderView(headerView);
        // Keeps the header visible when setNewData(null) swaps in the empty view after an empty or
        // failed refresh.
        productAdapter.setHeaderAndEmpty(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContextSafe(), 2));
        GridOffsetsItemDecoration gridDecoration = AppHelper.createMediumGridDecoration();
        // Offsets are applied only between cells, not along the outer edges or after the last row.
        gridDecoration.setOffsetEdge(false);
        gridDecoration.setOffsetLast(false);
        mRecyclerView.addItemDecoration(gridDecoration);
        productAdapter.bindToRecyclerView(mRecyclerView);

        // The menu grid is a nested four-column RecyclerView inside the header; it gets its data
        // before it is bound to its view.
        ArrayList<TabEntity> menuEntities = TabDataProvider.get2bMenuItems();
        menuAdapter.setNewData(menuEntities);
        menuRecyclerView.addItemDecoration(AppHelper.createSmallGridDecoration());
        menuRecyclerView.setLayoutManager(new GridLayoutManager(getContextSafe(), 4));
        menuAdapter.bindToRecyclerView(menuRecyclerView);
    }

    private void addStatsViews(LinearLayout llRecordsLayout){
        // Each cell is 1/5.5 of the screen width, so on a 1080 px wide screen a cell is about 196
        // px and the row of seven cells plus six dividers is wider than the screen.
        float viewWidth = Utils.getScreenPix(activity).widthPixels / 5.5f;
        taobaoCountView = createStatView(viewWidth);
        taobaoCountView.setOnClickListener(this);
        llRecordsLayout.addView(taobaoCountView);
        llRecordsLayout.addView(createDividerView());
        aliCountView = createStatView(viewWidth);
        aliCountView.setOnClickListener(this);
        llRecordsLayout.addView(aliCountView);
        llRecordsLayout.addView(createDividerView());
        jdCountView = createStatView(viewWidth);
        jdCountView.setOnClickListener(this);
        llRecordsLayout.addView(jdCountView);
        llRecordsLayout.addView(createDividerView());
        vdianCountView = createStatView(viewWidth);
        vdianCountView.setOnClickListener(this);
        llRecordsLayout.addView(vdianCountView);
        llRecordsLayout.addView(createDividerView());
        weixinCountView = createStatView(viewWidth);
        weixinCountView.setOnClickListener(this);
        llRecordsLayout.addView(weixinCountView);
        llRecordsLayout.addView(createDividerView());
        weixinSnsCountView = createStatView(viewWidth);
        weixinSnsCountView.setOnClickListener(this);
        llRecordsLayout.addView(weixinSnsCountView);
        llRecordsLayout.addView(createDividerView());
        mogujieCountView = createStatView(viewWidth);
        mogujieCountView.setOnClickListener(this);
        llRecordsLayout.addView(mogujieCountView);
    }

    /**
     * The argument is used as a width in pixels, not as a layout weight, and the cell fills the
     * row's height.
     */
    private TextView createStatView(float weight){
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new LinearLayout.LayoutParams((int) weight, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.supporting_txt_color));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private View createDividerView(){
        View dividerView = new View(activity);
        dividerView.setBackgroundColor(getResources().getColor(R.color.divider_color));
        // A 0.8 dp wide line the height of the row, placed between neighbouring count cells.
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(Utils.dipToPx(activity,0.8f), ViewGroup.LayoutParams.MATCH_PARENT));
        return dividerView;
    }

    @Override
    protected void initData() {
        // Taps are matched by title text, so a title that equals none of the compared strings does
        // nothing.
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TabEntity tabEntity = (TabEntity) adapter.getItem(position);
                String tabName = tabEntity.getTabTitle();
                if(getStringSafe(R.string.fun_2b_follow).equals(tabName)){
                    openActivity(FollowProductActivity.class);
                } else if(getStringSafe(R.string.fun_2b_down).equals(tabName)){
                    openActivity(DownProductListActivity.class);
                } else if(getStringSafe(R.string.fun_2b_publish).equals(tabName)){
                    openActivity(PublishProductListActivity.class);
                } else if(getStringSafe(R.string.fun_2b_kehu).equals(tabName)){
                    AppHelper.startCustomerServiceChat(activity);
                } else if(getStringSafe(R.string.fun_2b_merchant).equals(tabName)){
                    openActivity(MySupplierActivity.class);
                } else if(getStringSafe(R.string.fun_2b_ask_price).equals(tabName)){
                    openActivity(AskPriceListActivity.class);
                } else if(getStringSafe(R.string.fun_2b_shopcart).equals(tabName)){
                    openActivity(ChooseProductActivity.class);
                } else if(getStringSafe(R.string.fun_2b_ems).equals(tabName)){

                } else if(getStringSafe(R.string.fun_2b_transfer).equals(tabName)){

                } else if(getStringSafe(R.string.fun_2b_xuyuan).equals(tabName)){
                    AppHelper.openWebPage(activity, "http://wishes.example");
                }
            }
        });

        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position passed here does not count the header view, so getItem returns the
                // tapped product directly.
                JSONObject json = productAdapter.getItem(position);
                AppHelper.openProductDetail(getContextSafe(),json.getString("id"));
            }
        });

        productAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The id field of this product is the key used by both server calls below.
                JSONObject json = productAdapter.getItem(position);
                switch (view.getId()){
                    case R.id.ivMore:
                        // getViewByPosition counts the header rows, so the index is shifted; with
                        // one header view, product 0 sits at adapter position 1.
                        int pos = position + productAdapter.getHeaderLayoutCount();
                        View viewTarget = productAdapter.getViewByPosition(pos,R.id.llMore);
                        if(viewTarget.getVisibility() == View.VISIBLE){
                            viewTarget.setVisibility(View.GONE);
                            // The visibility is toggled directly and written to the JSON row, so
                            // convertProduct restores the same state when the row is bound again.
                            json.put("custom_attr_more_visible",false);
                        } else {
                            viewTarget.setVisibility(View.VISIBLE);
                            json.put("custom_attr_more_visible",true);
                        }
                        break;
                    case R.id.tvAddSelect:
                        SellerApi sellerApi2 = new SellerApi(getContextSafe());
                        // The result is not inspected; the callback only shows a progress
                        // indicator at the start and hides it when a result arrives.
                        sellerApi2.addToPurchaseOrder(json.getString("id"), new HttpCallBack() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                showProgress();
                            }

                            @Override
                            public void onResult(Result result) {
                                hideProgress();
                            }
                        });
                        break;
                    case R.id.tvFollow:
                        SellerApi sellerApi = new SellerApi(getContextSafe());
                        sellerApi.collectProduct(json.getString("id"), new HttpCallBack() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                showProgress();
                            }

                            @Override
                            public void onResult(Result result) {
                                hideProgress();
                            }
                        });
                        break;
                }
            }
        });

        // Pull-to-refresh reloads from page 1 and replaces the list.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadProducts(true);
            }
        });

        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Stops paging once the loaded count reaches the server's total; for example, with
                // total 25 and 20 rows loaded, page 2 is requested, and after it returns 5 more
                // rows the next request ends loading.
                if(productAdapter.getData().size() >= total) {
                    productAdapter.loadMoreEnd(false);
                } else {
                    loadProducts(false);
                }
            }
        },mRecyclerView);
    }

    @Override
    protected void initListeners() {
        // Fills the header from the cached session user; the count cells written below are created
        // in initViews, so this must run after it.
        UserInfoBean userInfoBean = UserSession.getInstance().getUserInfo();

        TextDrawable.IShapeBuilder imgBuilder = TextDrawable.builder().beginConfig()
                .fontSize(Utils.spToPx(getContextSafe(),20)).useFont(Typeface.DEFAULT_BOLD).textColor(Color.WHITE).endConfig();
        // The avatar is a round drawable showing the first character of the nickname; with an
        // empty nickname the image view keeps whatever it had.
        if(!TextUtils.isEmpty(userInfoBean.getNickName())){
            // The color comes from a fixed key of 0, so every user gets the same avatar color.
            int drawColor = ColorGenerator.MATERIAL.getColor(0);
            ivHead.setImageDrawable(imgBuilder.buildRound(userInfoBean.getNickName().substring(0,1),drawColor));
        }

        // The balance string is parsed with 0f as the fallback and formatted with two decimals
        // behind a currency sign.
        tvAccountPrice.setText(String.format("￥%s",Utils.saveDecimals(2,Utils.tryParse(userInfoBean.getBalance(), 0f))));

        PublishData publishData = userInfoBean.getPublishData();
        // Each cell shows its count in the emphasis color on the first line and the platform label
        // on the second.
        taobaoCountView.setText(new SpanUtils()
                .append(String.valueOf(publishData.getTaobao())).setForegroundColor(getResources().getColor(R.color.importance_txt_color)).appendLine()
                .append("淘宝")
                .create());
        aliCountView.setText(new SpanUtils()
                .append(String.valueOf(publishData.getAli())).setForegroundColor(getResources().getColor(R.color.importance_txt_color)).appendLine()
                .append("1688")
                .create());
        jdCountView.setText(new SpanUtils()
                .append(String.valueOf(publishData.getJd())).setForegroundColor(getResources().getColor(R.color.importance_txt_color)).appendLine()
                .append("京东")
                .create());
        weixinCountView.setText(new SpanUtils()
                .append(String.valueOf(publishData.getWeixin())).setForegroundColor(getResources().getColor(R.color.importance_txt_color)).appendLine()
                .append("微信")
                .create());
        weixinSnsCountView.setText(new SpanUtils()
                .append(String.valueOf(publishData.getWeixin_sns())).setForegroundColor(getResources().getColor(R.color.importance_txt_color)).appendLine()
                .append("朋友圈")
                .create());
        vdianCountView.setText(new SpanUtils()
                .append(String.valueOf(publishData.getVdian())).setForegroundColor(getResources().getColor(R.color.importance_txt_color)).appendLine()
                .append("微店")
                .create());
        mogujieCountView.setText(new SpanUtils()
                .append(String.valueOf(publishData.getMogujie())).setForegroundColor(getResources().getColor(R.color.importance_txt_color)).appendLine()
                .append("蘑菇街")
                .create());

        // Message contents are joined into one marquee line with eight spaces between them; with
        // no messages the marquee is hidden instead.
        if(!userInfoBean.getMessageList().isEmpty()){
            StringBuffer stringBuffer = new StringBuffer();
            for(MessageData messageData : userInfoBean.getMessageList()){
                stringBuffer.append(messageData.getContent()).append("        ");
            }
            tvMarquee.setText(stringBuffer.toString());
        } else {
            tvMarquee.setVisibility(View.GONE);
        }
        // The first product page is requested only once the header is filled.
        loadProducts(true);
    }

    /**
     * ButterKnife binds ivChat and tvSetting to this method, while initViews registers the header
     * rows and count cells by hand; the switch handles ID-bearing views and the chain below
     * handles count cells.
     */
    @OnClick({R.id.ivChat,R.id.tvSetting})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rlContact://联系签约达人
                openActivity(ContactListActivity.class);
                break;
            case R.id.rlTaobaoTool://淘宝插件
                AppHelper.openWebPage(activity, "https://fuwu.taobao.com/ser/detail.html?service_code=ts-18774&qq-pf-to=pcqq.c2c");
                break;
            case R.id.rlBindShop://绑定店铺
                openActivity(BindingShopActivity.class);
                break;
            case R.id.rlTools://常用工具
                openActivity(NecessaryToolsActivity.class);
                break;
            case R.id.rlService:
                AppHelper.startCustomerServiceChat(activity);
                break;
            case R.id.tvSetting:
                openActivity(SettingActivity2B.class);
                break;
            case R.id.ivChat:
                AppHelper.openConversationList(activity);
                break;
        }

        // Each count cell opens the published-product list filtered to one platform.
        if(view == taobaoCountView) {
            // The filter is a JSON object mapping one platform key to a one-element array,
            // serialized under key_platform; this cell sends {"taobao":[""]}.
            JSONObject json = new JSONObject();
            com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
            jsonArray.add("");
            json.put("taobao", jsonArray);
            Bundle bundle = new Bundle();
            bundle.putString("key_platform", json.toJSONString());
            openActivityWithExtras(PublishProductListActivity.class, bundle);
        } else if(view == aliCountView){
            JSONObject json = new JSONObject();
            com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
            jsonArray.add("");
            json.put("ali", jsonArray);
            Bundle bundle = new Bundle();
            bundle.putString("key_platform", json.toJSONString());
            openActivityWithExtras(PublishProductListActivity.class, bundle);
        } else if(view == jdCountView){
            JSONObject json = new JSONObject();
            com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
            jsonArray.add("");
            json.put("jd", jsonArray);
            Bundle bundle = new Bundle();
            bundle.putString("key_platform", json.toJSONString());
            openActivityWithExtras(PublishProductListActivity.class, bundle);
        } else if(view == weixinCountView){
            JSONObject json = new JSONObject();
            com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
            jsonArray.add("");
            json.put("weixin", jsonArray);
            Bundle bundle = new Bundle();
            bundle.putString("key_platform", json.toJSONString());
            openActivityWithExtras(PublishProductListActivity.class, bundle);
        } else if(view == weixinSnsCountView){
            JSONObject json = new JSONObject();
            com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
            jsonArray.add("");
            json.put("weixin_sns", jsonArray);
            Bundle bundle = new Bundle();
            bundle.putString("key_platform", json.toJSONString());
            openActivityWithExtras(PublishProductListActivity.class, bundle);
        } else if(view == vdianCountView){
            JSONObject json = new JSONObject();
            com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
            jsonArray.add("");
            json.put("vdian", jsonArray);
            Bundle bundle = new Bundle();
            bundle.putString("key_platform", json.toJSONString());
            openActivityWithExtras(PublishProductListActivity.class, bundle);
        } else if(view == mogujieCountView){
            JSONObject json = new JSONObject();
            com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
            jsonArray.add("");
            json.put("mogujie", jsonArray);
            Bundle bundle = new Bundle();
            bundle.putString("key_platform", json.toJSONString());
            openActivityWithExtras(PublishProductListActivity.class, bundle);
        }
    }

    /**
     * Page numbers start at 1; refresh resets to 1 and load-more advances by one before the
     * request, so a failed load-more must step back.
     */
    private void loadProducts(final boolean refresh){
        if(refresh){
            page = 1;
        } else {
            page += 1;
        }

        String apiUrl = AppHelper.getApiUrl("/api/base/recommend");
        HttpParams params = new HttpParams();
        params.put("page",page);
        params.put("pageSize",pageSize);
        HttpRequest request = new HttpRequest(this,apiUrl,params);
        request.setAutoLogin(false);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
                if(refresh){//如果是刷新不是加载更多
                    onSuccess(response);
                }
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // A missing data object or empty products array is treated as no results on
                // refresh and as a failure on load-more.
                JSONObject data = response.body().getJSONObject("data");
                if(refresh) {//下拉刷新
                    if(data == null) {
                        // setNewData(null) empties the list and, because of setHeaderAndEmpty,
                        // shows the empty view under the header.
                        productAdapter.setNewData(null);
                    } else {
                        JSONArray products = data.getJSONArray("products");
                        if(products == null || products.size() == 0) {
                            productAdapter.setNewData(null);
                        } else {
                            // total is taken from the response every time, so later pages can move
                            // the stopping point.
                            total = data.getIntValue("count");
                            // The existing list is cleared and refilled in place, then a single
                            // notifyDataSetChanged redraws it.
                            productAdapter.getData().clear();
                            for(int i = 0; i < products.size(); i++){
                                productAdapter.getData().add(products.getJSONObject(i));
                            }
                            productAdapter.notifyDataSetChanged();
                            // If the first page does not fill the screen, load-more is switched
                            // off so it does not fire straight away.
                            productAdapter.disableLoadMoreIfNotFullPage();
                        }
                    }
                } else {//加载更多
                    if(data == null) {
                        productAdapter.loadMoreFail();
                        // Undoes the increment from the start of loadProducts so the retry asks
                        // for the same page; for example, a failed request for page 3 leaves page
                        // at 2.
                        page -= 1;
                    } else {
                        JSONArray products = data.getJSONArray("products");
                        if(products == null || products.size() == 0) {
                            productAdapter.loadMoreFail();
                            page -= 1;
                        } else {
                            total = data.getIntValue("count");
                            for(int i = 0; i < products.size(); i++){
                                productAdapter.addData(products.getJSONObject(i));
                            }
                            // When the loaded count reaches total, the load-more footer switches
                            // to its end state; otherwise it resets so the next scroll can ask
                            // again.
                            if(productAdapter.getData().size() >= total) {
                                productAdapter.loadMoreEnd(false);
                            } else {
                                productAdapter.loadMoreComplete();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                // Error handling matches the empty-data case: a refresh empties the list, and a
                // load-more marks the footer failed and steps page back.
                if(refresh) {
                    productAdapter.setNewData(null);
                } else {
                    productAdapter.loadMoreFail();
                    page -= 1;
                }
            }

            @Override
            public void onFinish() {
                // The refresh header is closed here, once the request finishes; load-more requests
                // leave it alone.
                if(refresh) {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        request.execute();
    }

}
