/*
 * Shows the signed-in user's profile: nickname, QQ number and avatar, all read from the
 * UserSession user info when the screen opens. The avatar is loaded into the circular upload view,
 * with a default head image as placeholder. Tapping the QQ row opens ModifyQQActivity with request
 * code 23. onActivityResult writes the returned number into the label when that screen finishes
 * with RESULT_OK.
 */
package com.go2.amm.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.go2.amm.R;
import com.go2.amm.common.GlideImageLoader;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.widgets.app.UploadView;
import com.jaeger.library.StatusBarUtil;

import java.io.File;

public class PersonalInfoActivity extends BaseActivity {
    @BindView(R.id.upload_view)
    UploadView upload_view;


    File cameraFile;
    File cropFile;

    @BindView(R.id.tvQQ)
    TextView tvQQ;
    @BindView(R.id.tvUserName)
    TextView tvUserName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle(R.string.personal_info);
        UserInfoBean userInfoBean = UserSession.getInstance().getUserInfo();

        // Non-1B users get the colorPrimary2b status bar and toolbar.
        if (!userInfoBean.is1BUser()) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary2b), 0);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary2b));

        }
        upload_view.setCircleMode(true);
        tvUserName.setText(userInfoBean.getNickName());
        tvQQ.setText(userInfoBean.getQq());

        // default_person_head is shown when the user's photo is not available.
        GlideImageLoader.loadDrawable(this, userInfoBean.getPhotoUrl(), upload_view.getImageView(), R.drawable.default_person_head);
    }

    @OnClick(R.id.llQQ)
    public void btnModifyQQ() {
        Intent intent = new Intent(this, ModifyQQActivity.class);
        // 23 is the request code that onActivityResult matches to read back the new QQ number.
        startActivityForResult(intent, 23);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the user backing out, leave the screen unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 123:
                    cropFile = AppHelper.cropImage(this, Uri.fromFile(cameraFile), 120);
                    break;
                case 124:
                case 22:
                    break;
                case 23:
                    // Reads the extra that ModifyQQActivity sets on success.
                    String number=data.getStringExtra("key_qq_number");
                    tvQQ.setText(number);
                    break;
                default:
                    break;
            }
        }
    }

}
