// Stand-in for FlycoDialog's NormalDialog (not served by any registry): an alert dialog with an optional
// title, a content text and a row of 1 to 3 buttons (btnNum, default 2: "取消", "确定"). A tap on button i
// calls the i-th listener given to setOnBtnClickL; a button without a listener dismisses the dialog.
// style(0) puts title and content at the left, style(1) centres them.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalDialog extends BaseDialog<NormalDialog> {
    private String title = "温馨提示";
    private boolean isTitleShow = true;
    private float titleTextSize = 18;
    private String content = "";
    private int contentGravity = -1;
    private int style;
    private int btnNum = 2;
    private final String[] btnTexts = {"取消", "确定", "继续"};
    private final int[] btnTextColors = {0xFF333333, 0xFF333333, 0xFF333333};
    private final OnBtnClickL[] btnClickLs = new OnBtnClickL[3];

    public NormalDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(dp(5));
        root.setBackground(bg);

        int textGravity = style == 1 ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
        TextView titleView = new TextView(mContext);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setTextColor(0xFF222222);
        titleView.setGravity(textGravity);
        titleView.setPadding(dp(20), dp(15), dp(20), 0);
        titleView.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView contentView = new TextView(mContext);
        contentView.setText(content);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(0xFF383838);
        contentView.setGravity(contentGravity != -1 ? contentGravity : textGravity);
        contentView.setPadding(dp(20), dp(20), dp(20), dp(20));
        contentView.setMinHeight(dp(68));
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(mContext);
        line.setBackgroundColor(0xFFE0E0E0);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < btnNum; i++) {
            if (i > 0) {
                View divider = new View(mContext);
                divider.setBackgroundColor(0xFFE0E0E0);
                buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            final int index = i;
            TextView button = new TextView(mContext);
            button.setText(btnTexts[i]);
            button.setTextColor(btnTextColors[i]);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnClickLs[index] != null) {
                        btnClickLs[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, dp(45), 1f));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void setUiBeforShow() {
    }

    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog titleTextSize(float titleTextSize_SP) {
        this.titleTextSize = titleTextSize_SP;
        return this;
    }

    public NormalDialog isTitleShow(boolean isTitleShow) {
        this.isTitleShow = isTitleShow;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog contentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
        return this;
    }

    /** 1 to 3 buttons. */
    public NormalDialog btnNum(int btnNum) {
        // A count outside 1 to 3 is clamped here (0 gives 1 button, 5 gives 3), unlike
        // FlycoDialog, which throws IllegalStateException for such a count.
        this.btnNum = Math.max(1, Math.min(3, btnNum));
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        // Texts past the third are ignored and an empty call changes nothing here, unlike
        // FlycoDialog, which throws IllegalStateException when given fewer than one or more than
        // three texts.
        for (int i = 0; i < btnTexts.length && i < 3; i++) {
            this.btnTexts[i] = btnTexts[i];
        }
        return this;
    }

    public NormalDialog btnTextColor(int... btnTextColors) {
        for (int i = 0; i < btnTextColors.length && i < 3; i++) {
            this.btnTextColors[i] = btnTextColors[i];
        }
        return this;
    }

    /** Listeners in button order, left to right. */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        for (int i = 0; i < onBtnClickLs.length && i < 3; i++) {
            btnClickLs[i] = onBtnClickLs[i];
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }
}
