/*
 * Every constructor calls initViews, so each instance owns one classic header. The header is set
 * as the header view and also registered as a UI handler, so it follows the pull and refresh
 * states. setLastUpdateTimeRelateObject only passes its argument on to that header.
 */
package com.go2.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * The project's pull-to-refresh package, built on ultra-ptr (in.srain.cube.views.ptr).
 * A PtrFrameLayout with ultra-ptr's classic header (arrow, title and last update time).
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader mPtrClassicHeader;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Added before the content from XML, so ultra-ptr takes it as the header.
        mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        // setHeaderView only places the header; registering it as a handler is what makes its
        // arrow and text change as the pull state changes.
        addPtrUIHandler(mPtrClassicHeader);
    }

    /**
     * The header shows the last update time stored under the object's class name.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        // initViews runs in every constructor, so after construction this call always reaches the
        // header.
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
        }
    }
}
