/*
 * Shows the merchant certification screen. It picks the icon, whether the llAuth row is enabled
 * and the result text from the auth type of the user held by UserSession. Clicks on the llAuth row
 * reach onClick, which tells views apart by id.
 */
package com.go2.amm.ui.fragment.b1.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.go2.amm.R;
import com.go2.amm.core.UserSession;
import com.go2.amm.ui.base.BaseFragment;

public class MerchantAuthFragment extends BaseFragment {

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvResult)
    TextView tvResult;
    @BindView(R.id.llAuth)
    View llAuth;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merchant_auth;
    }

    @Override
    protected void initViews() {
        setTopTitle("认证商家");
        // Only "0", "1" and "2" are matched, and any other value, including null, leaves the
        // layout's own image, enabled state and text in place. "0" keeps the row clickable, while
        // "1" and "2" both disable it and show the same result text with different icons.
        String authType = UserSession.getInstance().getUserInfo().getAuthType();
        if ("0".equals(authType)) {
            ivImage.setImageResource(R.drawable.ic_label_chang);
            llAuth.setEnabled(true);
        } else if ("1".equals(authType)) {
            ivImage.setImageResource(R.drawable.ic_label_ren);
            llAuth.setEnabled(false);
            tvResult.setText("已认证");
        } else if ("2".equals(authType)) {
            ivImage.setImageResource(R.drawable.ic_label_gao);
            llAuth.setEnabled(false);
            tvResult.setText("已认证");
        }
    }

    @OnClick({R.id.llAuth})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.llAuth:
                break;
        }
    }
}
