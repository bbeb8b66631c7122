/*
 * Describes one entry in a per-user list of app functions. LitePal stores it as a table row
 * through DataSupport, and the adapter library reads getItemType to tell header rows from function
 * rows. A function row is built from a user id and a function name; a header row is built from an
 * item type and a header title, and LitePal stores neither of those two fields. exeClick turns a
 * tapped row into navigation by matching its name against localized string resources, and
 * AppFunComparator orders rows by oderId.
 */
package com.go2.amm.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.core.PreferenceStore;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.b1.ComplainListActivity;
import com.go2.amm.ui.activity.b1.MaterialManagerActivity;
import com.go2.amm.ui.activity.b1.active.ActiveListMainActivity;
import com.go2.amm.ui.activity.b1.ad.AdOrderFinishMainActivity;
import com.go2.amm.ui.activity.b1.ad.AdOrderMainActivity;
import com.go2.amm.ui.activity.b1.category.CategoryListActivity;
import com.go2.amm.ui.activity.b1.merchant.MerchantRankingActivity;
import com.go2.amm.ui.activity.b1.message.EnquiryMsgListActivity;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.fragment.b1.ad.AdPackageFragment;
import com.go2.amm.ui.fragment.b1.merchant.MerchantAuthFragment;
import com.go2.amm.ui.fragment.b1.newstyle.NewStyleFragment1B;
import com.go2.amm.ui.fragment.b1.product.DelProductFragment;
import com.go2.amm.ui.fragment.b1.product.DownProductFragment;
import com.go2.amm.ui.fragment.b1.product.ProductDownLogFragment1B;
import com.go2.amm.ui.fragment.b1.product.ProductListFragment;
import com.go2.amm.ui.fragment.b1.product.ProductPublishLogFragment1B;
import com.go2.amm.ui.fragment.b1.product.ViolationProductFragment;
import com.go2.amm.ui.fragment.b1.vip.VipDownLogFragment1B;
import com.go2.amm.ui.fragment.b1.vip.VipListFragment1B;

import java.util.Comparator;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class AppFun extends DataSupport implements MultiItemEntity {

  /**
   * These are the two values status takes in this class; any other string passed to setStatus is
   * stored unchanged.
   */
  public static final String STATUS_DELETE = "status_delete";
  public static final String STATUS_ADD = "status_add";

  /**
   * Together with name, forms the key that equals compares.
   */
  private String userId;

  /**
   * 功能名称
   */
  private String name;
  /**
   * 图标名称
   */
  private String iconName;
  /**
   * New rows start as STATUS_DELETE until setStatus changes them.
   */
  private String status = STATUS_DELETE;
  /**
   * Sort key for AppFunComparator; it defaults to 0, so rows that were never given an order tie
   * with each other.
   */
  private int oderId;

  /**
   * ignore = true keeps this field and itemType out of the LitePal table, so a row read back from
   * storage has them at their defaults and they must be set again.
   */
  @Column(ignore = true)
  private String pinnedHeaderName;
  @Column(ignore = true)
  private int itemType;

  /**
   * Function-row constructor: itemType stays 0 and pinnedHeaderName stays null.
   */
  public AppFun(String userId, String name) {
    this.userId = userId;
    this.name = name;
  }

  /**
   * Header-row constructor: userId and name stay null, so equals falls back to identity and
   * exeClick matches no branch.
   */
  public AppFun(int itemType, String pinnedHeaderName) {
    this.itemType = itemType;
    this.pinnedHeaderName = pinnedHeaderName;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getOderId() {
    return oderId;
  }

  public void setOderId(int oderId) {
    this.oderId = oderId;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getPinnedHeaderName() {
    return pinnedHeaderName;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  public void setPinnedHeaderName(String pinnedHeaderName) {
    this.pinnedHeaderName = pinnedHeaderName;
  }

  public String getIconName() {
    return iconName;
  }

  public void setIconName(String iconName) {
    this.iconName = iconName;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  @Override
  public int getItemType() {
    return itemType;
  }

  @Override
  public boolean equals(Object obj) {
    // When userId or name is null on this instance, as on header rows, equality falls back to
    // identity.
    boolean flag = false;
    // status, oderId and itemType are not compared, so the same function for the same user matches
    // whether it is marked added or deleted.
    if (obj != null && obj instanceof AppFun && userId != null && name != null) {
      final AppFun fun = (AppFun) obj;
      flag = userId.equals(fun.getUserId()) && name.equals(fun.getName());
    } else {
      flag = super.equals(obj);
    }
    return flag;
  }

  /**
   * Each branch compares a resource string to name, so name must equal the string the device's
   * current language resolves to. A name stored in another language, or a null name, falls through
   * every branch and nothing happens.
   */
  public void exeClick(final Context context) {
    if (context.getString(R.string.fun_newstyle).equals(name)) {
      AppHelper.startFragmentActivity(context, NewStyleFragment1B.class);

    } else if (context.getString(R.string.fun_vip_manager).equals(name)) {
      AppHelper.startFragmentActivity(context, VipListFragment1B.class);

    } else if (context.getString(R.string.fun_order_ad).equals(name)) {
      // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as an
      // application context; every direct Intent below uses the same flag.
      Intent intent = new Intent(context, AdOrderMainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);

    } else if (context.getString(R.string.fun_ordered_ad).equals(name)) {
      Intent intent = new Intent(context, AdOrderFinishMainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);

    } else if (context.getString(R.string.fun_ranking).equals(name)) {
      // Casts context to BaseActivity, so this branch needs the caller to pass one; the other
      // branches accept any Context.
      AppHelper.navigateBySupplierType((BaseActivity) context, name, null, false);

    } else if (context.getString(R.string.fun_active).equals(name)) {
      Intent intent = new Intent(context, ActiveListMainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);

    } else if (context.getString(R.string.fun_kucun).equals(name)) {
      // Only shows a toast and opens no screen; the fun_merchant_card branch below does the same.
      App.showToast("正在开发");

    } else if (context.getString(R.string.fun_ask_price).equals(name)) {
      Intent intent = new Intent(context, EnquiryMsgListActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);

    } else if (context.getString(R.string.fun_product_manager).equals(name)) {
      Bundle bundle = new Bundle();
      // The fragment receives the function name as its title under the key key_title.
      bundle.putString("key_title", name);
      AppHelper.startFragmentActivityWithBundle(context, ProductListFragment.class, bundle);

    } else if (context.getString(R.string.fun_recycle_bin).equals(name)) {
      AppHelper.startFragmentActivity(context, DelProductFragment.class);

    } else if (context.getString(R.string.fun_break_rule_product).equals(name)) {
      AppHelper.startFragmentActivity(context, ViolationProductFragment.class);

    } else if (context.getString(R.string.fun_tou_su_list).equals(name)) {
      Intent intent = new Intent(context, ComplainListActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);

    } else if (context.getString(R.string.fun_xia_jia_product).equals(name)) {
      AppHelper.startFragmentActivity(context, DownProductFragment.class);

    } else if (context.getString(R.string.fun_merchant_home).equals(name)) {
      // Uses the user id stored under sp_user_id, which is null when nothing was saved, not this
      // row's userId field.
      String userId = PreferenceStore.getInstance(context).getString("sp_user_id", null);
      AppHelper.openMerchantHome(context, userId);
    } else if (context.getString(R.string.fun_merchant_card).equals(name)) {
      App.showToast("正在开发");

    } else if (context.getString(R.string.fun_material_apply).equals(name)) {
      Intent intent = new Intent(context, MaterialManagerActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);

    } else if (context.getString(R.string.fun_factory_auth).equals(name)) {
      AppHelper.startFragmentActivity2B(context, MerchantAuthFragment.class);

    } else if (context.getString(R.string.fun_ad_package).equals(name)) {
      AppHelper.startFragmentActivity(context, AdPackageFragment.class);

    } else if (context.getString(R.string.fun_merchant_rank).equals(name)) {
      Intent intent = new Intent(context, MerchantRankingActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);

    } else if (context.getString(R.string.fun_product_down_log).equals(name)) {
      AppHelper.startFragmentActivity(context, ProductDownLogFragment1B.class);

    } else if (context.getString(R.string.fun_product_publish_log).equals(name)) {
      AppHelper.startFragmentActivity(context, ProductPublishLogFragment1B.class);

    } else if (context.getString(R.string.fun_vip_down_log).equals(name)) {
      AppHelper.startFragmentActivity(context, VipDownLogFragment1B.class);

    } else if (context.getString(R.string.fun_category_info).equals(name)) {
      Intent intent = new Intent(context, CategoryListActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);

    }
  }

  private void dialogPermission(Activity activity) {
  }

  /**
   * 排序 orderId 从小到大
   */
  public static class AppFunComparator implements Comparator<AppFun> {

    @Override
    public int compare(AppFun o1, AppFun o2) {
      // Boxes both ids and uses Integer.compareTo, which avoids the overflow a subtraction could
      // hit. For oderIds 3 and 7 it returns a negative value, so the row with 3 sorts first.
      return Integer.valueOf(o1.getOderId()).compareTo(Integer.valueOf(o2.getOderId()));
    }
  }
}
