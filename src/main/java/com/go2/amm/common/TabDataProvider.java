/*
 * Builds the fixed lists of TabEntity items that back tab bars, sort bars, filter bars and menus
 * elsewhere in the app. Every method creates a new list on each call and appends entries in
 * display order, so an entry's index is its position on screen. Labels are either literal strings
 * or string resources read through App.getAppContext(), so the resource-based methods need the
 * application context set up before they run. Only three methods take input: the function menu
 * filters on a boolean flag, and the product property and state menus pick entries from fields of
 * a Product.
 */
package com.go2.amm.common;

import android.content.Context;

import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.entity.Product;
import com.go2.amm.entity.comm.TabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * TabItem数据生成器
 */
public class TabDataProvider {

    /**
     * 鞋型
     */
    public static ArrayList getShoeTypeTabs() {
        // The all entry is added first, so index 0 is the unfiltered choice.
        ArrayList tabs = new ArrayList();
        tabs.add(new TabEntity("全部", "all", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));

        // Every entry passes the same gray down-arrow drawable for both drawable arguments, so no
        // entry differs from another in its icons. The codes after all are numeric strings, so
        // code that reads them must accept both a word and a number.
        tabs.add(new TabEntity("低帮鞋", "6", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        tabs.add(new TabEntity("高帮鞋", "7", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        tabs.add(new TabEntity("靴子", "8", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        tabs.add(new TabEntity("帆布鞋", "9", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        tabs.add(new TabEntity("凉鞋", "10", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        tabs.add(new TabEntity("拖鞋", "11", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        return tabs;
    }

    /**
     * 分类
     */
    public static ArrayList getCategoryTabs() {
        ArrayList tabs = new ArrayList();
        // This all entry uses an empty string as its code, not "all" or null as other lists do.
        // The codes do not follow numeric order ("16" comes before "1"), so display order comes
        // only from the order of these calls.
        tabs.add(new TabEntity("全部", ""));
        tabs.add(new TabEntity("女装", "16"));
        tabs.add(new TabEntity("女鞋", "1"));
        tabs.add(new TabEntity("男鞋", "2"));
        return tabs;
    }



    /**
     * 功能菜单
     */
    public static ArrayList getFunctionMenuTabs(boolean isRemoteBusiness) {

        // With isRemoteBusiness false, the six guarded entries are skipped and the rest close up,
        // so positions change. Example: with true, util_sx, util_hy, util_gg and util_dg take
        // indexes 0 to 3 and util_pm is at 4. With false, util_pm is at 2. The list holds 21
        // entries with true and 15 with false, so only the code strings stay the same in both
        // forms.
        ArrayList tabs = new ArrayList();
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_newstyle), "util_sx"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_vip_manager), "util_hy"));
        // Each guarded entry has its own if, so every conditional add is checked on its own and
        // can be moved without affecting its neighbours.
        if (isRemoteBusiness)
            tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_order_ad), "util_gg"));
        if (isRemoteBusiness)
            tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_ordered_ad), "util_dg"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_ranking), "util_pm"));
        if (isRemoteBusiness)
            tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_active), "util_hd"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_ask_price), "util_yw"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_product_manager), "util_sp"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_recycle_bin), "util_hsz"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_break_rule_product), "util_wgsp"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_tou_su_list), "util_tslb"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_xia_jia_product), "util_xjsp"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_merchant_home), "util_dpzy"));
        // The guarded entries are spread through the list rather than grouped, so turning the flag
        // off shifts every entry that follows each skipped one.
        if (isRemoteBusiness)
            tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_material_apply), "util_wlsq"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_factory_auth), "util_cjrz"));
        if (isRemoteBusiness)
            tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_ad_package), "util_zstc"));
        if (isRemoteBusiness)
            tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_merchant_rank), "util_pmb"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_product_down_log), "util_xzjl"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_product_publish_log), "util_fbjl"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_vip_down_log), "util_xztj"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.fun_category_info), "util_flxx"));
        return tabs;
    }

    public static ArrayList get2bMenuItems() {
        // The context is fetched once and reused for every label.
        ArrayList tabs = new ArrayList();
        Context context = App.getAppContext();
        // These items use the three-argument form with one drawable and 0 as the second drawable
        // argument.
        tabs.add(new TabEntity(context.getString(R.string.fun_2b_follow), R.drawable.fun_2b_follow, 0));
        tabs.add(new TabEntity(context.getString(R.string.fun_2b_down), R.drawable.fun_2b_down, 0));
        tabs.add(new TabEntity(context.getString(R.string.fun_2b_publish), R.drawable.fun_2b_publish, 0));
        tabs.add(new TabEntity(context.getString(R.string.fun_2b_kehu), R.drawable.fun_2b_kehu, 0));
        tabs.add(new TabEntity(context.getString(R.string.fun_2b_merchant), R.drawable.fun_2b_merchant, 0));
        tabs.add(new TabEntity(context.getString(R.string.fun_2b_ask_price), R.drawable.fun_2b_ask_price, 0));
        tabs.add(new TabEntity(context.getString(R.string.fun_2b_shopcart), R.drawable.fun_2b_shopcart, 0));
        tabs.add(new TabEntity(context.getString(R.string.fun_2b_xuyuan), R.drawable.fun_2b_xuyuan, 0));
        return tabs;
    }

    /**
     * 首页标签
     */
    public static ArrayList getHomeTabs() {
        // The five home tabs each pass a _check drawable followed by an _uncheck drawable. The
        // order of these calls fixes tab positions 0 to 4.
        ArrayList tabs = new ArrayList();
        Context context = App.getAppContext();
        tabs.add(new TabEntity(context.getString(R.string.tab_home_new), R.drawable.tab_home_new_check, R.drawable.tab_home_new_uncheck));
        tabs.add(new TabEntity(context.getString(R.string.tab_home_find), R.drawable.tab_home_find_check, R.drawable.tab_home_find_uncheck));
        tabs.add(new TabEntity(context.getString(R.string.tab_home_business_circle), R.drawable.tab_home_business_circle_check, R.drawable.tab_home_business_circle_uncheck));
        tabs.add(new TabEntity(context.getString(R.string.tab_home_service), R.drawable.tab_home_service_check, R.drawable.tab_home_service_uncheck));
        tabs.add(new TabEntity(context.getString(R.string.tab_home_my), R.drawable.tab_home_my_check, R.drawable.tab_home_my_uncheck));
        return tabs;
    }

    public static ArrayList getMerchantTypeTabs() {
        ArrayList tabs = new ArrayList();
        // The codes mix words ("wl", "wccj") with numeric strings ("1005", "1003"), so they are
        // compared as strings.
        tabs.add(new TabEntity("温岭商家", "wl"));
        tabs.add(new TabEntity("生产厂商", "wccj"));
        tabs.add(new TabEntity("童鞋商家", "1005"));
        tabs.add(new TabEntity("其他商家", "1003"));
        return tabs;
    }

    public static ArrayList getStatisticsSortTabs() {
        ArrayList tabs = new ArrayList();
        // The first entry carries a null code rather than "all", so any caller reading codes from
        // this list gets null at index 0.
        tabs.add(new TabEntity("所有", null));
        tabs.add(new TabEntity("产品数", "2"));
        tabs.add(new TabEntity("分销数", "3"));
        tabs.add(new TabEntity("人气值", "4"));
        tabs.add(new TabEntity("注册时间", "5"));
        return tabs;
    }

    public static ArrayList getTideTabs() {
        ArrayList tabs = new ArrayList();
        // These are plain label and code pairs with no drawables. The price entry's code is
        // "tidejg".
        tabs.add(new TabEntity("所有好货", "tide"));
        tabs.add(new TabEntity("热门新款", "tidehot"));
        tabs.add(new TabEntity("网络同款", "tidenew"));
        tabs.add(new TabEntity("价格", "tidejg"));
        return tabs;
    }

    public static ArrayList getSourceTabs() {
        ArrayList tabs = new ArrayList();
        // Three label and code pairs, with all at index 0.
        tabs.add(new TabEntity("全部", "all"));
        tabs.add(new TabEntity("一手货源", "firsthand"));
        tabs.add(new TabEntity("用户中心", "usercenter"));
        return tabs;
    }

    public static ArrayList getActivityStatusTabs() {
        ArrayList tabs = new ArrayList();
        // Five status filters, with all first and the remaining codes in lifecycle order: enroll,
        // audit, ing, end.
        tabs.add(new TabEntity("全部", "all"));
        tabs.add(new TabEntity("报名中", "enroll"));
        tabs.add(new TabEntity("审核中", "audit"));
        tabs.add(new TabEntity("进行中", "ing"));
        tabs.add(new TabEntity("已结束", "end"));
        return tabs;
    }

    public static ArrayList getProductSortTabs() {
        ArrayList tabs = new ArrayList();
        // Only the first entry passes arrow drawables. The other two use the two-argument form.
        tabs.add(new TabEntity("综合", "all", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        tabs.add(new TabEntity("刷新时间", "freash_time"));
        tabs.add(new TabEntity("价格", "price"));
        return tabs;
    }

    public static ArrayList getWeightSortTabs() {
        ArrayList tabs = new ArrayList();
        // All four entries pass the same arrow drawable twice. getCompetitionSortTabs reuses the
        // weight, all and pop codes but puts weight first, so the same index means a different
        // code in the two lists.
        tabs.add(new TabEntity("综合", "all", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        tabs.add(new TabEntity("默认", "weight", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        tabs.add(new TabEntity("人气", "pop", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        tabs.add(new TabEntity("发布时间", "create_time", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        return tabs;
    }

    /**
     * 商家栏目
     */
    public static ArrayList getMerchantChannelTabs() {

        // Each channel passes an _a drawable followed by a plain one. The member entry's second
        // drawable is sj_hy_l, not sj_hy, unlike the pattern of its neighbours.
        ArrayList tabs = new ArrayList();

        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_channel_merchant_supply), "supply", R.drawable.sj_zy_a, R.drawable.sj_zy));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_channel_merchant_new), "season", R.drawable.sj_xp_a, R.drawable.sj_xp));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_channel_merchant_member), "member", R.drawable.sj_hy_a, R.drawable.sj_hy_l));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_channel_merchant_treasure), "treasure", R.drawable.sj_zd_a, R.drawable.sj_zd));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_channel_merchant_stock), "stock", R.drawable.sj_dp_a, R.drawable.sj_dp));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_channel_merchant_under), "under", R.drawable.sj_xj_a, R.drawable.sj_xj));
        return tabs;
    }

    /**
     * 分类
     */
    public static ArrayList getChannelTabs() {
        ArrayList tabs = new ArrayList();
        // The labels come from resources, but the codes are fixed English words. The codes
        // treasure and leftover also appear in the product menus below.
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_channel_all), "all"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_channel_showcase), "showcase"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_channel_vip), "vip"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_channel_treasure), "treasure"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_channel_highlight), "highlight"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_channel_direct_sale), "direct_sale"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_channel_leftover), "leftover"));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_channel_down), "down"));
        return tabs;
    }

    public static ArrayList getMainMenuItems() {
        ArrayList tabs = new ArrayList();
        // Eight menu items, each with one drawable and 0 as the second drawable argument.
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.menu_san_new), R.drawable.ic_san_new, 0));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.menu_qi_popularity), R.drawable.ic_qi_popularity, 0));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.menu_showcase), R.drawable.ic_showcase, 0));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.menu_first_product), R.drawable.ic_hy, 0));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.menu_good_product), R.drawable.ci_hh, 0));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.menu_source_merchant), R.drawable.ic_cs, 0));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.menu_wang_gou), R.drawable.ic_wang_gou, 0));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.menu_zhuan_zu), R.drawable.ic_zhuan_zu, 0));
        return tabs;
    }

    public static ArrayList getShopAuthPlatforms() {
        ArrayList tabs = new ArrayList();
        // Five platform entries in the same one-icon form, with no code string. Callers can tell
        // them apart only by position or label.
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_shop_auth_taobao), R.drawable.ic_tb2, 0));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_shop_auth_alibaba), R.drawable.ic_1688, 0));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_shop_auth_jd), R.drawable.ic_jd, 0));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_shop_auth_wedian), R.drawable.ic_wd, 0));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_shop_auth_mogujie), R.drawable.ic_mogujie, 0));
        return tabs;
    }

    // 产品属性菜单
    public static ArrayList getProductPropertyItems(Product product) {
        // A null product yields an empty list instead of throwing.
        ArrayList tabs = new ArrayList();
        if (product != null) {
            new TabEntity(App.getAppContext().getString(R.string.item_setting_stock), R.drawable.product_property_stock, 0);
            // The treasure entry toggles. When is_treasure is "1", the entry carries field
            // "treasure" with value "0", and when it is "0", it carries "1". Any other value, null
            // included, adds no treasure entry. Example: is_treasure "1" and is_showcase "0" give
            // three entries: cancel treasure (treasure, "0"), leftover, and set showcase
            // (showcase, "1").
            if ("1".equals(product.getIs_treasure()))
                tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_cancel_treasure), "treasure", "0", R.drawable.product_property_treasure, 0));
            else if ("0".equals(product.getIs_treasure()))
                tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_setting_treasure), "treasure", "1", R.drawable.product_property_treasure, 0));
            // The leftover entry is added for every non-null product whatever its flags. It passes
            // the same drawable twice, where the toggle entries pass 0.
            tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_setting_leftover), R.drawable.product_property_leftover, R.drawable.product_property_leftover));
            // The showcase toggle follows the same rule as the treasure one. With both flags
            // outside "0" and "1", the list holds only the leftover entry.
            if ("1".equals(product.getIs_showcase()))
                tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_cancel_showcase), "showcase", "0", R.drawable.product_property_showcase, 0));
            else if ("0".equals(product.getIs_showcase()))
                tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_setting_showcase), "showcase", "1", R.drawable.product_property_showcase, 0));
        }
        return tabs;
    }

    // 产品状态菜单
    public static ArrayList getProductStateItems(Product product) {
        ArrayList tabs = new ArrayList();
        if (product != null) {
            // At most one entry is produced. State "0" gives the up entry, which sets state to
            // "1", and state "1" gives the down entry, which sets it to "0". Any other state, or a
            // null product, returns an empty list.
            String state = product.getState();
            if ("0".equals(state))
                tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_setting_up), "state", "1", R.drawable.product_property_up, 0));
            else if ("1".equals(state))
                tabs.add(new TabEntity(App.getAppContext().getString(R.string.item_setting_down), "state", "0", R.drawable.product_property_down, 0));
        }
        return tabs;
    }

    /**
     * 消息栏目
     */
    public static ArrayList getMessageTabs() {
        ArrayList tabs = new ArrayList();
        // Two message tabs, each passing a _check drawable then an _uncheck drawable.
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.tab_msg), R.drawable.msg_tab_news_check, R.drawable.msg_tab_news_uncheck));
        tabs.add(new TabEntity(App.getAppContext().getString(R.string.tab_notice), R.drawable.msg_tab_gongao_check, R.drawable.msg_tab_gongao_uncheck));
        return tabs;
    }

    // 排序标签：价格用上箭头，其他用下箭头
    public static ArrayList getChildShoesSortTabs() {
        ArrayList tabs = new ArrayList();
        Context context = App.getAppContext();
        // These five codes match entries 1 to 5 of getChildShoesSortNames, which adds defaultSort
        // in front. So index i here is index i + 1 there.
        tabs.add(new TabEntity(context.getString(R.string.tab_child_shoes_price), "price", R.drawable.arrow_up_gray_solid, R.drawable.arrow_up_gray_solid));
        tabs.add(new TabEntity(context.getString(R.string.tab_child_shoes_hot), "hotSort", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        tabs.add(new TabEntity(context.getString(R.string.tab_child_shoes_contend), "compSort", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        tabs.add(new TabEntity(context.getString(R.string.tab_child_shoes_property_price), "profitSort", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        tabs.add(new TabEntity(context.getString(R.string.tab_child_shoes_new), "newestSort", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        return tabs;
    }

    public static ArrayList getChildShoesSortNames() {
        // Labels are read from the same resources as getChildShoesSortTabs, but entries carry no
        // drawables.
        ArrayList tabs = new ArrayList();
        Context context = App.getAppContext();
        tabs.add(new TabEntity(context.getString(R.string.tab_child_shoes_default), "defaultSort"));
        tabs.add(new TabEntity(context.getString(R.string.tab_child_shoes_price), "price"));
        tabs.add(new TabEntity(context.getString(R.string.tab_child_shoes_hot), "hotSort"));
        tabs.add(new TabEntity(context.getString(R.string.tab_child_shoes_contend), "compSort"));
        tabs.add(new TabEntity(context.getString(R.string.tab_child_shoes_property_price), "profitSort"));
        tabs.add(new TabEntity(context.getString(R.string.tab_child_shoes_new), "newestSort"));
        return tabs;
    }

    public static ArrayList getListingSortTabs() {
        ArrayList tabs = new ArrayList();
        // Two sort entries with newest at index 0.
        tabs.add(new TabEntity("上架时间", "newest"));
        tabs.add(new TabEntity("性价比", "profit"));
        return tabs;
    }

    public static ArrayList getCompetitionSortTabs() {
        ArrayList tabs = new ArrayList();
        // The same codes as getWeightSortTabs in a different order, with comp in place of
        // create_time.
        tabs.add(new TabEntity("默认", "weight", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        tabs.add(new TabEntity("综合", "all", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        tabs.add(new TabEntity("人气", "pop", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        tabs.add(new TabEntity("竞争力", "comp", R.drawable.arrow_down_gray_solid, R.drawable.arrow_down_gray_solid));
        return tabs;
    }

    public static ArrayList getDefaultSortTabs() {
        ArrayList tabs = new ArrayList();
        // Three sort entries, with default at index 0.
        tabs.add(new TabEntity("默认", "default"));
        tabs.add(new TabEntity("发布时间", "time"));
        tabs.add(new TabEntity("地区", "place"));
        return tabs;
    }

    public static List<TabEntity> getShelfStatusTabs() {
        // This is the only method typed as List<TabEntity>. Its all entry has a null code and
        // comes last rather than first, so index 0 here is a real filter.
        List<TabEntity> tabs = new ArrayList<>();
        tabs.add(new TabEntity("正常", "shelves"));
        tabs.add(new TabEntity("尾货", "leftover"));
        tabs.add(new TabEntity("已下架", "shelf"));
        tabs.add(new TabEntity("已删除", "removed"));
        tabs.add(new TabEntity("全部", null));
        return tabs;
    }

    public static ArrayList getStockStatusTabs() {
        ArrayList tabs = new ArrayList();
        // The all entry's code is "1", not "all" or null, so codes 1 to 3 are plain position
        // numbers starting at one.
        tabs.add(new TabEntity("全部", "1"));
        tabs.add(new TabEntity("尾货", "2"));
        tabs.add(new TabEntity("异常", "3"));

        return tabs;
    }
}
