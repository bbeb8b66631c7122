/*
 * Bottom dialog that shows a fixed tip layout, where the close icon and the confirm text both just
 * dismiss it.
 */
package com.go2.amm.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.go2.amm.R;

public class MogujieTipDialog extends BottomBaseDialog<MogujieTipDialog> {

    public MogujieTipDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_mogujie_tip, null);
        View iv_close = inflate.findViewById(R.id.iv_close);
        View tvConfirm = inflate.findViewById(R.id.tvConfirm);
        // Both listeners do the same thing, so the dialog never reports which control was pressed.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return inflate;
    }

    /**
     * Nothing needs preparing before showing, because the layout is static.
     */
    @Override
    public void setUiBeforShow() { }
}
