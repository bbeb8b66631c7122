/*
 * Collects product filter choices (a name keyword, a year, month or day, and a shelf state) and
 * posts them as one EventBus event when confirm is tapped. The state flow layout is filled from
 * TabDataProvider's shelf status tabs, and a tap stores that tab's value in state. The year, month
 * and day pickers write the chosen date into the shared calendar and into the three text views.
 * The month and day pickers also open at calendar, while btnConfirm reads the text views back.
 * Reset clears the text views and state but leaves calendar as it is.
 */
package com.go2.amm.ui.fragment.b2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.flyco.roundview.RoundTextView;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.common.TabDataProvider;
import com.go2.amm.entity.comm.TabEntity;
import com.go2.amm.event.EventObject;
import com.go2.amm.ui.base.BaseFragment;
import com.go2.amm.ui.widgets.autoflowlayout.AutoFlowLayout;
import com.go2.amm.ui.widgets.autoflowlayout.FlowAdapter;
import com.go2.tool.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadProductFilterFragment extends BaseFragment {

    @BindView(R.id.etInput)
    EditText            etInput;
    @BindView(R.id.tvYear)
    RoundTextView       tvYear;
    @BindView(R.id.tvMonth)
    RoundTextView       tvMonth;
    @BindView(R.id.tvDay)
    RoundTextView       tvDay;
    @BindView(R.id.mStateFlowLayout)
    AutoFlowLayout      mStateFlowLayout;

    TimePickerView yearPicker, monthPicker, dayPicker;
    /**
     * Holds the last picked date: each picker listener clears it and sets it again, and the month
     * and day pickers open at it. Before any pick it holds the current time.
     */
    Calendar       calendar = Calendar.getInstance();
    /**
     * Value of the tapped state tab, null until a tab is tapped or after reset; it is posted as it
     * stands under the "state" key.
     */
    String state;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download_product_filter;
    }

    @Override
    protected void initViews() {
        List<TabEntity> tabs = TabDataProvider.getShelfStatusTabs();
        mStateFlowLayout.setAdapter(new FlowAdapter(tabs) {

            @Override
            public View getView(int position) {
                View view = LayoutInflater.from(getContextSafe()).inflate(R.layout.item_down_product_state_filter, null);
                ((TextView) ButterKnife.findById(view, R.id.tvName)).setText(tabs.get(position).getTabTitle());
                return view;
            }
        });
        mStateFlowLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View view) {
                state = tabs.get(position).getValue();
            }
        });
    }

    @OnClick(R.id.tvYear)
    public void btnYear() {
        // The year picker is built once and then reused, so it keeps its own selection and first
        // opens at today rather than at calendar.
        if (yearPicker == null) {
            Calendar startDate = Calendar.getInstance();
            // Calendar months start at 0, so this is the first day of 2000; the range runs from
            // there to now.
            startDate.set(2000, 0, 1);
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(new Date());
            TimePickerView.OnTimeSelectListener listener = (date, v) -> {
                calendar.clear();
                calendar.setTime(date);
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // Only the year text changes; month and day text set earlier stay as they were.
                tvYear.setText("" + c.get(Calendar.YEAR));
            };
            yearPicker = new TimePickerView.Builder(getContextSafe(), listener)
                    .setType(new boolean[]{true, false, false, false, false, false})
                    .setLabel("", "", "", "", "", "")
                    .isCenterLabel(false)
                    .setDividerColor(getResources().getColor(R.color.divider_color))
                    .setContentSize(21)
                    .setDate(endDate)
                    .setRangDate(startDate, endDate)
                    .setDecorView(null)
                    .build();
            yearPicker.show();
        } else if (!yearPicker.isShowing()) {
            yearPicker.show();
        }
    }

    @OnClick(R.id.tvMonth)
    public void btnMonth() {
        // Month needs a year first, and btnDay needs both, so month text never exists without year
        // text and day never without both.
        if (TextUtils.isEmpty(tvYear.getText().toString().trim())) {
            App.showToast("请选择年份");
        } else {
            Calendar startDate = Calendar.getInstance();
            startDate.set(2000, 0, 1);
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(new Date());
            TimePickerView.OnTimeSelectListener listener = (date, v) -> {
                calendar.clear();
                calendar.setTime(date);
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                tvYear.setText("" + c.get(Calendar.YEAR));
                // Calendar months start at 0, so 1 is added: MONTH 4 is shown as 5.
                tvMonth.setText("" + (c.get(Calendar.MONTH) + 1));
            };
            // The month and day pickers are rebuilt on each tap and open at calendar, so they
            // start at the last date picked in any of the three pickers.
            monthPicker = new TimePickerView.Builder(getContextSafe(), listener)
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .setLabel("", "", "", "", "", "")
                    .isCenterLabel(false)
                    .setDividerColor(getResources().getColor(R.color.divider_color))
                    .setContentSize(21)
                    .setDate(calendar)
                    .setRangDate(startDate, endDate)
                    .setDecorView(null)
                    .build();
            monthPicker.show();
        }
    }

    @OnClick(R.id.tvDay)
    public void btnDay() {
        if (TextUtils.isEmpty(tvYear.getText().toString().trim())) {
            App.showToast("请选择年份");
        } else if (TextUtils.isEmpty(tvMonth.getText().toString().trim())) {
            App.showToast("请选择月份");
        } else {
            Calendar startDate = Calendar.getInstance();
            startDate.set(2000, 0, 1);
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(new Date());
            TimePickerView.OnTimeSelectListener listener = (date, v) -> {
                calendar.clear();
                calendar.setTime(date);
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                tvYear.setText("" + c.get(Calendar.YEAR));
                tvMonth.setText("" + (c.get(Calendar.MONTH) + 1));
                tvDay.setText("" + (c.get(Calendar.DAY_OF_MONTH)));
            };
            dayPicker = new TimePickerView.Builder(getContextSafe(), listener)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("", "", "", "", "", "")
                    .isCenterLabel(false)
                    .setDividerColor(getResources().getColor(R.color.divider_color))
                    .setContentSize(21)
                    .setDate(calendar)
                    .setRangDate(startDate, endDate)
                    .setDecorView(null)
                    .build();
            dayPicker.show();
        }
    }

    @OnClick(R.id.tvReset)
    public void btnReset() {
        Utils.hideSoftInput(etInput);
        etInput.setText("");
        tvYear.setText("");
        tvMonth.setText("");
        tvDay.setText("");
        state = null;
        // Only the view that the flow layout reports as selected is deselected; the tabs are not
        // rebuilt.
        if (mStateFlowLayout.getSelectedView() != null) {
            mStateFlowLayout.getSelectedView().setSelected(false);
        }
    }

    @OnClick(R.id.tvConfirm)
    public void btnConfirm() {
        Utils.hideSoftInput(etInput);
        EventObject event = new EventObject("tag_down_product_filter");
        //商品名称
        String name = etInput.getText().toString();
        // A blank or whitespace-only name is posted as null; a non-blank name keeps its outer
        // spaces because trim is used only in the check.
        if (TextUtils.isEmpty(name.trim())) {
            event.getMap().put("keyword", null);
        } else {
            event.getMap().put("keyword", name);
        }

        String year = tvYear.getText().toString().trim();
        String month = tvMonth.getText().toString().trim();
        String day = tvDay.getText().toString().trim();
        // The date is built as the year, then "-month", then "-day", with no zero padding, so
        // month 3 is written as "3" rather than "03". Because of the order enforced by btnMonth
        // and btnDay, the result is empty, year, year-month or year-month-day.
        StringBuffer mBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(year)) {
            mBuffer.append(year);
        }
        if (!TextUtils.isEmpty(month)) {
            mBuffer.append("-").append(month);
        }
        if (!TextUtils.isEmpty(day)) {
            mBuffer.append("-").append(day);
        }
        // When no date part is set, "date" is posted as null rather than as an empty string.
        if (mBuffer.length() == 0) {
            event.getMap().put("date", null);
        } else {
            event.getMap().put("date", mBuffer.toString());
        }
        event.getMap().put("state", state);
        // Subscribers on the default bus receive the keyword, date and state together in the
        // event's map.
        EventBus.getDefault().post(event);
    }
}
