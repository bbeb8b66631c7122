/*
 * Binds VipDownLog entries into layout_vip_down_log_item_1b rows: the user name, the follow and
 * collection states as text, and a count.
 */
package com.go2.amm.ui.adapter.vip;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.R;
import com.go2.amm.entity.VipDownLog;

public class VipDownAdapter extends BaseQuickAdapter<VipDownLog, BaseViewHolder> {
    public VipDownAdapter() {
        super(R.layout.layout_vip_down_log_item_1b);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipDownLog item) {
        convertVipDown(helper,item);
    }

    protected void convertVipDown(BaseViewHolder helper, VipDownLog item) {
        helper.setText(R.id.tvName, item.getUserName());
        helper.setText(R.id.tvAttention, item.getIsFollow() ? "已关注" : "未关注");
        helper.setText(R.id.tvCollect,  item.getIsCollection() ? "已收藏" : "未收藏");
        // A count of 8 becomes "8款代理".
        helper.setText(R.id.tvNum, String.format("%s款代理", item.getNum()));
    }
}
