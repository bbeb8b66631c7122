/*
 * Shows short text tags as RoundTextView chips in a single-row FlowLayout. Every setTags overload
 * forwards to layoutTags with a placeholder and a highlighted last tag. layoutTags reuses chips by
 * position, inflates layout_tags only when no child exists at that index, and never removes
 * children.
 */
package com.go2.amm.ui.widgets.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.flyco.roundview.RoundTextView;
import com.flyco.roundview.RoundViewDelegate;
import com.go2.amm.R;
import com.go2.amm.ui.widgets.FlowLayout;
import com.go2.tool.Utils;

import java.util.List;

public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setVisibility(GONE);
        setChildSpacing(Utils.dipToPx(getContext(), 3f));
        setMaxRows(1);
    }

    public void setTags(List<String> tags) {
        if (tags != null) {
            // Lists and JSON arrays are copied into a String array, so a JSONArray must hold only
            // strings for the copy to succeed; a null argument changes nothing.
            layoutTags(true,true, tags.toArray(new String[tags.size()]));
        }
    }

    public void setTags(JSONArray tags) {
        if (tags != null) {
            layoutTags(true,true, tags.toArray(new String[tags.size()]));
        }
    }

    public void setTags(String... tags) {
        layoutTags(true,true, tags);
    }

    public void layoutTags(boolean usePlaceHolder,boolean lastSpecial, String... tags) {
        int childCount = getChildCount();
        if (tags == null || tags.length == 0) {
            // With a placeholder the layout becomes INVISIBLE rather than GONE, so it still takes
            // up space; if no chip exists yet, one is inflated to give that space.
            if (usePlaceHolder){
                if (childCount > 0) {
                    getChildAt(0).setVisibility(INVISIBLE);
                    setVisibility(INVISIBLE);
                } else {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    RoundTextView roundTextView = (RoundTextView) inflater.inflate(R.layout.layout_tags, null);
                    addView(roundTextView);
                    setVisibility(INVISIBLE);
                }
            }else{
                setVisibility(GONE);
            }
        } else {

            // Hides all chips first so chips from a longer earlier list stay hidden.
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                if (childAt != null) {
                    childAt.setVisibility(GONE);
                }
            }

            int count = tags.length;
            setVisibility(VISIBLE);

            for (int i = 0; i < count; i++) {
                String tagName = tags[i];
                // Empty tags are skipped but keep their index, so the chip at that position stays
                // hidden; a chip created for index i is appended at the end of the children, which
                // can be a lower index when earlier tags were skipped.
                if (TextUtils.isEmpty(tagName)) {
                    continue;
                }
                View childAt = getChildAt(i);
                RoundTextView roundTextView;
                if (childAt == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    roundTextView = (RoundTextView) inflater.inflate(R.layout.layout_tags, null);
                    addView(roundTextView);
                } else {
                    roundTextView = (RoundTextView) childAt;
                }
                RoundViewDelegate delegate = roundTextView.getDelegate();
                roundTextView.setText(tagName);
                roundTextView.setVisibility(VISIBLE);
                // With lastSpecial the final tag, e.g. "c" in ["a","b","c"], gets blue_2b and the
                // rest get price_color_2b; if the final tag is empty it is skipped and no chip
                // gets blue_2b.
                if (lastSpecial&&i==count-1) {
                    delegate.setBackgroundColor(getResources().getColor(R.color.blue_2b));
                }else{
                    delegate.setBackgroundColor(getResources().getColor(R.color.price_color_2b));
                }
            }
        }
    }
}
