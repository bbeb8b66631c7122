/*
 * Lets a user publish a new product quickly. The user picks one image, which is uploaded at once,
 * picks a category on a separate screen, types a price and the article_number text, and then sends
 * everything in one request. The category comes back as a JSONObject posted on EventBus and
 * delivered to receiveCategory, so the fragment registers in initViews and unregisters in
 * onDestroy. The upload's returned URL is kept in indexImage and the category in selectedCategory,
 * and the publish click reads both. On success it posts a publish-success event and finishes the
 * host activity.
 */
package com.go2.amm.ui.fragment.b1.newstyle;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.event.EventObject;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.tools.PlatformIdUtils;
import com.go2.amm.ui.base.BaseFragment;
import com.go2.amm.ui.widgets.SwitchButton;
import com.go2.amm.ui.widgets.app.UploadView;
import com.go2.http.callback.JSONCallBack;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewStyleFragment1B extends BaseFragment {


    @BindView(R.id.llImages)
    LinearLayout llImages;

    @BindView(R.id.tvFenlei)
    TextView tvFenlei;

    @BindView(R.id.tv_discount)
    EditText tv_discount;

    @BindView(R.id.tvPrice)
    EditText tvPrice;

    @BindView(R.id.vip_switch)
    SwitchButton vip_switch;

    /**
     * Set only by receiveCategory. Publishing is refused while it is null, and its "id" is sent as
     * the cate parameter.
     */
    JSONObject selectedCategory;

    /**
     * URL from the latest successful image upload. It stays null until an upload succeeds, and
     * picking a new image replaces it only if that upload succeeds.
     */
    String indexImage;

    @Override
    public void onDestroy() {
        // Unregistering here stops EventBus from delivering category objects to a destroyed
        // fragment and from keeping a reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_style_1b;
    }

    @Override
    protected void initViews() {
        setTopTitle("上新款");

        // Registration has to be in place before the category screen posts its choice, so it is
        // done at view setup rather than when the select row is clicked.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.iv_add, R.id.rl_select, R.id.tvPushNewStyle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:

                // The picker options are set on the getInstance object before every launch. Single
                // mode means onActivityResult only ever reads index 0 of the returned list.
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
                imagePicker.setMultiMode(false);                      //设置是否支持多图选择
                imagePicker.setCrop(false);                           //不裁剪

                Intent intent = new Intent(getContextSafe(), ImageGridActivity.class);
                // Request code 90 is matched in onActivityResult to send the picked image to the
                // upload step.
                startActivityForResult(intent, 90);

                break;

            case R.id.rl_select:

                // No result is awaited here. The chosen category comes back later as an EventBus
                // post handled by receiveCategory.
                AppHelper.startFragmentActivity(getContextSafe(), SelectCategoryFragment1B.class);

                break;

            case R.id.tvPushNewStyle:

                if (selectedCategory == null) {
                    App.showToast("请选择分类");
                    break;
                }

                showProgress();

                String url = AppHelper.getApiUrl("/api/product/quick-publish");
                // A fresh random UUID is sent as key on every publish click, and rand_key is
                // derived from it by PlatformIdUtils, so each request carries a new pair.
                String key = UUID.randomUUID().toString();

                HttpParams params = new HttpParams();
                params.put("key", key);
                params.put("rand_key", PlatformIdUtils.getRandKey(key));
                params.put("cate", selectedCategory.getString("id"));
                params.put("price", tvPrice.getText().toString());
                // The text typed in tv_discount is sent under the article_number parameter.
                params.put("article_number", tv_discount.getText().toString());
                params.put("index_img", indexImage);

                // The switch state goes out as a string: "1" when checked, otherwise "0".
                params.put("is_vip", vip_switch.isChecked() ? "1" : "0");

                HttpRequest request = new HttpRequest(this, url, params);
                request.setAutoLogin(true);
                request.setCallback(new JSONCallBack() {
                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<JSONObject> response) {

                        AppHelper.showErrorMessage(null, "发布成功");
                        // Any subscriber watching for this tag learns that a product was
                        // published.
                        EventBus.getDefault().post(new EventObject("tag_publish_product_success"));

                        // The reply can arrive after the fragment has been detached, when
                        // getActivity could be null, so the activity is finished only while the
                        // fragment is still added.
                        if (isAdded()) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {

                        AppHelper.showErrorMessage(response.body(), "发布失败");
                    }

                    @Override
                    public void onFinish() {

                        // Runs after both success and error, so the progress shown before the
                        // request is always hidden.
                        hideProgress();
                    }
                });
                request.execute();

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with the picker's items code are handled. Any other result code leaves the
        // previous preview and indexImage as they were.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {

            if (requestCode == 90) {

                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                // Clearing first keeps a single preview in the strip, so a second pick replaces
                // the first view instead of adding to it.
                llImages.removeAllViews();
                llImages.setVisibility(View.VISIBLE);

                String url = AppHelper.getUploadImgUrl("/uploadCustomV2");

                UploadView uploadView = new UploadView(getContextSafe());
                uploadView.setCallBack(new UploadView.UploadCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        JSONObject jsonObject = (JSONObject) data;
                        // This is the only place indexImage changes. onFailure leaves the earlier
                        // value in place.
                        indexImage = jsonObject.getString("url");
                    }

                    @Override
                    public void onFailure(Object data) {
                    }
                });
                llImages.addView(uploadView);

                // The same local file at index 0 is both shown as the preview and uploaded below.
                GlideImageLoader.loadDrawable(getContextSafe(), images.get(0).path, uploadView.getImageView());

                HttpParams params = new HttpParams();
                params.put("scaleSize", "53c7943fb87c9577edd3306976df51d7");
                uploadView.upload(url, new File(images.get(0).path), params);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCategory(JSONObject category) {
        this.selectedCategory = category;
        tvFenlei.setText(selectedCategory.getString("name"));
    }
}
