/*
 * Makes a GridView report the full height of its content instead of scrolling internally, so it
 * can be laid out inside a scrolling parent.
 */
package com.go2.amm.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

    public MyGridView(Context context, AttributeSet attrs) { 
        super(context, attrs); 
    } 
  
    public MyGridView(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle); 
    } 

     /** 
     * Set the height 
     */ 
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // The size field of a MeasureSpec holds 30 bits, so MAX_VALUE >> 2 is the largest AT_MOST
        // bound that fits without touching the mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(    
               Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);   
        super.onMeasure(widthMeasureSpec, expandSpec);   
    }
}
