/*
 * Collects a text description and up to nine images and returns them together as one HTML-like
 * string to the calling activity. onClick opens ImagePicker, and onActivityResult adds an upload
 * tile for each picked image and starts its upload. A tile stores the server path in its tag once
 * its upload succeeds. Saving reads the text plus every tagged tile and finishes the activity with
 * the result under detail_content.
 */
package com.go2.amm.ui.fragment.b1.category;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseFragment;
import com.go2.amm.ui.widgets.FlowLayout;
import com.go2.amm.ui.widgets.TextCountWatcher;
import com.go2.amm.ui.widgets.app.UploadView;
import com.go2.tool.Utils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;

public class PublishDetailFragment extends BaseFragment {

    @BindView(R.id.etInfo)
    EditText etInfo;

    @BindView(R.id.flowAttach)
    FlowLayout flowAttach;

    @BindView(R.id.tvCount)
    TextView tvCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_detail;
    }

    @Override
    protected void initViews() {
        setTopTitle("发布信息");
    }

    @Override
    protected void initListeners() {
        // The watcher links the input to the tvCount counter with a limit of 500.
        etInfo.addTextChangedListener(new TextCountWatcher(etInfo, tvCount, 500, getActivity()));
    }

    @OnClick({R.id.ivAdd, R.id.tvSave})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAdd:
                // The image count is the flow layout's child count with one child excluded, and it
                // caps the picker. For example, 6 children give attachCount 5, so the picker
                // allows 9 - 5 = 4 more.
                int attachCount = flowAttach.getChildCount() - 1;

                if (attachCount < 9) {
                    // ImagePicker is a shared singleton, so its settings are set again on every
                    // open rather than assumed.
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    imagePicker.setImageLoader(new GlideImageLoader());
                    imagePicker.setMultiMode(true);
                    imagePicker.setCrop(false);
                    imagePicker.setSelectLimit(9 - attachCount);

                    Intent intent = new Intent(getContextSafe(), ImageGridActivity.class);
                    // Request code 10 is what onActivityResult matches to recognise the picker's
                    // reply.
                    startActivityForResult(intent, 10);
                }else {
                    App.showToast("最多上传9张图片");
                }


                break;

            case R.id.tvSave:
                StringBuffer detail = new StringBuffer();
                detail.append(etInfo.getText().toString());

                // Every child is scanned, but only tiles whose upload succeeded carry a tag;
                // pending or failed uploads and untagged views add nothing. Order follows the
                // layout, where new tiles are inserted at index 0.
                int count = flowAttach.getChildCount();
                for (int i = 0; i < count; i++) {
                    View imageView = flowAttach.getChildAt(i);
                    Object obj = imageView.getTag();
                    if (obj != null) {
                        String imagePath = (String)obj;
                        // Each server path becomes an <img src='...'> element appended after the
                        // typed text.
                        detail.append("<img src='");
                        detail.append(imagePath);
                        detail.append("'>");
                    }
                }

                Intent data = new Intent();
                data.putExtra("detail_content", detail.toString());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a selection with its own result code rather than RESULT_OK, so that
        // code is checked before the request code.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == 10) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.
                        getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                for (ImageItem imageItem : images) {

                    String uploadUrl = AppHelper.getUploadImgUrl("/uploadCustomV2");

                    UploadView uploadView = new UploadView(getContextSafe());
                    // On success, the response's path field is stored as the tile's tag, which is
                    // what save collects. Failure leaves the tag unset, so that image is left out
                    // of the saved content.
                    uploadView.setCallBack(new UploadView.UploadCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            JSONObject jsonObject = (JSONObject)o;
                            uploadView.setTag(jsonObject.getString("path"));
                        }

                        @Override
                        public void onFailure(Object o) {

                        }
                    });

                    // Each tile is an 80dp square converted to pixels for this screen.
                    int size = Utils.dipToPx(getActivity(), 80.0F);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(size, size);
                    // Index 0 puts each new tile at the front, ahead of every existing child.
                    flowAttach.addView(uploadView, 0, layoutParams);

                    // A local preview is loaded from the picked file while the upload runs.
                    GlideImageLoader.loadDrawable(getContextSafe(), imageItem.path, uploadView.getImageView());

                    File file = new File(imageItem.path);

                    uploadView.upload(uploadUrl, file);
                }
            }
        }
    }
}
