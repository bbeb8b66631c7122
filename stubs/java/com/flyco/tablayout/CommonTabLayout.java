// Stand-in for FlycoTabLayout's CommonTabLayout (not served by any registry for the support library):
// a row of equal-width tabs built from CustomTabEntity items (title plus selected/unselected icon).
// A tap on another tab selects it and calls onTabSelect; a tap on the selected tab calls onTabReselect.
// Each tab can show a red message dot (showDot/hideMsg, placed by setMsgMargin).
// Optional layout attributes, read when the app declares them (res-auto): tl_textSelectColor,
// tl_textUnselectColor (color), tl_textsize, tl_indicator_height (dimension), tl_indicator_color (color),
// tl_iconVisible (boolean), tl_iconGravity (int: Gravity.LEFT 3, TOP 48, RIGHT 5, BOTTOM 80).
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends FrameLayout {
    private final LinearLayout tabsContainer;
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTabSelectListener listener;
    private int currentTab;
    private int textSelectColor = 0xFF333333;
    private int textUnselectColor = 0xFF999999;
    private float textSize;
    private float indicatorHeight;
    private boolean iconVisible = true;
    private int iconGravity = Gravity.TOP;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        int indicatorColor = 0xFF333333;
        TypedValue v;
        if ((v = attr(context, attrs, "tl_textSelectColor")) != null) textSelectColor = v.data;
        if ((v = attr(context, attrs, "tl_textUnselectColor")) != null) textUnselectColor = v.data;
        if ((v = attr(context, attrs, "tl_textsize")) != null) textSize = v.getDimension(getResources().getDisplayMetrics());
        if ((v = attr(context, attrs, "tl_indicator_height")) != null) indicatorHeight = v.getDimension(getResources().getDisplayMetrics());
        if ((v = attr(context, attrs, "tl_indicator_color")) != null) indicatorColor = v.data;
        if ((v = attr(context, attrs, "tl_iconVisible")) != null) iconVisible = v.data != 0;
        if ((v = attr(context, attrs, "tl_iconGravity")) != null) iconGravity = v.data;
        indicatorPaint.setColor(indicatorColor);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The value of an app attribute given in the layout, or null when the app declares no such attribute. */
    static TypedValue attr(Context context, AttributeSet attrs, String name) {
        int id = attrs == null ? 0 : context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        TypedValue value = new TypedValue();
        boolean has = a.getValue(0, value);
        a.recycle();
        return has ? value : null;
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        // An empty list just leaves the row without tabs here, unlike FlycoTabLayout, which throws
        // IllegalStateException for a null or empty list.
        tabEntities.clear();
        tabEntities.addAll(tabEntitys);
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            tabsContainer.addView(createTab(i), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    private View createTab(final int position) {
        RelativeLayout tab = new RelativeLayout(getContext());
        TextView title = new TextView(getContext());
        title.setId(android.R.id.text1);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        title.setCompoundDrawablePadding(dp(2));
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab.addView(title, titleLp);

        View dot = new View(getContext());
        dot.setId(android.R.id.icon);
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(0xFFF95757);
        dot.setBackground(dotShape);
        dot.setVisibility(GONE);
        RelativeLayout.LayoutParams dotLp = new RelativeLayout.LayoutParams(dp(8), dp(8));
        dotLp.addRule(RelativeLayout.RIGHT_OF, android.R.id.text1);
        dotLp.addRule(RelativeLayout.ALIGN_TOP, android.R.id.text1);
        tab.addView(dot, dotLp);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != currentTab) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabEntities.get(i);
            TextView title = (TextView) tabsContainer.getChildAt(i).findViewById(android.R.id.text1);
            title.setText(entity.getTabTitle());
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
            int iconRes = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            Drawable icon = iconVisible && iconRes != 0 ? getContext().getDrawable(iconRes) : null;
            title.setCompoundDrawablesWithIntrinsicBounds(
                    iconGravity == Gravity.LEFT ? icon : null,
                    iconGravity == Gravity.TOP ? icon : null,
                    iconGravity == Gravity.RIGHT ? icon : null,
                    iconGravity == Gravity.BOTTOM ? icon : null);
        }
        invalidate();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void showDot(int position) {
        View dot = dotAt(position);
        if (dot != null) {
            dot.setVisibility(VISIBLE);
        }
    }

    public void hideMsg(int position) {
        View dot = dotAt(position);
        if (dot != null) {
            dot.setVisibility(GONE);
        }
    }

    /** Moves the dot of a tab right by leftPadding dp and up by bottomPadding dp from the title's top-right corner. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        View dot = dotAt(position);
        if (dot != null) {
            dot.setTranslationX(dp(leftPadding));
            dot.setTranslationY(-dp(bottomPadding));
        }
    }

    private View dotAt(int position) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return null;
        }
        return tabsContainer.getChildAt(position).findViewById(android.R.id.icon);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indicatorHeight > 0 && currentTab < tabsContainer.getChildCount()) {
            View tab = tabsContainer.getChildAt(currentTab);
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
