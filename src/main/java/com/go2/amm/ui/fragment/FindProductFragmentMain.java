/*
 * Hosts the product browsing screen: it reads options from the host activity's intent, adjusts the
 * title bar, and places one child fragment in R.id.ll_root, which is either a keyword search
 * result or the plain product list. Tapping the title opens a dropdown of fixed categories.
 * Choosing a new category clears the child fragments and installs either the plain list or a
 * filtered selection built from that category. The menu button flips a list/grid flag kept in the
 * ivMenu tag and announces the switch over EventBus. searchKeyword is the state that the view
 * setup and the first child transaction share.
 */
package com.go2.amm.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.go2.amm.R;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.event.EventObject;
import com.go2.amm.ui.activity.b1.SearchThinkActivity;
import com.go2.amm.ui.base.BaseFragment;
import com.go2.amm.ui.widgets.DropdownPopup;
import com.go2.amm.ui.widgets.app.PopListHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FindProductFragmentMain extends BaseFragment {
    @BindView(R.id.fake_status_bar)
    View fake_status_bar;
    @BindView(R.id.flSearch)
    View flSearch;
    @BindView(R.id.flBack)
    View flBack;
    @BindView(R.id.ivMenu)
    ImageView ivMenu;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_product_main;
    }

    /**
     * Null or empty means there is no search. It is set from the intent in initViews and read by
     * initListeners to choose the first child fragment.
     */
    String searchKeyword;


    @BindView(R.id.tvAddress)
    TextView tvAddress;

    @Override
    protected void initViews() {
        // Every extra is read from the host activity's intent, so any screen that hosts this
        // fragment controls it through these keys. A missing string extra gives null, which
        // TextUtils.isEmpty treats as empty.
        Intent intent = getActivity().getIntent();
        searchKeyword = intent.getStringExtra("key_search_keyword");
        String title = intent.getStringExtra("key_title");
        // A search keyword turns the title into a fixed, non-clickable label with no drawable, and
        // hides the search entry and the status bar spacer.
        if (!TextUtils.isEmpty(searchKeyword)) {
            tvTitle.setText("搜索");
            tvTitle.setEnabled(false);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            flSearch.setVisibility(View.GONE);
            fake_status_bar.setVisibility(View.GONE);
        }
        // Showing the back button also hides the status bar spacer and the address, so the bar
        // holds only back and title.
        if (intent.getBooleanExtra("key_is_show_back", false)) {
            fake_status_bar.setVisibility(View.GONE);
            flBack.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.GONE);
        } else {
            flBack.setVisibility(View.GONE);
        }
        // This check comes after the keyword branch, so an explicit title overwrites the search
        // label when both extras are present.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setEnabled(false);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Seeds the list/grid flag that btnMenu casts to boolean. Without it, the first menu tap
        // would unbox a null tag and throw.
        ivMenu.setTag(true);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // replace keeps a single child in ll_root. If searchKeyword has not been stored yet, it is
        // null here and the plain list is chosen. commitAllowingStateLoss lets the commit run even
        // after state was saved, but then the change may not be restored.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!TextUtils.isEmpty(searchKeyword)) {
            Bundle args = new Bundle();
            args.putString("key_key_word", searchKeyword);
            SearchProductFragment searchProductFragment = new SearchProductFragment();
            searchProductFragment.setArguments(args);
            transaction.replace(R.id.ll_root, searchProductFragment, SearchProductFragment.class.getName());
        } else {
            FindProductFragment findProductFragment = new FindProductFragment();
            transaction.replace(R.id.ll_root, findProductFragment, FindProductFragment.class.getName());
        }
        transaction.commitAllowingStateLoss();
    }

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @OnClick(R.id.tvTitle)
    public void btnClickTitle() {
        // The option list and the popup are built once, on the first tap, and kept in
        // categoryPopup. Later taps only reshow the popup if it is hidden.
        if (categoryPopup == null) {
            List<PopListHelper.OptionItem> menusClassify = new ArrayList<>();
            menusClassify.add(new PopListHelper.OptionItem("女鞋货源", new TabEntity("女鞋货源", "", "")));
            menusClassify.add(new PopListHelper.OptionItem("其他女鞋", new TabEntity("其他女鞋", "all", "other")));
            menusClassify.add(new PopListHelper.OptionItem("男鞋货源", new TabEntity("男鞋货源", "2", "")));
            menusClassify.add(new PopListHelper.OptionItem("运动鞋", new TabEntity("运动鞋", "20", "")));
            menusClassify.add(new PopListHelper.OptionItem("童鞋货源", new TabEntity("童鞋货源", "19", "")));
            menusClassify.add(new PopListHelper.OptionItem("童装货源", new TabEntity("童装货源", "4", "")));
            menusClassify.add(new PopListHelper.OptionItem("箱包货源", new TabEntity("箱包货源", "3", "")));
            menusClassify.add(new PopListHelper.OptionItem("内衣货源", new TabEntity("内衣货源", "18", "")));
            menusClassify.add(new PopListHelper.OptionItem("其他类目", new TabEntity("其他类目", "other", "")));

            DropdownPopup.Builder builder = new DropdownPopup.Builder(getContextSafe());
            PopListHelper helper = new PopListHelper();
            helper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The popup is dismissed before anything else, so it closes even when the same
                    // category is picked again.
                    categoryPopup.dismiss();
                    PopListHelper.OptionItem item = (PopListHelper.OptionItem) adapter.getItem(position);
                    TabEntity tabEntity = (TabEntity) item.getValue();
                    // Picking the category already shown in the title does nothing, so the same
                    // child fragment is not rebuilt.
                    if (!tvTitle.getText().toString().equals(tabEntity.getTabTitle())) {
                        tvTitle.setText(tabEntity.getTabTitle());
                        String key = tabEntity.getKey();
                        String key_category_type = "";
                        String default_category;
                        int cateType;
                        // The first category shows the plain product list, every other one a filtered selection
                        if ("女鞋货源".equals(tabEntity.getTabTitle())) {
                            default_category = null;
                            cateType = 0;
                        } else if ("其他女鞋".equals(tabEntity.getTabTitle())) {
                            default_category = null;
                            key_category_type = tabEntity.getValue();
                            cateType = 1;
                        } else if ("运动鞋".equals(tabEntity.getTabTitle())) {
                            key_category_type = null;
                            default_category = tabEntity.getTabTitle();
                            cateType = 1;
                        } else {
                            default_category = null;
                            key_category_type = null;
                            cateType = 1;
                        }

                        // Every existing child is removed through separate transactions that are
                        // committed asynchronously. The replacement below uses commitNow, so the
                        // new child is attached before this handler returns.
                        FragmentManager fm = getChildFragmentManager();
                        List<Fragment> fragments = fm.getFragments();
                        if (fragments != null) {
                            for (Fragment f : fragments) {
                                if (f != null) {
                                    fm.beginTransaction().remove(f).commitAllowingStateLoss();
                                }
                            }
                        }
                        if (cateType != 0) {
                            SelectProductFragment selectProductFragment = new SelectProductFragment();
                            Bundle args = new Bundle();
                            // The title is always sent as the default category, while the keyword
                            // and type may be null. For example, an entry not named in the
                            // branches above sends null for both, so only its key and title reach
                            // the selection.
                            args.putString("key_key_word", default_category);
                            args.putString("key_category_id", key);
                            args.putString("key_category_type", key_category_type);
                            args.putString("key_default_category", tabEntity.getTabTitle());
                            selectProductFragment.setArguments(args);
                            fm.beginTransaction().replace(R.id.ll_root, selectProductFragment, SelectProductFragment.class.getName()).commitNowAllowingStateLoss();
                        } else {
                            FindProductFragment findProductFragment = new FindProductFragment();
                            fm.beginTransaction().replace(R.id.ll_root, findProductFragment, FindProductFragment.class.getName()).commitNowAllowingStateLoss();
                        }


                    }
                }
            });
            builder.setContentView(helper.createView(getContextSafe(), menusClassify));
            builder.setFocusable(true);
            categoryPopup = builder.build();
            // The popup is anchored under the title with no offset.
            categoryPopup.show(tvTitle, 0, 0);
        } else {
            if (!categoryPopup.isShowing()) {
                categoryPopup.show(tvTitle, 0, 0);
            }
        }
    }

    DropdownPopup categoryPopup;

    @OnClick(R.id.flBack)
    public void btnBack() {
        getActivity().finish();
    }

    @OnClick(R.id.flSearch)
    public void btnSearch() {
        openActivity(SearchThinkActivity.class);
    }

    @OnClick(R.id.flMenu)
    public void btnMenu() {
        // The tag starts as true in initViews. Each tap flips it and swaps the icon to match the
        // new state.
        boolean isList = (boolean) ivMenu.getTag();
        if (isList) {
            ivMenu.setTag(false);
            ivMenu.setImageResource(R.drawable.menu_grid_white);
        } else {
            ivMenu.setTag(true);
            ivMenu.setImageResource(R.drawable.menu_list_white);
        }
        // The event carries only its tag name and not the new value, which is held only in
        // ivMenu's tag.
        EventBus.getDefault().post(new EventObject("tag_search_switch"));
    }
}
