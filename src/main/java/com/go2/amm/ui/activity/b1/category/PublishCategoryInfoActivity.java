/*
 * Collects the fields of a resale listing and posts them to the edit-resale endpoint. initViews
 * creates the ResaleApi, and initExtras then reads an optional CategoryInfo and loads the district
 * list, showing the first district as the default. Clicks open child screens for category (request
 * 100), image (101) and detail text (102), plus list dialogs for district, expiry and the tvDanwei
 * text. onActivityResult stores the returned category id, detail content and uploaded image path
 * in fields. pushInfo then reads those fields and the text views into one HttpParams, posts them,
 * and closes the screen on success.
 */
package com.go2.amm.ui.activity.b1.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.go2.amm.R;
import com.go2.amm.api.ResaleApi;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.entity.Category;
import com.go2.amm.entity.CategoryInfo;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.fragment.b1.category.CategoryListFragment;
import com.go2.amm.ui.fragment.b1.category.PublishDetailFragment;
import com.go2.amm.ui.widgets.app.UploadView;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PublishCategoryInfoActivity extends BaseActivity {

    ResaleApi categoryRepository;
    @BindView(R.id.rlFenlei)
    RelativeLayout rlFenlei;
    @BindView(R.id.rlDetail)
    RelativeLayout rlDetail;

    @BindView(R.id.tvCategory)
    TextView tvCategory;

    @BindView(R.id.tvDistrict)
    TextView tvDistrict;

    @BindView(R.id.etAddress)
    TextView etAddress;

    @BindView(R.id.tvInputTitle)
    EditText tvInputTitle;

    @BindView(R.id.etContact)
    EditText etContact;

    @BindView(R.id.etPhone)
    EditText etPhone;

    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.etZujin)
    TextView etZujin;

    @BindView(R.id.tvDanwei)
    TextView tvDanwei;

    @BindView(R.id.flChecked)
    FrameLayout flChecked;

    @BindView(R.id.ivAdd)
    ImageView ivAdd;

    /**
     * Values carried between steps: indexImage is set when an upload succeeds, categoryId and
     * detailContent come back through onActivityResult, and expireValue comes from the expiry
     * dialog. Each stays null until its step happens, and pushInfo sends whatever value it holds
     * at that moment.
     */
    private String indexImage;
    private String detailContent;
    private String categoryId;
    private String expireValue;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_message;
    }


    /**
     * Filled by the district request in initExtras. showDistrict reads it each time it opens, so
     * before the response arrives the dialog has no rows.
     */
    List<String> districts = new ArrayList<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        categoryRepository = new ResaleApi();
        setTopTitle("发布信息");
    }

    /**
     * Optional listing passed in by the caller. pushInfo adds its id to the request only when it
     * is non-null.
     */
    CategoryInfo categoryInfo;

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        categoryInfo = getIntent().getParcelableExtra("key_category_info");
        // Uses categoryRepository, which initViews creates, so initViews must run first. On
        // success the data is appended to districts and the first entry is shown as the default. A
        // failed or empty result leaves tvDistrict unchanged.
        categoryRepository.loadDistricts(this, new HttpCallBack() {
            @Override
            public void onResult(Result result) {
                if(result.getCode() == Result.ResultCode.SUCCESS){
                    districts.addAll((Collection) result.getData());
                    if(!districts.isEmpty()){
                        tvDistrict.setText(districts.get(0));
                    }
                }
            }
        });
    }

    /**
     * One handler serves three views, told apart by id. Each opens a screen with its own request
     * code, which onActivityResult matches: 101 for the image grid, 100 for the category list and
     * 102 for the detail editor.
     */
    @OnClick({R.id.rlFenlei, R.id.rlDetail, R.id.ivAdd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAdd:
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
                // Single select without cropping, so one image is expected back. onActivityResult
                // reads only index 0.
                imagePicker.setMultiMode(false);
                imagePicker.setCrop(false);
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent1, 101);
                break;
            case R.id.rlFenlei:
                AppHelper.startFragmentActivityForResult(PublishCategoryInfoActivity.this, CategoryListFragment.class, 100);
                break;
            case R.id.rlDetail:
                AppHelper.startFragmentActivityForResult(PublishCategoryInfoActivity.this, PublishDetailFragment.class, 102);

                break;
        }
    }

    @OnClick(R.id.tvConfirm)
    public void pushInfo(){
        // Free-text fields are read from the views at click time. Category, expiry, image path and
        // content come from the fields set earlier by dialogs and returned screens.
        HttpParams httpParams = new HttpParams();
        httpParams.put("category_id", categoryId, new boolean[0]);
        httpParams.put("district",tvDistrict.getText().toString(), new boolean[0]);
        httpParams.put("address",etAddress.getText().toString(), new boolean[0]);
        httpParams.put("title",tvInputTitle.getText().toString(), new boolean[0]);
        httpParams.put("expire",expireValue, new boolean[0]);
        httpParams.put("linkman",etContact.getText().toString(), new boolean[0]);
        httpParams.put("mobile",etPhone.getText().toString(), new boolean[0]);
        httpParams.put("index_image",indexImage, new boolean[0]);
        httpParams.put("content",detailContent, new boolean[0]);
        // Present only when the screen was opened with an existing listing.
        if(categoryInfo != null){
            httpParams.put("id",categoryInfo.getId(), new boolean[0]);
        }

        String url  = AppHelper.getApiUrl("/api/resale/edit-resale");
        HttpRequest httpRequest = new HttpRequest(android.R.attr.tag, url, httpParams);
        httpRequest.setAutoLogin(true);
        httpRequest.setCallback(new JSONCallBack() {
            @Override
            public void onStart(Request<JSONObject, ? extends Request> request) {
                showProgress();
            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                // On success the screen closes. On error it stays open, and the response body is
                // passed along for the failure message.
                AppHelper.showErrorMessage(null,"发布成功");
                finish();
            }

            @Override
            public void onError(Response<JSONObject> response) {
                AppHelper.showErrorMessage(response.body(),"发布失败");
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });
        httpRequest.execute();
    }

    @OnClick(R.id.rlDistrict)
    public void showDistrict(){

        // The item array is a snapshot of districts taken when the dialog is built.
        NormalListDialog dialog = new NormalListDialog(this, districts.toArray(new String[districts.size()]));
        dialog.isTitleShow(false)
                .itemTextColor(getResources().getColor(R.color.importance_txt_color))
                .layoutAnimation(null)
                .heightScale(0.8f)
                .itemTextSize(15)
                .cornerRadius(2)
                .widthScale(0.75f);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // position indexes the same list the array was built from, so the text shown
                // matches the row tapped.
                tvDistrict.setText(districts.get(position));
            }
        });
        dialog.show();

    }

    @OnClick(R.id.rlTime)
    public void showExpire(){
        // Names are displayed and values are stored by the same position, so the two arrays must
        // match in length and order. For example, tapping row 2 stores valueArray[2].
        final String[] nameArray = getResources().getStringArray(R.array.expire);
        final String[] valueArray = getResources().getStringArray(R.array.expire_value);
        NormalListDialog dialog = new NormalListDialog(this, nameArray);
        dialog.isTitleShow(false)
                .layoutAnimation(null)
                .itemTextSize(15)
                .cornerRadius(2)
                .widthScale(0.75f);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                expireValue = valueArray[position];
            }
        });

        dialog.show();

    }

    @OnClick(R.id.tvDanwei)
    public void showDanwei(){
        final String[] rentalModeArray = getResources().getStringArray(R.array.rental_mode);
        NormalListDialog dialog = new NormalListDialog(this, rentalModeArray);
        dialog.isTitleShow(false)
                .layoutAnimation(null)
                .itemTextSize(15)
                .cornerRadius(2)
                .widthScale(0.75f);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                tvDanwei.setText(rentalModeArray[position]);
            }
        });

        dialog.show();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择分类或填写详情返回
        if (resultCode == Activity.RESULT_OK) {
            // Request 100 returns a Category under key_category. Its id is kept for pushInfo and
            // its name is shown in tvCategory.
            if (100 ==  requestCode){
                Category category = data.getParcelableExtra("key_category");
                categoryId = category.getId();
                tvCategory.setText(category.getName());
            }else if( 102 ==  requestCode){
                // Request 102 returns the detail text, which is sent as content.
                detailContent = data.getStringExtra("detail_content");
            }
        }
        //选择图片返回
        else if (resultCode == 1004) {
            // Only request 101, the image grid started from onClick, is handled in this branch.
            if(101 ==  requestCode){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Clearing first keeps at most one UploadView in the frame, so picking again
                // replaces the previous preview and upload.
                flChecked.removeAllViews();

                flChecked.setVisibility(View.VISIBLE);

                final String url  = AppHelper.getUploadImgUrl("/uploadCustomV2");
                final UploadView uploadView = new UploadView(this);
                // The upload result is read as a JSON object, and its path string becomes
                // indexImage. A failure does nothing, so indexImage keeps its previous value,
                // which is null if nothing has uploaded yet.
                uploadView.setCallBack(new UploadView.UploadCallback() {
                    @Override
                    public void onSuccess(final Object result) {
                        JSONObject jsonObject = (JSONObject) result;
                        indexImage = jsonObject.getString("path");
                    }

                    @Override
                    public void onFailure(Object error) {

                    }
                });
                flChecked.addView(uploadView);

                // Only the first picked item is previewed and uploaded, both from its local file
                // path.
                GlideImageLoader.loadDrawable(this, images.get(0).path,uploadView.getImageView());
                uploadView.upload(url,new File(images.get(0).path));

            }
        }
    }
}
