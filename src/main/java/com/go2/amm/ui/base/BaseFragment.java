/*
 * Base class for the app's fragments. It inflates getLayoutId once and keeps that view across view
 * recreation, and runs initViews, initData and initListeners only on the first onViewCreated.
 * EventBus registration and ButterKnife binding are tied to the fragment's lifecycle. When hosted
 * by a BaseActivity, it routes titles and the progress display to that activity and takes part in
 * the back-press chain.
 */
package com.go2.amm.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.go2.amm.App;
import com.go2.amm.ui.widgets.StatusBarHelper;
import com.lzy.okgo.OkGo;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends RxFragment {
    protected final String tag = getClass().getSimpleName();
    private View rootView;
    private Unbinder unbinder;
    /**
     * Null when the host is not a BaseActivity, so the helpers that use it check first.
     */
    protected BaseActivity activity;
    private boolean initialized;

    public BaseFragment() {
        // Gives every instance an empty arguments bundle, so callers and subclasses can put extras
        // without a null check.
        setArguments(new Bundle());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity)
            this.activity = (BaseActivity) activity;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * 初始化继承子类额外数据
     */
    protected void initData() {
    }

    protected void initListeners() {
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment add items to the options menu.
        setHasOptionsMenu(true);
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same root view is reused when the view is recreated, for example after returning
        // from the back stack, so its widgets keep their state.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // Binding runs on every view creation and replaces the previous Unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The initialized flag makes the setup hooks run once per instance, even though
        // onViewCreated runs on every view creation.
        if (!initialized) {
            initViews();
            initData();
            initListeners();
            StatusBarHelper.applyStatusBar(getActivity());
        }
        initialized = true;

    }

    public boolean isEventBusEnabled() {
        return false;
    }

    protected void setTopTitle(java.lang.CharSequence title) {
        if (activity != null) {
            activity.setTopTitle(title);
        }
    }

    /**
     * Returns true when any BaseFragment among this fragment's children, at any depth, handles the
     * press. It returns false when there are no such children. Subclasses override it to consume
     * the press.
     */
    public boolean onBackPressedInChildren() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        boolean handled = false;
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && f instanceof BaseFragment) {
                    // every child is asked, even after one has handled it
                    handled = ((BaseFragment) f).onBackPressedInChildren() || handled;
                }
            }
        }
        return handled;
    }

    public void openActivity(Class target) {
        startActivity(new Intent(getContextSafe(), target));
    }

    public void openActivityWithExtras(Class target, Bundle args) {
        Intent intent = new Intent(getContextSafe(), target);
        intent.putExtras(args);
        startActivity(intent);
    }

    public void showProgress() {
        if (isAdded() && activity != null)
            activity.showProgress();
    }

    public void hideProgress() {
        if (isAdded() && activity != null)
            activity.hideProgress();
    }

    /**
     * When the fragment is not added, the string comes from the application context, so getString
     * is not called on a detached fragment.
     */
    protected String getStringSafe(@StringRes int resId) {
        return isAdded() ? getString(resId) : App.getAppContext().getString(resId);
    }

    protected Context getContextSafe() {
        // Falls back to the application context when detached. openActivity and
        // openActivityWithExtras build their intents from it.
        return isAdded() ? getActivity() : App.getAppContext();
    }


    @Override
    public void onDestroy() {
        // Cancels the OkGo requests tagged with this fragment. Unbinding and EventBus removal
        // happen here in onDestroy, not in onDestroyView.
        OkGo.getInstance().cancelTag(this);
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
