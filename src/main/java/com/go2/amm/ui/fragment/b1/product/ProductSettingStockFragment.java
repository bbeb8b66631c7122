/*
 * Lets the user enter a stock quantity for every colour and size of one product. initListeners
 * reads the product JSON and fills the header. It then builds one tab per colour, each mapped in
 * stockMap to a list of size rows that start at "0". The adapter shows the selected tab's list,
 * and editing a row writes into that row's TabEntity. Switching tabs stores copies of the shown
 * rows under the old tab index before loading the new tab's list, and the header's AddSubView sets
 * every size of every colour to one number.
 */
package com.go2.amm.ui.fragment.b1.product;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.ui.base.BaseFragment;
import com.go2.amm.ui.widgets.AddSubView;
import com.go2.amm.ui.widgets.SwitchButton;
import com.go2.amm.ui.widgets.decoration.divider.HorizontalDividerItemDecoration;
import com.go2.tool.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSettingStockFragment extends BaseFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * tabLayout and the header views below are not bound by Butter Knife; initViews looks them up
     * in the inflated header.
     */
    CommonTabLayout tabLayout;

    ImageView productImage;
    TextView nameView, colorView, sizeView, priceView;
    AddSubView addSubView;
    SwitchButton switchButton;

    /**
     * Each row shows a size title and an AddSubView whose changes are written back into the row's
     * TabEntity value as text.
     */
    BaseQuickAdapter<TabEntity, BaseViewHolder> stockAdapter = new BaseQuickAdapter<TabEntity, BaseViewHolder>(R.layout.item_product_setting_stock) {

        @Override
        protected void convert(BaseViewHolder helper, TabEntity item) {
            convertStock(helper, item);
        }

        protected void convertStock(BaseViewHolder helper, final TabEntity item) {
            helper.setText(R.id.tv_color, item.getTabTitle());

            final AddSubView addSubView = helper.getView(R.id.tvAddSub);
            // Rows start with the value "0", and the stored text is parsed back into the number
            // shown.
            addSubView.setCurrentNumber(Utils.tryParse(item.getValue()));
            // A listener is set on every bind because row views are reused; it captures this row's
            // item, so edits go to the entity currently displayed.
            addSubView.setNumberChangeListener(new AddSubView.NumberChangeListener() {
                @Override
                public void onNumberChanged(int num) {
                    item.setValue(String.valueOf(num));
                }
            });
        }
    };

    /**
     * tabEntities holds one tab per colour in split order, stockMap maps each tab index to that
     * colour's size rows, and selectedTab is the index whose rows the adapter currently shows.
     */
    ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    Map<Integer, List<TabEntity>> stockMap = new HashMap<>();
    int selectedTab;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_setting_stock;
    }

    @Override
    protected void initViews() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder
                (getContextSafe());
        builder
                .showLastDivider()
                .marginResId(R.dimen.dp_10)
                .size(0.8f)
                .colorResId(R.color.divider_color);

        mRecyclerView.addItemDecoration(builder.build());
        stockAdapter.bindToRecyclerView(mRecyclerView);


        // Inflated without a parent and added as the adapter header, so the product info scrolls
        // together with the size rows.
        View view = LayoutInflater.from(getContextSafe()).inflate(R.layout.header_product_setting_stock, null);
        productImage = (ImageView) view.findViewById(R.id.ivImage);
        nameView = (TextView) view.findViewById(R.id.tvName);
        colorView = (TextView) view.findViewById(R.id.tvColor);
        sizeView = (TextView) view.findViewById(R.id.tvSize);
        priceView = (TextView) view.findViewById(R.id.tvPrice);
        addSubView = (AddSubView) view.findViewById(R.id.addSubView);
        switchButton = (SwitchButton) view.findViewById(R.id.switchButton);
        tabLayout = (CommonTabLayout) view.findViewById(R.id.commonTab);
        stockAdapter.addHeaderView(view);
        // Keeps the header visible while the list is empty, such as before data loads or when the
        // product has no sizes.
        stockAdapter.setHeaderAndEmpty(true);
    }

    @Override
    protected void initData() {

        addSubView.setNumberChangeListener(new AddSubView.NumberChangeListener() {
            @Override
            public void onNumberChanged(int num) {
                // Example: with colours red and blue and sizes S and M, choosing 5 sets all four
                // entries to "5"; the current tab's list is then reloaded so the visible rows show
                // it.
                for (int i : stockMap.keySet()) {
                    for (TabEntity entity : stockMap.get(i)) {
                        entity.setValue(String.valueOf(num));
                    }
                }
                final List<TabEntity> list = stockMap.get(tabLayout.getCurrentTab());
                stockAdapter.setNewData(list);
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // The adapter's rows hold the edits made on the tab being left, so they are copied
                // into new TabEntity objects and stored under selectedTab before selectedTab moves
                // to position.
                List<TabEntity> datas = stockAdapter.getData();
                List<TabEntity> list = new ArrayList<>();
                for (TabEntity entity : datas) {
                    list.add(new TabEntity(entity.getTabTitle(), entity.getValue()));
                }
                stockMap.put(selectedTab, list);
                stockAdapter.setNewData(stockMap.get(position));
                selectedTab = position;
            }
        });
    }

    @Override
    protected void initListeners() {
        Bundle bundle = getArguments();
        String jsonString;
        // Empty arguments fall back to the extra of the same key on the hosting activity's intent.
        if (bundle.isEmpty()) {
            jsonString = getActivity().getIntent().getStringExtra("key_product_info");
        } else {
            jsonString = bundle.getString("key_product_info");
        }
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObject = JSON.parseObject(jsonString);
            GlideImageLoader.loadDrawable(getContextSafe(), jsonObject.getString("index_image"), productImage);
            priceView.setText(jsonObject.getString("price"));
            // The label joins brand and article number with "&".
            nameView.setText("货号：" + jsonObject.getString("brand") + "&" + jsonObject.getString("article_number"));

            String color = jsonObject.getString("color");
            List<String> sizes = new ArrayList<>();
            List<String> colors = new ArrayList<>();
            if (!TextUtils.isEmpty(color)) {
                StringBuffer colorBuffer = new StringBuffer();
                // Colours are separated by ";" while sizes below use ","; for example "red;blue"
                // gives the tabs red and blue and the label "颜色：red blue".
                String[] splits = color.split(";");
                for (String s : splits) {
                    colors.add(s);
                    colorBuffer.append(s).append(" ");
                }
                // Removes the trailing space left by the last append.
                colorBuffer.delete(colorBuffer.length() - 1, colorBuffer.length());
                colorView.setText("颜色：" + colorBuffer.toString());
            } else {
                colorView.setText("颜色：");
            }

            String size = jsonObject.getString("size");
            if (!TextUtils.isEmpty(size)) {
                String[] sizeArr = size.split(",");
                StringBuffer sizeBuffer = new StringBuffer();
                for (String s : sizeArr) {
                    sizes.add(s);
                    sizeBuffer.append(s).append(" ");
                }
                sizeBuffer.delete(sizeBuffer.length() - 1, sizeBuffer.length());
                sizeView.setText("尺码：" + sizeBuffer.toString());
            } else {
                sizeView.setText("尺码：");
            }

            // Each colour gets its own new list of size rows, so editing one colour does not touch
            // another; sizes "S,M" give rows S and M at "0" in every tab. With no colours, no tabs
            // or rows are created.
            if (!colors.isEmpty()) {
                for (int i = 0; i < colors.size(); i++) {
                    tabEntities.add(new TabEntity(colors.get(i)));
                    ArrayList<TabEntity> entities = new ArrayList<>();
                    for (String s : sizes) {
                        entities.add(new TabEntity(s, "0"));
                    }
                    stockMap.put(i, entities);
                }
                tabLayout.setTabData(tabEntities);
                // Tab 0 is shown first, matching the initial selectedTab of 0.
                stockAdapter.setNewData(stockMap.get(0));
                stockAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.tvConfirm})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tvConfirm:
                for (int i : stockMap.keySet()) {
                }
                break;
        }
    }
}
