/*
 * Shows the categories as a three-column grid with an extra "all" entry first. The user picks one
 * entry, and the pick is broadcast over EventBus. initViews builds the adapter and starts the
 * load, and the load callback fills the list and sets the default selection. initListeners moves
 * the selection on child clicks, and onClick either posts the selection or resets it. The
 * adapter's selected category is the only state these steps share.
 */
package com.go2.amm.ui.fragment.b1.category;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.go2.amm.R;
import com.go2.amm.api.ResaleApi;
import com.go2.amm.entity.Category;
import com.go2.amm.event.EventObject;
import com.go2.amm.ui.adapter.catetory.CategoryAdapter;
import com.go2.amm.ui.base.BaseFragment;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 全品类
 */
public class CategoryAllFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_category_all;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    CategoryAdapter categoryAdapter;

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContextSafe(), 3));
        categoryAdapter = new CategoryAdapter();
        categoryAdapter.bindToRecyclerView(mRecyclerView);

        // The result arrives asynchronously, so the adapter holds no items until this callback
        // succeeds; a failed load leaves the grid empty.
        new ResaleApi().loadCategories(this, new HttpCallBack() {
            @Override
            public void onResult(Result result) {
                if (result.getCode() == Result.ResultCode.SUCCESS) {

                    // Clearing first means a repeated successful load cannot stack a second "all"
                    // entry and duplicate categories.
                    categoryAdapter.getData().clear();
                    // The synthetic entry has id "all" and lists itself as its only child, so the
                    // adapter can treat it like any other category. It becomes the default
                    // selection and always sits at position 0, which reset relies on.
                    Category category = new Category();
                    category.setId("all");
                    category.setName("全部");
                    List<Category> childs = new ArrayList<>();
                    childs.add(category);
                    category.setChilds(childs);
                    categoryAdapter.setSelectedCategory(category);
                    categoryAdapter.getData().add(category);

                    categoryAdapter.getData().addAll((List<Category>) result.getData());
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        // A child click selects that row's category. Notifying the whole data set rebinds every
        // row, so both the old and the new selection are redrawn.
        categoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Category category = (Category) categoryAdapter.getItem(position);


                categoryAdapter.setSelectedCategory(category);
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.tvConfirm, R.id.tvReset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvConfirm:
                // Confirm sends the adapter's current selection, tagged "tag_select_category", to
                // the registered EventBus subscribers. The fragment does nothing else with it.
                EventBus.getDefault().post(new EventObject("tag_select_category").setObject(categoryAdapter.
                        getSelectedCategory()));
                break;

            case R.id.tvReset:
                // Reset goes back to position 0, the synthetic "all" entry that the load callback
                // inserted.
                categoryAdapter.setSelectedCategory((Category) categoryAdapter.getItem(0));
                categoryAdapter.notifyDataSetChanged();
                break;
        }
    }
}
