/*
 * Lets the user drill down a category tree to a leaf and returns that leaf to the calling activity
 * as its result. The lower list shows the children of the current level, and the horizontal bar
 * above it holds the path of categories opened so far. Tapping a bar entry trims the path back to
 * that entry. initData loads the top level and keeps a copy in allCategories for returning to the
 * root. navigateBack, shared by the toolbar home button and the back key, pops one level at a
 * time, and a null currentCategory marks the top level.
 */
package com.go2.amm.ui.fragment.b1.category;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.go2.amm.R;
import com.go2.amm.api.ResaleApi;
import com.go2.amm.entity.Category;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.adapter.catetory.CategoryBarAdapter;
import com.go2.amm.ui.adapter.catetory.CategoryListAdapter;
import com.go2.amm.ui.base.BaseFragment;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类信息
 */
public class CategoryListFragment extends BaseFragment {

    @BindView(R.id.rcyBar)
    RecyclerView rcyBar;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.llBar)
    LinearLayout llBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_list;
    }

    CategoryBarAdapter barAdapter;
    CategoryListAdapter listAdapter;

    @Override
    protected void initViews() {
        setTopTitle("分类信息");
        // The bar starts hidden because the path is empty at the top level; it appears on the
        // first drill-down.
        llBar.setVisibility(View.GONE);
        rcyBar.setLayoutManager(new LinearLayoutManager(getContextSafe(),
                LinearLayout.HORIZONTAL, false));
        barAdapter = new CategoryBarAdapter();
        barAdapter.bindToRecyclerView(rcyBar);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        mRecyclerView.addItemDecoration(AppHelper.createDividerDecoration());
        listAdapter = new CategoryListAdapter();
        listAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.public_single_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.menuItem);
        // Reuses a shared one-item menu and swaps its icon to a close mark; selecting that item
        // finishes the activity outright instead of backing out level by level.
        menuItem.setIcon(R.drawable.ic_close_white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            return navigateBack();
        }

        if (item.getItemId() == R.id.menuItem) {
            getActivity().finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initListeners() {
        barAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Category category = (Category) barAdapter.getItem(position);
                //点击的是当前分类，不做任何处理
                if (category.getId().equals(currentCategory.getId())) {

                } else {
                    // Tapping any bar entry other than the current level cuts the path so it ends
                    // at that entry and shows its children. For example, with path [A, B, C] and a
                    // tap on position 1, subList(0, 2) leaves [A, B] and B becomes current.
                    List<Category> categories = new ArrayList<>();
                    categories.addAll(barAdapter.getData());
                    categories = categories.subList(0, position + 1);

                    barAdapter.setNewData(categories);
                    barAdapter.notifyDataSetChanged();

                    listAdapter.setNewData(category.getChilds());
                    listAdapter.notifyDataSetChanged();

                    currentCategory = category;
                }
            }
        });

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Category category = (Category) listAdapter.getItem(position);

                List<Category> childs = category.getChilds();

                // A category with no children is a leaf: it goes back under key_category with
                // RESULT_OK and the activity closes. Because it passes through putExtra, Category
                // must be Serializable or Parcelable.
                if (childs == null || childs.isEmpty()) {
                    Intent data = new Intent();
                    data.putExtra("key_category", category);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                } else {
                    // Otherwise the tapped category becomes the new level: its children replace
                    // the list and it is appended to the path in the bar.
                    llBar.setVisibility(View.VISIBLE);

                    listAdapter.setNewData(childs);
                    listAdapter.notifyDataSetChanged();
                    //保存当前数据
                    currentCategory = category;

                    barAdapter.addData(category);
                    barAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    Category currentCategory;
    List<Category> allCategories = new ArrayList<>();

    @Override
    public boolean onBackPressedInChildren() {
        return navigateBack();
    }

    private boolean navigateBack() {
        // count is the depth of the path shown in the bar.
        int count = barAdapter.getData().size();

        if (count > 0) {
            Category category = (Category) barAdapter.getItem(count - 1);

            // A last path entry whose pid is "0" counts as top-level, so backing out of it returns
            // to the root. The path is cleared, the bar is hidden and the saved allCategories list
            // is shown again.
            if ("0".equals(category.getPid())) {
                currentCategory = null;

                llBar.setVisibility(View.GONE);

                barAdapter.setNewData(null);
                barAdapter.notifyDataSetChanged();

                listAdapter.setNewData(allCategories);
                listAdapter.notifyDataSetChanged();
            } else if (currentCategory != null) {
                barAdapter.remove(count - 1);
                barAdapter.notifyDataSetChanged();

                if (barAdapter.getData().size() > 0) {
                    int idx = barAdapter.getData().size() - 1;
                    currentCategory = (Category) barAdapter.getItem(idx);

                    listAdapter.setNewData(currentCategory.getChilds());
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                getActivity().finish();
            }
        }else {
            // With an empty path there is no level to pop, so back leaves the activity.
            getActivity().finish();
        }

        // Every branch returns true, so the back or home event is always reported as handled.
        return true;
    }

    @Override
    protected void initData() {
        new ResaleApi().loadCategories(this, new HttpCallBack() {
            @Override
            public void onResult(Result result) {
                if (result.getCode() == Result.ResultCode.SUCCESS) {
                    // The loaded top level is shown and also kept in allCategories so that
                    // navigateBack can restore it without a new request.
                    List<Category> categories = (List<Category>) result.getData();

                    listAdapter.setNewData(categories);

                    allCategories.addAll(categories);
                }
            }
        });
    }
}
