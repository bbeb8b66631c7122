/*
 * Subclasses ultra-ptr's frame without changing its behavior, which gives layouts and
 * PtrDefaultHandler's cast a type of their own. The three constructors only forward to the
 * library, for creation in code, from XML, and from XML with a style.
 */
package com.go2.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The project's pull-to-refresh package, built on ultra-ptr (in.srain.cube.views.ptr).
 * The frame the screens' PtrDefaultHandler receives; pulling, autoRefresh and refreshComplete are
 * ultra-ptr's.
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
