/*
 * Makes a ListView measure to the height of all its rows instead of scrolling on its own, for use
 * inside a scrolling container.
 */
package com.go2.amm.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollListView extends ListView {

	public ScrollListView(Context context) {
		super(context);
	}

    public ScrollListView(Context context, AttributeSet attrs) { 
        super(context, attrs); 
    } 
  
    public ScrollListView(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle); 
    } 

     /** 
     * Set the height 
     */ 
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec, leaving the AT_MOST mode
        // bits intact while setting no practical height limit.
        int expandSpec = MeasureSpec.makeMeasureSpec(    
               Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);   
        super.onMeasure(widthMeasureSpec, expandSpec);   
    }
}
