/*
 * Lets the user pick up to nine product images from a three-column grid, then save them to the
 * photo album or share them. The product id and description come from the arguments, or from the
 * activity intent when the arguments are missing or empty, and loadImages then fills imageAdapter
 * with the image URLs. selectedImages is shared by the binding code, the tap toggle and both
 * buttons: binding reads it to draw the dimmed overlay and check mark, taps add or remove URLs,
 * and save and share download each selected URL through Glide on a pooled background thread.
 */
package com.go2.amm.ui.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.api.SellerApi;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.tools.FileUris;
import com.go2.amm.ui.base.BaseListFragment;
import com.go2.amm.ui.widgets.decoration.GridOffsetsItemDecoration;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.FileUtils;
import com.go2.tool.ThreadPoolHelper;
import com.go2.tool.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WexinShareFragment extends BaseListFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Upper limit on selected images, also shown in the toast when the limit is hit.
     */
    private final int maxSelectCount = 9;

    /**
     * Selected image URLs in tap order; selection is tracked by URL, not by position.
     */
    private List<String> selectedImages = new ArrayList<>();

    String productId, productDes;
    BaseQuickAdapter<String, BaseViewHolder> imageAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_image_pick_item) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindImage(helper, item);
        }

        protected void bindImage(BaseViewHolder helper, String imageUrl) {
            ImageView ivPic = helper.getView(R.id.pic);
            ImageView ivCheck = helper.getView(R.id.ivCheck);
            FrameLayout flImage = helper.getView(R.id.flImage);
            // The URL is stored as the tag so the click handler can read it back from the tapped
            // view.
            flImage.setTag(imageUrl);

            // Recycled views are redrawn from selectedImages, so a row scrolled back into view
            // shows the right overlay.
            if (selectedImages.contains(imageUrl)) {
                ivPic.setColorFilter(Color.parseColor("#66000000"));
                ivCheck.setVisibility(View.VISIBLE);
            } else {
                ivPic.clearColorFilter();
                ivCheck.setVisibility(View.GONE);
            }

            GlideImageLoader.loadDrawable(getContextSafe(), imageUrl, ivPic);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wexin_share_image;
    }

    @Override
    protected void initViews() {
        setTopTitle("选择图片");
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContextSafe(), 3));
        GridOffsetsItemDecoration gridDecoration = AppHelper.createMediumGridDecoration();
        gridDecoration.setOffsetEdge(false);
        gridDecoration.setOffsetLast(false);
        mRecyclerView.addItemDecoration(gridDecoration);
        imageAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The raw position is passed with no header offset added.
                View vParent = adapter.getViewByPosition(position, R.id.flImage);
                ImageView ivPic = (ImageView) adapter.getViewByPosition(position, R.id.pic);
                View ivCheck = adapter.getViewByPosition(position, R.id.ivCheck);

                String imageUrl = (String) vParent.getTag();
                if (selectedImages.contains(imageUrl)) {
                    selectedImages.remove(imageUrl);
                    ivPic.clearColorFilter();
                    ivCheck.setVisibility(View.GONE);
                } else {
                    // Deselecting is always allowed, but a new selection is refused once the cap
                    // is reached; with nine already chosen, a tenth tap only shows the toast.
                    if (selectedImages.size() >= maxSelectCount) {
                        App.showToast(String.format("最多选择%s张图片", maxSelectCount));
                        return;
                    }
                    selectedImages.add(imageUrl);
                    ivPic.setColorFilter(Color.parseColor("#66000000"));
                    ivCheck.setVisibility(View.VISIBLE);
                }
            }
        });
        bindEmptyView(imageAdapter);
    }

    @Override
    protected void initListeners() {
        Bundle pageParams = getArguments();
        // without arguments the product comes from the hosting activity's intent
        if (pageParams == null || pageParams.isEmpty()) {
            productId = getActivity().getIntent().getStringExtra("key_product_id");
            productDes = getActivity().getIntent().getStringExtra("key_product_des");
        } else {
            productId = pageParams.getString("key_product_id");
            productDes = pageParams.getString("key_product_des");
        }

        loadImages();
    }

    private void loadImages() {
        // Unlike the product search, this request uses the API URL with auto-login turned on.
        String url = AppHelper.getApiUrl("/api/product/product-image");
        HttpParams params = new HttpParams();
        params.put("productId", productId);

        HttpRequest request = new HttpRequest(this, url, params);
        request.setAutoLogin(true);
        request.setCallback(new JSONCallBack() {
            @Override
            public void onCacheSuccess(Response<JSONObject> response) {
                super.onCacheSuccess(response);
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONArray jsonArray = response.body().getJSONArray("data");
                // A missing or empty "data" array clears the grid so that the bound empty view
                // shows.
                if (jsonArray == null || jsonArray.size() <= 0) {
                    imageAdapter.setNewData(null);
                } else {
                    // The adapter's list is refilled in place and redrawn with a single
                    // notifyDataSetChanged call.
                    imageAdapter.getData().clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        imageAdapter.getData().add(jsonArray.getString(i));
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                imageAdapter.setNewData(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.execute();
    }

    /**
     * Glide's get() blocks until the download ends, so downloading and saving run on a cached pool
     * thread rather than the main thread.
     */
    @OnClick(R.id.btnSave)
    public void saveImage() {
        if (selectedImages.isEmpty()) {
            App.showToast("未选中任何图片");
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    for (String imageUrl : selectedImages) {
                        File imageFile = Glide.with(WexinShareFragment.this.getActivity())
                                .load(imageUrl)
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                        // An image that fails to resolve to an existing file is skipped without
                        // any message.
                        if (imageFile != null && imageFile.exists()) {
                            Utils.saveImageAlbum(getContextSafe(), imageFile);
                        }
                    }

                    // Any exception stops the loop, so the success toast is shown only when every
                    // download finished without throwing.
                    App.showToast("保存成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ThreadPoolHelper.getInstance().execInCached(runnable);
    }

    @OnClick(R.id.btnShare)
    public void shareSns() {
        if (selectedImages.isEmpty()) {
            App.showToast("未选中任何图片");
            return;
        }

        // The share ends early, with a toast, unless the package com.tencent.mm is installed.
        boolean wxInstalled = AppHelper.isAppInstalled("com.tencent.mm");
        if (!wxInstalled) {
            App.showToast(getContextSafe().getString(R.string.tip_not_install_wexin));
            return;
        }

        // A snapshot of the selection, so taps made during the background work do not change the
        // list being read.
        final List<String> shareImages = new ArrayList<>(selectedImages);
        Runnable runnable = () -> {
            ArrayList<Uri> imagesFile = new ArrayList<>();
            for (String imageUrl : shareImages) {
                // Each image has its own try block, so one failed download skips only that image.
                try {
                    File imageFile = Glide.with(WexinShareFragment.this.getActivity())
                            .load(imageUrl)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    if (imageFile != null && imageFile.exists()) {
                        // Each image is copied to a new file under a random name in the external
                        // cache directory, and FileUris turns it into a shareable content URI.
                        String path = getContextSafe().getExternalCacheDir() + File.separator + UUID.randomUUID().toString() + ".jpg";
                        File file = new File(path);
                        FileUtils.copyFile(imageFile, file);
                        Uri uri = FileUris.getUriForFile(getActivity(), file);
                        imagesFile.add(uri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //分享到微信
            AppHelper.shareImagesToWeChat(getContextSafe(), productDes, imagesFile);

            //发布到微信朋友圈动态
            new SellerApi().publishWeixinSns(this, productId);
        };
        ThreadPoolHelper.getInstance().execInCached(runnable);
    }
}
