/*
 * Binds article rows in one of four layouts picked by the item's type: 1 text only, 2 a single
 * image, 3 a fixed image grid, 4 a row of images whose views are created or trimmed to fit. Each
 * type sets its own product-count label, then every row gets title, summary and view count.
 */
package com.go2.amm.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.Article;
import com.go2.amm.ui.widgets.SquareGridLayout;
import com.go2.tool.Utils;

import java.util.List;

/**
 * 文章列表适配器
 */
public class BusinessCircleAdapter extends BaseMultiItemQuickAdapter<Article, BaseViewHolder> {

    /**
     * Used as the context for loading the type 2 image and for reading the screen width in type 4.
     */
    Activity activity;

    public BusinessCircleAdapter(Activity activity) {
        super(null);

        this.activity = activity;

        // The ids 1 to 4 must equal the item types the Articles report, since bindArticle switches
        // on the same values.
        addItemType(1, R.layout.item_business_circle_text);
        addItemType(2, R.layout.item_business_circle_single_img);
        addItemType(3, R.layout.item_business_circle_third_img);
        addItemType(4, R.layout.item_business_circle_six_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, Article item) {
        bindArticle(helper, item);
    }

    @Override
    public int getItemViewType(int position) {
        // Only delegates to the base class, which resolves the type from the item.
        return super.getItemViewType(position);
    }

    protected void bindArticle(BaseViewHolder helper, Article item) {
        switch (helper.getItemViewType()) {
            case 1:
                // A count of 3 shows "商品 3"; zero or less hides the label.
                if (item.getProducts() > 0) {
                    helper.setVisible(R.id.tvProductCount, true);
                    helper.setText(R.id.tvProductCount, String.format("商品 %s", item.getProducts()));
                } else {
                    helper.setVisible(R.id.tvProductCount, false);
                }
                break;
            case 2:
                ImageView ivImage = helper.getView(R.id.ivImage);
                // Only the first image is shown, so this type needs at least one image.
                GlideImageLoader.loadDrawable(activity, (String) item.getImages().get(0), ivImage);
                if (item.getProducts() > 0) {
                    helper.setVisible(R.id.tvProductCount, true);
                    helper.setText(R.id.tvProductCount, String.format("商品 %s", item.getProducts()));
                } else {
                    helper.setVisible(R.id.tvProductCount, false);
                }

                break;
            case 3:
                SquareGridLayout gridLayout = helper.getView(R.id.gridLayout);
                List<String> thirdImages = item.getImages();
                // Image i goes into grid child i, so the grid needs at least as many children as
                // there are images.
                for (int i = 0; i < thirdImages.size(); i++) {
                    ImageView iv = (ImageView) gridLayout.getChildAt(i);
                    GlideImageLoader.loadDrawable(mContext, thirdImages.get(i), iv);
                }

                if (item.getProducts() > 0) {
                    helper.setVisible(R.id.tvProductCount, true);
                    helper.setText(R.id.tvProductCount, String.format("商品 %s", item.getProducts()));
                } else {
                    helper.setVisible(R.id.tvProductCount, false);
                }
                break;
            case 4:
                if (item.getProducts() > 0) {
                    helper.setVisible(R.id.tvProductCount, true);
                    helper.setText(R.id.tvProductCount, String.format("商品 %s", item.getProducts()));
                } else {
                    helper.setVisible(R.id.tvProductCount, false);
                }

                // Four squares per row after 50dp of spacing: on a 1080px screen at density 3,
                // 50dp is 150px, so each side is (1080 - 150) / 4 = 232px.
                int width = (Utils.getScreenPix(activity).widthPixels - Utils.dipToPx(mContext, 50)) / 4;

                LinearLayout llImages = helper.getView(R.id.llImages);

                List<String> sixImages = item.getImages();

                // Children left from a recycled row are reused; only missing positions get a new
                // square view, with a 10dp end margin on all but the last image.
                for (int i = 0; i < sixImages.size(); i++) {
                    View view = llImages.getChildAt(i);
                    if (view == null) {
                        ImageView imageView = new ImageView(mContext);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                        if (i != sixImages.size() - 1) {
                            layoutParams.setMarginEnd(Utils.dipToPx(mContext, 10));
                        }
                        imageView.setLayoutParams(layoutParams);

                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        llImages.addView(imageView);

                        view = imageView;
                    }

                    GlideImageLoader.loadDrawable(mContext, sixImages.get(i), (ImageView) view);
                }

                // Removes surplus views from an earlier, longer row: with 5 children and 3 images,
                // it removes 2 views starting at index 3.
                if (llImages.getChildCount() > sixImages.size()) {
                    llImages.removeViews(sixImages.size(), llImages.getChildCount() - sixImages.size());
                }

                // Reports taps on the whole image strip through the adapter's child click
                // listener.
                helper.addOnClickListener(R.id.llImages);
                break;
        }

        // Set after the switch for every type, so all four layouts must contain these ids as well
        // as tvProductCount.
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvContent, item.getShortX());
        helper.setText(R.id.tvLookNum, "阅读 " + item.getViewCount());
    }
}
