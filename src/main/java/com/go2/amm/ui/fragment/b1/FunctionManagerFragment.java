/*
 * Lets the user choose and order which function tiles appear on the home screen. Two grid adapters
 * share AppFun objects: the header grid holds home tiles (status "status_delete", at most 8) and
 * the main grid holds the remaining tiles (status "status_add"). Both lists are loaded from
 * LitePal for the current user in initViews. The editMode flag, toggled by the single menu item,
 * decides whether a tap runs a function or moves its tile to the other list, and dragging is
 * enabled only in the home grid. Leaving edit mode renumbers oderId in display order, posts the
 * home list on EventBus, and rewrites the user's rows on an IO thread.
 */
package com.go2.amm.ui.fragment.b1;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.AppFun;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.event.EventObject;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.adapter.AppFunAdapter;
import com.go2.amm.ui.base.BaseFragment;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * 首页功能管理
 */
public class FunctionManagerFragment extends BaseFragment {


    /**
     * Main grid that lists the non-home tiles; the home grid is placed inside it as the adapter
     * header.
     */
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Bound to headerRecyclerView; its data is the list that drag reordering changes and that is
     * sent in the edit event.
     */
    AppFunAdapter homeAdapter = new AppFunAdapter();//首页
    AppFunAdapter addAdapter = new AppFunAdapter();//功能列表
    RecyclerView headerRecyclerView;
    /**
     * Built and attached to the header grid in initViews, but handed to homeAdapter only while
     * editMode is true.
     */
    ItemTouchHelper itemTouchHelper;
    /**
     * False on creation, so taps run functions until the menu item is pressed.
     */
    boolean editMode;

    @Override
    protected int getLayoutId() {
        return R.layout.public_recycler_view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.public_single_menu, menu);

        // "编辑" is the normal-mode label; onOptionsItemSelected switches it to "完成" while editing
        // and back again.
        menu.findItem(R.id.menuItem).setTitle("编辑");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuItem) {
            // Pressing the item while editing commits the changes; pressing it otherwise starts
            // editing.
            if (editMode) {
                //恢复正常模式
                editMode = false;
                homeAdapter.setEditMode(editMode);
                addAdapter.setEditMode(editMode);
                item.setTitle("编辑");
                homeAdapter.disableDragItem();
                //保存首页功能列表排序数据
                final List<AppFun> homeData = homeAdapter.getData();
                // Each tile's oderId becomes its current index, so loading with "oderid asc" later
                // restores this order. Example: home [A,B,C] dragged to [C,A,B] saves C=0, A=1,
                // B=2.
                for (int k = 0; k < homeData.size(); k++) {
                    AppFun info = homeData.get(k);
                    info.setOderId(k);
                }
                homeAdapter.notifyDataSetChanged();
                //保存功能列表排序数据
                final List<AppFun> addData = addAdapter.getData();
                // The function list is numbered from 0 on its own, so both lists hold an oderId 0;
                // the status column keeps them apart in the load queries.
                for (int k = 0; k < addData.size(); k++) {
                    AppFun info = addData.get(k);
                    info.setOderId(k);
                }
                addAdapter.notifyDataSetChanged();
                //发送首页工具变更事件
                EventObject event = new EventObject("action_edit_utils");
                // The event is posted before the database task starts, so receivers get the new
                // order whether or not the save has finished.
                event.addAll(homeData);
                EventBus.getDefault().post(event);
                //更新数据库
                Observable.create(new ObservableOnSubscribe<List<AppFun>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<AppFun>> emitter) throws Exception {
                        // Both lists are merged so one saveAll writes every tile for the user,
                        // home and function list alike.
                        List<AppFun> duplicateList = new ArrayList<>();
                        duplicateList.addAll(homeData);
                        duplicateList.addAll(addData);
                        UserInfoBean bean = UserSession.getInstance().getUserInfo();
                        // LitePal's markAsDeleted clears each object's saved state, so the saveAll
                        // below inserts fresh rows rather than updating rows that are about to be
                        // deleted.
                        DataSupport.markAsDeleted(duplicateList);//不会清除内存数据
                        // Removes every AppFun row for this user, of either status; this must come
                        // before saveAll, or the newly saved rows would be wiped too.
                        DataSupport.deleteAll(AppFun.class, "userid=?", bean.getUserId());
                        DataSupport.saveAll(duplicateList);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .subscribe();
            } else {
                //编辑模式
                item.setTitle("完成");
                editMode = true;
                // Only the home adapter receives the drag helper, so only home tiles can be
                // reordered.
                homeAdapter.enableDragItem(itemTouchHelper);
                homeAdapter.setEditMode(editMode);
                homeAdapter.notifyDataSetChanged();
                addAdapter.setEditMode(editMode);
                addAdapter.notifyDataSetChanged();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void initViews() {
        setTopTitle("首页工具编辑");
        //初始化首页数据
        View headerView = LayoutInflater.from(getContextSafe())
                .inflate(R.layout.header_function_manager, null);
        // The header layout is inflated without a parent; it is later added to addAdapter as a
        // header.
        headerRecyclerView = ButterKnife.findById(headerView, R.id.commonRecyclerView);
        // Four columns, so the cap of 8 home tiles fills at most two rows.
        headerRecyclerView.setLayoutManager(new GridLayoutManager(getContextSafe(), 4));
        headerRecyclerView.addItemDecoration(AppHelper.createSmallGridDecoration());
        //拖拽
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(homeAdapter);
        itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(headerRecyclerView);
        UserInfoBean bean = UserSession.getInstance().getUserInfo();
        // Home tiles are the user's rows with status "status_delete", in saved order and limited
        // to 8, the same cap enforced when adding in edit mode.
        List<AppFun> homeList = DataSupport.where("userid=? and status=?", bean.getUserId(), "status_delete")
                .order("oderid asc")
                .limit(8)
                .find(AppFun.class);
        homeAdapter.replaceData(homeList);
        homeAdapter.bindToRecyclerView(headerRecyclerView);

        //初始化应用列表
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContextSafe(), 4));
        mRecyclerView.addItemDecoration(AppHelper.createSmallGridDecoration());
        // Adding the header to addAdapter makes the home grid scroll as the first item of the main
        // list.
        addAdapter.addHeaderView(headerView);
        List<AppFun> addList = DataSupport.where("userid=? and status=?", bean.getUserId(), "status_add")
                .order("oderid asc")
                .find(AppFun.class);
        addAdapter.replaceData(addList);
        addAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initData() {
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppFun info = (AppFun) homeAdapter.getItem(position);
                if (!editMode) {
                    info.exeClick(activity);
                } else {
                    // The status change lives only in memory until edit mode is left and the lists
                    // are saved.
                    info.setStatus("status_add");
                    homeAdapter.remove(position);
                    // Appended to the end of the function list; its oderId is renumbered when edit
                    // mode is left.
                    addAdapter.addData(info);
                }
            }
        });

        addAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppFun info = (AppFun) addAdapter.getItem(position);
                if (!editMode) {
                    info.exeClick(activity);
                } else {
                    // Example: with 8 home tiles already, a tap shows the toast and the tile stays
                    // in the function list.
                    if (homeAdapter.getData().size() >= 8) {
                        App.showToast("首页工具最多添加8个");
                    } else {
                        info.setStatus("status_delete");
                        addAdapter.remove(position);
                        homeAdapter.addData(info);
                    }
                }
            }
        });
    }

}
