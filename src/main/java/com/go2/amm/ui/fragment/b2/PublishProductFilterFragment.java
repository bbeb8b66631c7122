/*
 * Builds a filter panel for published products: a header with date presets, a custom start and end
 * day range, a status grid and a keyword box, placed above a list of the user's stores grouped by
 * platform type, where each store can be ticked. Store data arrives as a parcelable list in the
 * fragment arguments and can be replaced later by an EventBus store-change event, after which it
 * is regrouped and redrawn. The chosen criteria live in fields rather than being read back from
 * the views, and a date preset and the custom range clear each other. Confirm checks the range and
 * posts the criteria as a tag_publish_product_filter EventObject; Reset clears every field and
 * highlight.
 */
package com.go2.amm.ui.fragment.b2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.entity.StoreInfo;
import com.go2.amm.entity.StoreType;
import com.go2.amm.event.EventObject;
import com.go2.amm.ui.base.BaseFragment;
import com.go2.amm.ui.widgets.SquareGridLayout;
import com.go2.tool.AppDateMgr;
import com.go2.tool.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishProductFilterFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    LayoutInflater inflater;
    TextView startTimeView;
    TextView endTimeView;
    EditText keywordInput;
    SquareGridLayout dateGridLayout;
    SquareGridLayout stateGridLayout;
    ArrayList<StoreInfo> storeList;
    TimePickerView startPicker;
    TimePickerView endPicker;
    /**
     * Epoch milliseconds of the chosen start and end day; 0 means not chosen, which the pickers
     * and btnConfirm test for instead of null.
     */
    long startMillis;
    long endMillis;

    /**
     * Criteria sent on confirm; a null value means that criterion is not applied.
     */
    String selectedDate;
    String startTime;
    String endTime;
    String selectedStatus;
    String pendingKeyword;

    /**
     * Ticked stores grouped by platform type; lookups use a freshly built StoreType with indexOf,
     * so they rely on StoreType equality matching on the type string. A group can be left with an
     * empty list after its stores are unticked.
     */
    List<StoreType> selectedStoreTypes = new ArrayList<>();

    /**
     * Opts in to EventBus so that storeInfoChange can receive store-change events.
     */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_publish_product_filter;
    }

    /**
     * Only mRecyclerView is bound by annotation, so the header is inflated here and its views are
     * looked up by hand; it is added to the store adapter as a header so it scrolls with the store
     * rows. The store list is read and grouped last, once the adapter is attached.
     */
    @Override
    protected void initViews() {
        inflater = LayoutInflater.from(getContextSafe());
        View headerView = inflater.inflate(R.layout.header_publish_product_filter, null);
        startTimeView = (TextView) ButterKnife.findById(headerView, R.id.tvStartTime);
        endTimeView = (TextView) ButterKnife.findById(headerView, R.id.tvEndTime);
        keywordInput = (EditText) ButterKnife.findById(headerView, R.id.etInputKeyword);
        dateGridLayout = ButterKnife.findById(headerView, R.id.dateGridLayout);
        stateGridLayout = ButterKnife.findById(headerView, R.id.stateGridLayout);

        // Date presets form a single-choice group that can be cleared: clicking a child either
        // selects it and takes its tag as selectedDate, or unselects it and clears selectedDate,
        // and every sibling is then unselected.
        for (int i = 0; i < dateGridLayout.getChildCount(); i++) {
            final View child = dateGridLayout.getChildAt(i);
            child.setOnClickListener(v -> {
                // Picking or clearing a preset discards any custom start and end day and restores
                // the placeholder labels, so a preset and a custom range are never sent together.
                startTimeView.setText("起始时间");
                endTimeView.setText("结束时间");
                startTime = null;
                endTime = null;
                startMillis = 0;
                endMillis = 0;

                if (child.isSelected()) {
                    child.setSelected(false);
                    selectedDate = null;
                } else {
                    child.setSelected(true);
                    selectedDate = (String) child.getTag();
                }

                for (int j = 0; j < dateGridLayout.getChildCount(); j++) {
                    View childj = dateGridLayout.getChildAt(j);
                    if (childj != child) {
                        childj.setSelected(false);
                    }
                }
            });
        }
        // Status grid follows the same single-choice rule as the date presets.
        for (int i = 0; i < stateGridLayout.getChildCount(); i++) {
            final View child = stateGridLayout.getChildAt(i);
            child.setOnClickListener(v -> {
                if (child.isSelected()) {
                    child.setSelected(false);
                    selectedStatus = null;
                } else {
                    child.setSelected(true);
                    // A selected child without a tag still yields a null status.
                    selectedStatus = child.getTag() == null ? null : (String) child.getTag();
                }
                for (int j = 0; j < stateGridLayout.getChildCount(); j++) {
                    View childj = stateGridLayout.getChildAt(j);
                    if (childj != child) {
                        childj.setSelected(false);
                    }
                }
            });
        }
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        // The header occupies adapter position 0, above the grouped store rows.
        storeTypeAdapter.addHeaderView(headerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContextSafe()));
        storeTypeAdapter.bindToRecyclerView(mRecyclerView);

        // Requires the fragment to have arguments; a missing key_store_list leaves storeList null,
        // which groupStoresByType ignores.
        storeList = getArguments().getParcelableArrayList("key_store_list");
        groupStoresByType();
    }

    @Override
    protected void initData() {
        super.initData();
        // Any touch reaching the window's decor view hides the keyboard for the keyword box;
        // returning false leaves the touch unconsumed so normal handling continues.
        getActivity().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftInput(keywordInput);
                return false;
            }
        });
    }

    /**
     * Builds one StoreType per distinct type in order of first appearance and gives the result to
     * the adapter. For example, stores of types taobao, jd, taobao give two groups: taobao holding
     * the first and third store, then jd. A null or empty list returns early, leaving the
     * adapter's previous rows in place.
     */
    private void groupStoresByType() {
        if (storeList == null || storeList.isEmpty()) return;
        List<StoreType> groupedList = new ArrayList<>();
        for (StoreInfo storeInfo : storeList) {
            int index = groupedList.indexOf(new StoreType(storeInfo.getType()));
            if (index >= 0) {
                groupedList.get(index).getList().add(storeInfo);
            } else {
                StoreType type = new StoreType(storeInfo.getType());
                type.getList().add(storeInfo);
                groupedList.add(type);
            }
        }

        storeTypeAdapter.replaceData(groupedList);
    }

    /**
     * 店铺列表变化时重新分组展示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void storeInfoChange(EventObject event) {
        // Events with any other action are ignored; the subscription runs on the main thread, so
        // the adapter can be updated directly.
        if ("tag_store_change".equals(event.getAction())) {
            storeList = event;
            groupStoresByType();
        }
    }

    /**
     * One row per StoreType, showing a platform title and a grid of store names that can be
     * ticked; a name's highlight is derived from selectedStoreTypes on each bind, so it survives
     * row recycling.
     */
    BaseQuickAdapter<StoreType, BaseViewHolder> storeTypeAdapter = new BaseQuickAdapter<StoreType, BaseViewHolder>(R.layout.layout_store_type) {
        @Override
        protected void convert(BaseViewHolder helper, StoreType item) {
            bindStoreType(helper, item);
        }

        // A type outside the five known strings leaves the title view unchanged. Because rows are
        // recycled, every existing name view is hidden first; then child i is reused for store i,
        // or a new one is inflated and appended, so any extra children stay GONE.
        protected void bindStoreType(BaseViewHolder holder, StoreType type) {
            TextView tvTitle = holder.getView(R.id.tvTitle);
            if ("taobao".equals(type.getType())) {
                tvTitle.setText("淘宝店铺");
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fb_taobao, 0, 0, 0);
            } else if ("weixin".equals(type.getType())) {
                tvTitle.setText("微信分享");
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fb_wexin, 0, 0, 0);
            } else if ("vdian".equals(type.getType())) {
                tvTitle.setText("微店店铺");
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fb_wd, 0, 0, 0);
            } else if ("jd".equals(type.getType())) {
                tvTitle.setText("京东店铺");
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fb_jd, 0, 0, 0);
            } else if ("ali".equals(type.getType())) {
                tvTitle.setText("阿里店铺");
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fb_ali, 0, 0, 0);
            }

            SquareGridLayout gridLayout = holder.getView(R.id.gridLayout);
            for (int i = 0; i < gridLayout.getChildCount(); i++) {
                View shopNameView = gridLayout.getChildAt(i);
                if (shopNameView != null) {
                    shopNameView.setVisibility(View.GONE);
                }
            }
            // A newly inflated view gets its click listener once, and the listener reads the store
            // from the view's tag, so it follows whatever store the view is later rebound to.
            for (int i = 0; i < type.getList().size(); i++) {
                StoreInfo storeInfo = type.getList().get(i);
                TextView shopNameView = (TextView) gridLayout.getChildAt(i);
                if (shopNameView == null) {
                    shopNameView = (TextView) LayoutInflater.from(getContextSafe()).inflate(R.layout.item_publish_product_date, null);
                    // Toggles the tagged store in selectedStoreTypes, creating its type group on
                    // first use; the contains check prevents duplicates, and unticking removes the
                    // store by equality but keeps the group.
                    shopNameView.setOnClickListener(v -> {
                        StoreInfo store = (StoreInfo) v.getTag();
                        int index = selectedStoreTypes.indexOf(new StoreType(store.getType()));
                        StoreType type1 = null;
                        if (index >= 0) {
                            type1 = selectedStoreTypes.get(index);
                        } else {
                            type1 = new StoreType(store.getType());
                            selectedStoreTypes.add(type1);
                        }
                        if (v.isSelected()) {
                            v.setSelected(false);
                            type1.getList().remove(store);
                        } else {
                            v.setSelected(true);
                            if (!type1.getList().contains(store)) {
                                type1.getList().add(store);
                            }
                        }
                    });
                    gridLayout.addView(shopNameView);
                } else {
                    shopNameView.setVisibility(View.VISIBLE);
                }
                shopNameView.setText(storeInfo.getShop_name());
                shopNameView.setTag(storeInfo);

                // Highlight is reset from selectedStoreTypes on every bind so that a reused view
                // does not keep the previous store's state.
                int selectedTypeIndex = selectedStoreTypes.indexOf(new StoreType(storeInfo.getType()));
                if (selectedTypeIndex >= 0) {
                    StoreType storeType = selectedStoreTypes.get(selectedTypeIndex);
                    if (storeType.getList().contains(storeInfo)) {
                        shopNameView.setSelected(true);
                    } else {
                        shopNameView.setSelected(false);
                    }
                } else {
                    shopNameView.setSelected(false);
                }
            }
        }
    };

    /**
     * Only the two time labels use this listener; the grid children have their own lambdas.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvStartTime:
                showStartTimePicker();
                break;
            case R.id.tvEndTime:
                showEndTimePicker();
                break;
        }
    }

    /**
     * Choosing a custom range clears any date preset. The picker is built lazily once and reused,
     * and later calls only show it when it is not already showing. It offers year, month and day
     * wheels, opens at the current day, and runs from the lower bound set below up to the moment
     * it was first built, which stays the upper bound on later openings.
     */
    public void showStartTimePicker() {
        for (int i = 0; i < dateGridLayout.getChildCount(); i++) {
            View child = dateGridLayout.getChildAt(i);
            child.setSelected(false);
        }
        selectedDate = null;

        if (startPicker == null) {
            Calendar startDate = Calendar.getInstance();
            // Calendar months are zero-based, so 1 - 1 selects January; this is the earliest day
            // the picker offers.
            startDate.set(2000, 1 - 1, 1);
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(new Date());
            TimePickerView.OnTimeSelectListener listener = (date, v) -> {
                // A start later than the chosen end is rejected with a toast and nothing changes;
                // with endMillis at 0 any start is accepted, and an equal value passes.
                if (endMillis != 0 && date.getTime() > endMillis) {
                    App.showToast("开始时间不能大于结束时间");
                } else {
                    startMillis = date.getTime();
                    startTime = AppDateMgr.formatDateDay(date);
                    startTimeView.setText(startTime);
                }
            };
            boolean[] type = {true, true, true, false, false, false};
            startPicker = new TimePickerView.Builder(getContextSafe(), listener)
                    .setType(type)
                    .setLabel("", "", "", "", "", "")
                    .isCenterLabel(false)
                    .setDividerColor(getResources().getColor(R.color.divider_color))
                    .setContentSize(21)
                    .setDate(endDate)
                    .setRangDate(startDate, endDate)
                    .setDecorView(null)
                    .build();
            startPicker.show(); //弹出时间选择器
        } else if (!startPicker.isShowing()) {
            startPicker.show();
        }
    }

    /**
     * Mirrors showStartTimePicker for the end day, with its own lazily built picker.
     */
    public void showEndTimePicker() {
        for (int i = 0; i < dateGridLayout.getChildCount(); i++) {
            View child = dateGridLayout.getChildAt(i);
            child.setSelected(false);
        }
        selectedDate = null;

        if (endPicker == null) {
            Calendar startDate = Calendar.getInstance();
            startDate.set(2000, 1 - 1, 1);
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(new Date());
            TimePickerView.OnTimeSelectListener listener = (date, v) -> {
                // An end earlier than the chosen start is rejected with a toast; with startMillis
                // at 0 any end is accepted.
                if (startMillis != 0 && date.getTime() < startMillis) {
                    App.showToast("结束时间不能小于开始时间");
                } else {
                    endMillis = date.getTime();
                    endTime = AppDateMgr.formatDateDay(date);
                    endTimeView.setText(endTime);
                }
            };
            boolean[] type = {true, true, true, false, false, false};
            endPicker = new TimePickerView.Builder(getContextSafe(), listener)
                    .setType(type)
                    .setLabel("", "", "", "", "", "")
                    .isCenterLabel(false)
                    .setDividerColor(getResources().getColor(R.color.divider_color))
                    .setContentSize(21)
                    .setDate(endDate)
                    .setRangDate(startDate, endDate)
                    .setDecorView(null)
                    .build();
            endPicker.show(); //弹出时间选择器
        } else if (!endPicker.isShowing()) {
            endPicker.show();
        }
    }

    /**
     * Returns every criterion to unset and clears all highlights; notifyDataSetChanged rebinds the
     * store rows so their highlights follow the emptied selectedStoreTypes.
     */
    @OnClick(R.id.tvReset)
    public void btnReset() {
        Utils.hideSoftInput(keywordInput);
        keywordInput.setText("");
        selectedDate = null;
        startTime = null;
        endTime = null;
        startMillis = 0L;
        endMillis = 0L;
        selectedStatus = null;
        startTimeView.setText("起始时间");
        endTimeView.setText("结束时间");
        pendingKeyword = null;
        for (int i = 0; i < dateGridLayout.getChildCount(); i++) {
            View child = dateGridLayout.getChildAt(i);
            child.setSelected(false);
        }
        for (int i = 0; i < stateGridLayout.getChildCount(); i++) {
            View child = stateGridLayout.getChildAt(i);
            child.setSelected(false);
        }
        selectedStoreTypes.clear();
        storeTypeAdapter.notifyDataSetChanged();
    }

    /**
     * A half-chosen custom range, with only the start or only the end set, is refused with a
     * toast; otherwise every criterion is posted, with null for each one not set.
     */
    @OnClick(R.id.tvConfirm)
    public void btnConfirm() {
        Utils.hideSoftInput(keywordInput);
        if (startMillis == 0L && endMillis != 0L) {
            App.showToast("请选择开始时间");
        } else if (startMillis != 0 && endMillis == 0L) {
            App.showToast("请选择结束时间");
        } else {
            EventObject eventObject = new EventObject("tag_publish_product_filter");
            eventObject.getMap().put("date", selectedDate);
            eventObject.getMap().put("startTime", startTime);
            eventObject.getMap().put("endTime", endTime);
            eventObject.getMap().put("status", selectedStatus);
            // The keyword is not trimmed; only an empty box is sent as null.
            String keyword = keywordInput.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                eventObject.getMap().put("keyword", null);
            } else {
                eventObject.getMap().put("keyword", keyword);
            }
            // The platform criterion is a JSON object mapping each type that has ticked stores to
            // an array of their platform user ids, for example {"taobao":[id1,id2]}; emptied
            // groups are skipped, and an empty object is sent as null.
            JSONObject jsonObject = new JSONObject();
            for (StoreType type : selectedStoreTypes) {
                if (!type.getList().isEmpty()) {
                    JSONArray jsonArray = new JSONArray();
                    for (StoreInfo store : type.getList()) {
                        jsonArray.add(store.getPlat_form_user_id());
                    }
                    jsonObject.put(type.getType(), jsonArray);
                }
            }
            if (jsonObject.isEmpty()) {
                eventObject.getMap().put("platform", null);
            } else {
                eventObject.getMap().put("platform", jsonObject.toJSONString());
            }
            // Posted on the default bus; nothing here closes the panel or clears the current
            // selections.
            EventBus.getDefault().post(eventObject);
        }
    }
}
