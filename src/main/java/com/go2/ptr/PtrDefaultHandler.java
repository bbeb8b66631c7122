/*
 * Adapts ultra-ptr's handler so that subclasses receive the refresh start typed as this package's
 * PtrFrameLayout. The cast only holds when the handler is attached to a
 * com.go2.ptr.PtrFrameLayout, such as PtrClassicFrameLayout.
 */
package com.go2.ptr;

/**
 * The project's pull-to-refresh package, built on ultra-ptr (in.srain.cube.views.ptr).
 * Refreshes when the content is scrolled to its top (ultra-ptr's check) and hands the screen its
 * com.go2.ptr.PtrFrameLayout.
 */
public abstract class PtrDefaultHandler extends in.srain.cube.views.ptr.PtrDefaultHandler {

    @Override
    public final void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        // final, so subclasses implement the typed overload below instead of this one.
        onRefreshBegin((PtrFrameLayout) frame);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
