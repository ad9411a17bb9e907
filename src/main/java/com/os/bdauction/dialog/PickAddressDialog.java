/*
 * Shows a bottom-anchored, full-width dialog with three linked pickers for province, city and
 * region, filled from the address list loaded in the constructor. onCreate lays out the window,
 * wires the listeners and fills the pickers for province 0 and city 0. Changing the province
 * rebuilds both lower lists, and changing the city rebuilds only the regions. Confirm joins the
 * three displayed names with two spaces and passes the result to the receiver.
 */
package com.os.bdauction.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.bo.AddressBo;
import com.os.bdauction.pojo.SimpleAddress;
import com.simpleguava.collect.FluentIterable;

import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class PickAddressDialog extends Dialog{
    public static final String TAG = PickAddressDialog.class.getName();
    @Bind(R.id.dialog_address_province_picker)
    NumberPicker mProvincePicker;
    @Bind(R.id.dialog_address_city_picker)
    NumberPicker mCityPicker;
    @Bind(R.id.dialog_address_region_picker)
    NumberPicker mRegionPicker;
    @Bind(R.id.dialog_address_cancel)
    TextView mCancel;
    @Bind(R.id.dialog_address_confirm)
    TextView mConfirm;

    /**
     * Nested as provinces, each with cities, each with areas; picker values are used directly as
     * indices into these lists.
     */
    private List<SimpleAddress> mAddressList;
    private final Action1<String> mResultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_address_selector);

        // Anchors the window to the bottom and stretches it across the full width with no side
        // margin.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置 dialog 的样式
        lp.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.horizontalMargin = 0;
        lp.horizontalWeight = 0;
        getWindow().setAttributes(lp);

        ButterKnife.bind(this);

        setPickerValueChangeListener();

        mCancel.setOnClickListener((v) -> dismiss());

        mConfirm.setOnClickListener((v -> {
                    mResultReceiver.call(getResult());
                    dismiss();
                }
        ));

        // The initial lists assume the first province and its first city, matching each picker's
        // starting value of 0.
        String[] provinceList = getProvinces(mAddressList);

        setupProvincePicker(provinceList);

        String[] cityList = getCities(mAddressList, 0);

        setupCityPicker(cityList);

        String[] regionList = getRegions(mAddressList, 0, 0);

        setupRegionPicker(regionList);

    }

    public PickAddressDialog(Context context, @NonNull Action1<String> resultReceiver) {
        super(context, R.style.PickAddressDialog);

        mResultReceiver = resultReceiver;

        mAddressList = AddressBo.getAddressList();
    }

    private String getResult() {


        // Each picker's value indexes its displayed-values array, which holds because every
        // picker's minimum is 0.
        String province = mProvincePicker.getDisplayedValues()[mProvincePicker.getValue()];
        String city = mCityPicker.getDisplayedValues()[mCityPicker.getValue()];
        String region = mRegionPicker.getDisplayedValues()[mRegionPicker.getValue()];

        return TextUtils.join("  ", Arrays.asList(province, city, region));
    }

    private void setPickerValueChangeListener() {
        // A new province gets its city list, then the region list of its first city; both pickers
        // go back to 0 so their selections line up with the lists just built.
        mProvincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            String[] cityList = getCities(mAddressList, newVal);

            setupCityPicker(cityList);

            mCityPicker.setValue(0);

            String[] regionList = getRegions(mAddressList, newVal, 0);

            setupRegionPicker(regionList);

            mRegionPicker.setValue(0);
        });

        mCityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Regions are looked up with the current province value plus the new city, e.g.
            // province 2 and city 1 give the areas of cities().get(1) of entry 2.
            String[] regionList = getRegions(mAddressList, mProvincePicker.getValue(), newVal);

            setupRegionPicker(regionList);

            mRegionPicker.setValue(0);
        });
    }

    private static String[] getProvinces(List<SimpleAddress> simpleAddressList)
    {
        List<String> provinceList =
                FluentIterable.from(simpleAddressList)
                        .transform(address -> address.provinceName()).toList();

        return provinceList.toArray(new String[provinceList.size()]);
    }

    /**
     * Names of one province's cities in list order, so array position equals the city picker
     * value.
     */
    private static String[] getCities(List<SimpleAddress> simpleAddressList, int provinceIndex) {
        List<SimpleAddress.City> cityList = simpleAddressList.get(provinceIndex).cities();

        List<String> cityListName = FluentIterable.from(cityList).transform(city -> city.cityName()).toList();

        return cityListName.toArray(new String[cityListName.size()]);
    }

    private static String[] getRegions(List<SimpleAddress> simpleAddressList,
                                       int provinceIndex, int cityIndex) {
        List<SimpleAddress.Area> areaList =
                simpleAddressList.get(provinceIndex).cities().get(cityIndex).areas();

        List<String> areaListName =
                FluentIterable.from(areaList).transform(area -> area.areaName()).toList();

        return areaListName.toArray(new String[areaListName.size()]);
    }

    private void setupRegionPicker(String[] regionList) {
        // NumberPicker reads displayed values by value, so the array must cover the value range at
        // every step: a list at least as long as the old range is set before raising the maximum,
        // and a shorter list only after lowering it. With an old maximum of 9 and 4 regions, the
        // maximum becomes 3 before the 4 names are set; with 12 regions the 12 names go in first,
        // then the maximum becomes 11.
        boolean needFirstChange = mRegionPicker.getMaxValue() < regionList.length;

        if (needFirstChange) {

            mRegionPicker.setDisplayedValues(regionList);
            mRegionPicker.setMaxValue(regionList.length - 1);
        }
        else {
            mRegionPicker.setMaxValue(regionList.length - 1);
            mRegionPicker.setDisplayedValues(regionList);
        }

        mRegionPicker.setMinValue(0);

        mRegionPicker.setWrapSelectorWheel(true);
    }

    private void setupProvincePicker(String[] provinceList) {
        // Same ordering rule as the region picker; wrapping lets the wheel roll from the last name
        // back to the first.
        boolean needFirstChange = mProvincePicker.getMaxValue() < provinceList.length;

        if (needFirstChange) {
            mProvincePicker.setDisplayedValues(provinceList);
            mProvincePicker.setMaxValue(provinceList.length - 1);
        }
        else {
            mProvincePicker.setMaxValue(provinceList.length - 1);
            mProvincePicker.setDisplayedValues(provinceList);
        }

        mProvincePicker.setMinValue(0);

        mProvincePicker.setWrapSelectorWheel(true);
    }

    private void setupCityPicker(String[] cityList) {
        // Same ordering rule; called again on every province change, so the previous province's
        // city count sets the old range.
        boolean needFirstChange = mCityPicker.getMaxValue() < cityList.length;

        if (needFirstChange) {
            mCityPicker.setDisplayedValues(cityList);
            mCityPicker.setMaxValue(cityList.length - 1);
        }
        else {
            mCityPicker.setMaxValue(cityList.length - 1);
            mCityPicker.setDisplayedValues(cityList);
        }

        mCityPicker.setMinValue(0);

        mCityPicker.setWrapSelectorWheel(true);
    }
}
