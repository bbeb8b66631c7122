/*
 * Lets the user compose and publish a price enquiry. initViews shows any image passed in the
 * intent. selectImage opens a single-image picker with request code 90, and onActivityResult
 * uploads the picked file through an UploadView. pushAskPrice then posts the text fields and the
 * current image url to the enquiry endpoint. The imageUrl field is the state these steps share: it
 * starts as the intent extra and changes only when an upload reports success, so publishing before
 * an upload finishes sends the earlier value.
 */
package com.go2.amm.ui.activity.b2.askprice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.widgets.app.UploadView;
import com.go2.http.callback.JSONCallBack;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;

/**
 * 我要询价
 */
public class AskPriceActivity extends BaseActivity {

    /**
     * Sent as "index_image"; it holds the "key_url_image" extra until the upload callback replaces
     * it with the response's "url".
     */
    String imageUrl;

    @BindView(R.id.etContent)
    TextView etContent;
    @BindView(R.id.etNum)
    EditText etNum;
    @BindView(R.id.etPrice)
    TextView etPrice;
    @BindView(R.id.etExpirePrice)
    TextView etExpirePrice;
    @BindView(R.id.llImages)
    ViewGroup llImages;

    @Override
    protected void initViews(Bundle saveInstanceState) {
        setTopTitle("我要询价");
        imageUrl = getIntent().getStringExtra("key_url_image");

        // Without an image extra, llImages keeps the visibility set in the layout and stays empty.
        if (!TextUtils.isEmpty(imageUrl)) {
            llImages.setVisibility(View.VISIBLE);
            // The preview fills llImages and is center-cropped.
            ImageView mImageView = new ImageView(this);
            mImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideImageLoader.loadDrawable(this, imageUrl, mImageView);
            llImages.addView(mImageView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_price;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying ImagePicker's items code are handled, so a cancelled picker leaves
        // the current preview and imageUrl unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // 90 is the request code passed by selectImage.
            if (90 == requestCode) {
                // Multi-select is off in selectImage, so only the first picked item is used below.
                ArrayList<ImageItem> in_Images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Clearing the container first makes the new upload view replace the intent
                // preview or any earlier upload.
                llImages.removeAllViews();
                llImages.setVisibility(View.VISIBLE);
                String uploadUrl = AppHelper.getUploadImgUrl("/uploadCustomV2");
                UploadView mUploadView = new UploadView(this);
                mUploadView.setCallBack(new UploadView.UploadCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        JSONObject o1 = (JSONObject)o;
                        // The upload response's "url" becomes the image that pushAskPrice will
                        // send; failure leaves the previous value.
                        imageUrl = o1.getString("url");
                    }

                    @Override
                    public void onFailure(Object o) {

                    }
                });

                llImages.addView(mUploadView);

                // The local file is shown right away, before the upload finishes.
                GlideImageLoader.loadDrawable(this, in_Images.get(0).path, mUploadView.getImageView());
                HttpParams params = new HttpParams();

                // A fixed "path" form field goes along with the file in the upload request.
                params.put("path", "2a184b6a7c0a84a04f7b3be4dc6a098a", new boolean[0]);

                mUploadView.upload(uploadUrl, new File(in_Images.get(0).path), params);

            }
        }
    }

    @OnClick(R.id.ivAdd)
    public void selectImage() {


        // ImagePicker is a shared singleton, so these options are set again on every launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);

        //设置是否剪裁图片
        imagePicker.setCrop(false);

        Intent intent = new Intent(this, ImageGridActivity.class);
        // Request code 90 is matched in onActivityResult.
        startActivityForResult(intent, 90);

    }


    @OnClick(R.id.tvPush)
    public void pushAskPrice() {

        // The progress indicator is hidden in onFinish, after either the success or the error
        // callback.
        showProgress();


        String url = AppHelper.getApiUrl("/seller/api/seller/add-enquiry");
        HttpParams httpParams = new HttpParams();
        // Values are sent as typed, with no checks here, so empty fields go out as empty strings.
        httpParams.put("content", etContent.getText().toString());
        httpParams.put("index_image", imageUrl);
        httpParams.put("quantity", etNum.getText().toString());
        httpParams.put("marketPrice", etPrice.getText().toString());
        httpParams.put("expectPrice", etExpirePrice.getText().toString());

        HttpRequest request = new HttpRequest(this, url, httpParams);
        request.setAutoLogin(true);

        request.setCallback(new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                // On success a message is shown and the screen closes; on error the server body
                // and a fallback text go to showErrorMessage.
                AppHelper.showErrorMessage(null, "询单发布成功");
                finish();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(), "询单发布失败");
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });

        request.execute();
    }


}
