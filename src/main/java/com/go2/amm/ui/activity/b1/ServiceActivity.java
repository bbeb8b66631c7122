/*
 * Screen titled 服务 that hosts a ServiceFragment, passing this activity's intent extras on as the
 * fragment's arguments. Its toolbar menu opens the search-suggestion screen or the conversation
 * list.
 */
package com.go2.amm.ui.activity.b1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.go2.amm.R;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.fragment.service.ServiceFragment;

public class ServiceActivity extends BaseActivity {
    @Override
    protected boolean useBaseLayout() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        // No layout of its own is supplied; the fragment is placed into the R.id.llRoot container
        // instead.
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTopTitle("服务");
        Fragment fragment = new ServiceFragment();
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.llRoot, fragment);
        // commitAllowingStateLoss lets the transaction go ahead even after state has been saved,
        // at the cost of the change being lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the shared two-item menu and swaps in search and chat icons for its left and
        // right items.
        getMenuInflater().inflate(R.menu.public_two_menu, menu);
        menu.findItem(R.id.itemLeft).setIcon(R.drawable.search_white);
        menu.findItem(R.id.itemRight).setIcon(R.drawable.chat_white);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 设置选项菜单点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.itemLeft) {
            openActivity(SearchThinkActivity.class);
        } else if (item.getItemId() == R.id.itemRight) {
            AppHelper.openConversationList(this);
        } else {
            // Any other item goes to the base class, and its result decides whether the selection
            // counts as handled.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
