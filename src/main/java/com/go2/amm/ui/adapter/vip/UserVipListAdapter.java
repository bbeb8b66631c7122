/*
 * Binds UserVip entries into layout_user_vip_item rows: the account, the download and publish
 * counts, and the follow and collection states as text.
 */
package com.go2.amm.ui.adapter.vip;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.entity.UserVip;

public class UserVipListAdapter extends BaseQuickAdapter<UserVip, BaseViewHolder> {

    public UserVipListAdapter() {
        super(R.layout.layout_user_vip_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserVip item) {
        convertVip(helper,item);
    }

    protected void convertVip(BaseViewHolder helper, UserVip item) {
        helper.setText(R.id.tvName, item.getAccount());
        // Counts of 12 downloads and 5 publishes give "12下载 5发布".
        helper.setText(R.id.tvDownPublishNum, String.format("%s下载 %s发布", item.getLogdownloadNums(), item.getTaobaoPublishNums()));
        // The boolean flags are shown as "已关注"/"未关注" (followed or not) and "已收藏"/"未收藏" (collected
        // or not).
        helper.setText(R.id.tvAttention, item.is_follow() ? "已关注" : "未关注");
        helper.setText(R.id.tvCollect, item.is_collection() ? "已收藏" : "未收藏");

        // Delete and call taps go through the adapter's item-child click listener, so the hosting
        // screen decides what they do.
        helper.addOnClickListener(R.id.tvDelete);
        helper.addOnClickListener(R.id.ivCall);
    }
}
