/*
 * Shows a swipeable first-run guide of four full-screen images with a row of page dots under them.
 * initViews builds the pages and the dots from the same image list, so dot i always matches page
 * i. It then installs the pager adapter and a page listener that keeps exactly one dot
 * highlighted. Only the last page shows a confirm button, which clears the first-use preference,
 * opens MainActivity and closes the guide.
 */
package com.go2.amm.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.go2.amm.R;
import com.go2.amm.core.PreferenceStore;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.tool.Utils;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.llDots)
    ViewGroup llDots;

    /**
     * One inflated page per guide image, filled once by addGuideViews; both the adapter and
     * selectDot read its size.
     */
    private List<View> views = new ArrayList<>();

    @Override
    protected boolean useBaseLayout() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        List<Integer> imageIds = new ArrayList<>();
        imageIds.add(R.drawable.guide1);
        imageIds.add(R.drawable.guide2);
        imageIds.add(R.drawable.guide3);
        imageIds.add(R.drawable.guide4);
        addGuideViews(imageIds);
        addDots(imageIds);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The page listener fires only on page changes, so the first dot has to be highlighted
        // here by hand.
        selectDot(0);
    }

    private void addGuideViews(List<Integer> imageIds) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < imageIds.size(); i++) {
            View view = mInflater.inflate(R.layout.layout_guide, null);
            ImageView ivImage = ButterKnife.findById(view, R.id.ivImage);
            View tvConfirm = ButterKnife.findById(view, R.id.tvConfirm);
            ivImage.setImageResource(imageIds.get(i));
            // With four images only index 3 gets the visible confirm button; every earlier page
            // hides it.
            if (i == imageIds.size() - 1) {
                tvConfirm.setVisibility(View.VISIBLE);
                tvConfirm.setOnClickListener(v -> {
                    // Stores false under the first-use key before moving to MainActivity; finish()
                    // removes the guide so returning from MainActivity does not show it again.
                    PreferenceStore.getInstance(getApplicationContext()).putValue("sp_is_first_use_app", false);
                    openActivity(MainActivity.class);
                    finish();
                });
            } else {
                tvConfirm.setVisibility(View.GONE);
            }
            views.add(view);
        }
    }

    private void addDots(List<Integer> imageIds) {
        // Each dot is an 8dp square with a 5dp gap on its right, except the last one, so the row
        // has no trailing gap.
        int space = Utils.dipToPx(this, 5);
        int size = Utils.dipToPx(this, 8);
        for (int i = 0; i < imageIds.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.selector_guide_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i != imageIds.size() - 1) {
                params.rightMargin = space;
            }
            iv.setLayoutParams(params);
            llDots.addView(iv);
        }
    }

    /**
     * Serves the prebuilt views directly: instantiateItem adds the page to the container and
     * returns the view itself as the page key, which is why isViewFromObject only compares
     * identity.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position), 0);
            return views.get(position);
        }
    };

    /**
     * Enables only the dot at position, so the selector drawable shows its enabled state on a
     * single dot. It loops over views.size(), so it relies on llDots holding exactly one child per
     * page.
     */
    private void selectDot(int position) {
        for (int i = 0; i < views.size(); i++) {
            llDots.getChildAt(i).setEnabled(i == position);
        }
    }

    /**
     * The back key is consumed with nothing done, so it cannot dismiss the guide.
     */
    @Override
    public void onBackPressed() {

    }
}
