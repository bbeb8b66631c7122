/*
 * Shows a member level as one row of up to five small icons inside a FlowLayout, and stays hidden
 * until a nonzero level is set. setLevel stores the level and rebuilds the row: every child is
 * hidden, then the first N children are reused or created as ImageViews and shown with a drawable
 * chosen by the level's band of five. Children are added but never removed, so icon views persist
 * across calls and are reused by position.
 */
package com.go2.amm.ui.widgets.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.go2.amm.R;
import com.go2.amm.ui.widgets.FlowLayout;
import com.go2.tool.Utils;

public class LevelFlowLayout extends FlowLayout {

    /**
     * Last value passed to setLevel; 0 means the whole row is hidden.
     */
    private int level;

    public LevelFlowLayout(Context context) {
        this(context, null);
    }

    public LevelFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Starts GONE so an empty row takes no space before setLevel supplies a nonzero level.
        setVisibility(GONE);
        setChildSpacing(Utils.dipToPx(getContext(), 1.5f));
        setMaxRows(1);
    }

    public void setLevel(int level) {
        this.level = level;
        updateLevelIcons();
    }

    private void updateLevelIcons() {
        // Level 0 hides the whole row and leaves the child icons as they were.
        if (level == 0) {
            setVisibility(GONE);
            return;
        }
        // Hides every child first so icons left from a larger earlier count do not stay visible;
        // going from 5 icons to 2 leaves children 2 to 4 hidden.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt != null) {
                childAt.setVisibility(GONE);
            }
        }
        setVisibility(VISIBLE);
        int tagIconSize = Utils.dipToPx(getContext(), 12);
        // The icon count runs 1 to 5 within each band: level 7 gives 7 % 5 = 2 blue icons, and
        // level 10 gives 0, which becomes 5. Below 1 or above 20 no branch draws icons, so the row
        // stays visible with every icon hidden.
        int levelCount = level % 5;
        if (levelCount == 0) {
            levelCount = 5;
        }
        if (level < 1) {
            return;
        } else if (level <= 5) {

            // Reuses the child at index i when it exists, otherwise appends a new square
            // ImageView; the cast expects every child of this layout to be an ImageView.
            for (int i = 0; i < levelCount; i++) {
                View childAt = getChildAt(i);
                ImageView iconView;
                if (childAt == null) {
                    iconView = new ImageView(getContext());
                    iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iconView.setLayoutParams(new ViewGroup.LayoutParams(tagIconSize, tagIconSize));
                    addView(iconView);
                } else {
                    iconView = (ImageView) childAt;
                }
                iconView.setVisibility(VISIBLE);
                iconView.setImageResource(R.drawable.level_rate_red);
            }
        } else if (level <= 10) {

            for (int i = 0; i < levelCount; i++) {
                View childAt = getChildAt(i);
                ImageView iconView;
                if (childAt == null) {
                    iconView = new ImageView(getContext());
                    iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iconView.setLayoutParams(new ViewGroup.LayoutParams(tagIconSize, tagIconSize));
                    addView(iconView);
                } else {
                    iconView = (ImageView) childAt;
                }
                iconView.setVisibility(VISIBLE);
                iconView.setImageResource(R.drawable.level_rate_blue);
            }
        } else if (level <= 15) {
            for (int i = 0; i < levelCount; i++) {
                View childAt = getChildAt(i);
                ImageView iconView;
                if (childAt == null) {
                    iconView = new ImageView(getContext());
                    iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iconView.setLayoutParams(new ViewGroup.LayoutParams(tagIconSize, tagIconSize));
                    addView(iconView);
                } else {
                    iconView = (ImageView) childAt;
                }
                iconView.setVisibility(VISIBLE);
                iconView.setImageResource(R.drawable.level_rate_cap);
            }
        } else if (level <= 20) {
            for (int i = 0; i < levelCount; i++) {
                View childAt = getChildAt(i);
                ImageView iconView;
                if (childAt == null) {
                    iconView = new ImageView(getContext());
                    iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iconView.setLayoutParams(new ViewGroup.LayoutParams(tagIconSize, tagIconSize));
                    addView(iconView);
                } else {
                    iconView = (ImageView) childAt;
                }
                iconView.setVisibility(VISIBLE);
                iconView.setImageResource(R.drawable.level_rate_crown);
            }
        }
    }
}
