/*
 * Hosts whichever fragment class the launching intent names. initViews reads "key_fragment_class",
 * creates that class through Fragment.instantiate and puts it in llRoot, tagged with the class
 * name.
 */
package com.go2.amm.ui.activity.b2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.go2.amm.R;
import com.go2.amm.ui.base.BaseActivity;

public class CommonActivity2B extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent data= getIntent();
        if (data!=null){
            String className= data.getStringExtra("key_fragment_class");
            // With no class name nothing is added and the screen stays empty. Fragment.instantiate
            // needs the named class to have a public no-argument constructor.
            if (!TextUtils.isEmpty(className)){
                Fragment fragment=Fragment.instantiate(this,className);
                if (fragment!=null){
                    FragmentManager manager= getSupportFragmentManager();
                    FragmentTransaction transaction= manager.beginTransaction();
                    transaction.replace(R.id.llRoot, fragment,className);
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }
}
