/*
 * Shows the images passed in the launching intent as a swipeable full-screen pager, with a
 * "current/total" page counter above it. initExtras uses viewPager and pageText, so it depends on
 * initViews having already looked them up. The adapter reports both page changes and photo taps: a
 * page change updates the counter, and a tap closes the screen.
 */
package com.go2.amm.ui.imagepick;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.go2.amm.R;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.widgets.photo.HackyViewPager;
import com.go2.amm.ui.widgets.photo.adapter.BasePagerAdapter;
import com.go2.amm.ui.widgets.photo.adapter.UrlAndFilePagerAdapter;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

public class PreviewImageActivity extends BaseActivity {
    private HackyViewPager viewPager;
    private UrlAndFilePagerAdapter adapter;
    private TextView pageText;
    private List<ImageInfo> images;
    private boolean saveImage;

    @Override
    protected boolean useBaseLayout() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_image;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        viewPager = (HackyViewPager) findViewById(R.id.imgGallery);
        pageText = (TextView) findViewById(R.id.page);
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        // If the intent has no "key_is_save" extra, saving stays allowed.
        saveImage = getIntent().getBooleanExtra("key_is_save", true);
        // The intent must carry a non-null "image_check" list, because images.size() is read
        // below.
        images = getIntent().getParcelableArrayListExtra("image_check");
        // The page number is 1-based, and it defaults to the first image.
        int page = getIntent().getIntExtra("image_page", 1);
        adapter = new UrlAndFilePagerAdapter(getApplicationContext(), images);
        adapter.setCanSave(saveImage);
        pageText.setText(page + "/" + images.size());
        adapter.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // A tap anywhere on a photo closes the preview.
                finish();
            }
        });
        // The pager keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // "image_page" is 1-based; convert to a 0-based item index
        viewPager.setCurrentItem(page <= 0 ? 0 : (page > images.size() ? images.size() - 1 : page - 1));
        adapter.setOnPageChangeListener(new BasePagerAdapter.OnPageChangeListener() {
            @Override
            public void onPageChange(int position) {
                // The adapter gives a 0-based position, so 1 is added: position 2 of 5 images
                // shows "3/5".
                pageText.setText((position + 1) + "/" + images.size());
            }
        });
    }
}
