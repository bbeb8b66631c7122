/*
 * Single-line view, cut off with an ellipsis at the end, that shows download, publish and
 * distribution counts in one sentence.
 */
package com.go2.amm.ui.widgets.app;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class ProductNumbTextView extends AppCompatTextView {
    public ProductNumbTextView(Context context) {
        this(context, null);
    }

    public ProductNumbTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductNumbTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 下载数量  发布数量  分销数量
     */
    public void setCountText(int downloadCount, int publishCount, int distributeCount,String hideFlag) {
        //0-显示 1-隐藏
        if ("1".equals(hideFlag)){
            // Only the exact string "1" hides the distribution count; null or any other flag shows
            // all three, e.g. (3, 5, 2, "0") gives "3下载 5发布 2分销".
            setText(String.format("%s下载 %s发布 分销数已隐藏", downloadCount, publishCount));
        }else{
            setText(String.format("%s下载 %s发布 %s分销", downloadCount, publishCount,distributeCount));
        }
    }
}
