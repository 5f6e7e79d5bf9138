/*
 * Lists product options in a RecyclerView under a title and opens a bottom picker dialog to change
 * them. initPicker stores the product, its dimension models and a price listener, and
 * setupPickerMode builds the list's adapter and layout manager from the shop template. When the
 * dialog reports a dimension, updateAvailableValue loads its options into the adapter and marks
 * the matching values as selected. It then sends the listener the dimension that matches the
 * adapter's selection. initPicker and setupPickerMode must run before the picker is shown or
 * selections are queried.
 */
package com.ralvevex.app13381.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app13381.R;
import com.ralvevex.app13381.fragment.shop.productdetails.bottompicker.BottomPickerDialog;
import com.ralvevex.app13381.model.shop.DimensionsModel;
import com.ralvevex.app13381.model.shop.productdetails.dimension.Dimension;
import com.ralvevex.app13381.model.shop.productdetails.option.Option;
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app13381.recycler.adapter.shop.dimensionpicker.DimensionsAdapter;
import com.ralvevex.app13381.util.Utils;
import com.ralvevex.app13381.util.optionpicker.ProductDimensionsHelperKt;

import java.util.ArrayList;
import java.util.List;

public class ItemPickerView extends FrameLayout {

    private RecyclerView mProductDimensionsRecycler;
    private TextView mTitleTv;
    private DimensionsAdapter mDimensionsAdapter;
    private ProductModel mProductModel;
    /**
     * The titles of these models are the option names that isAllOptionsSelected requires to be
     * selected.
     */
    private List<DimensionsModel> mDimensionsModels;

    private OnDimensionItemSelected mOnDimensionItemSelected;
    /**
     * The same list is reused; it is cleared and refilled each time new options arrive.
     */
    private ArrayList<DimensionsModel> mAvailableDimensionValues;

    public interface OnDimensionItemSelected {
        void updatePrice(Dimension dimension);
    }

    public ItemPickerView(@NonNull Context context) {
        super(context);
        init();
    }

    public ItemPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.picker_layout, this);
        mProductDimensionsRecycler = view.findViewById(R.id.product_dimensions_recycler);
        mTitleTv = view.findViewById(R.id.choose_characteristic_tv);
        mAvailableDimensionValues = new ArrayList<>();
    }

    /**
     * The whole view is one button: with a click listener set, a touch on the options row opens the
     * picker instead of going to the row.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return hasOnClickListeners();
    }

    public void setTitle(String title) {
        // An empty or null title leaves the current text in place.
        if (!Utils.isEmptyOrNullString(title)) {
            mTitleTv.setText(title);
        }
    }

    public void setTitle(@StringRes int title) {
        setTitle(getContext().getString(title));
    }

    public void initPicker(ProductModel productModel, List<DimensionsModel> dimensionsModels, OnDimensionItemSelected listener) {
        mProductModel = productModel;
        mDimensionsModels = dimensionsModels;
        mOnDimensionItemSelected = listener;
    }

    public void setupPickerMode(AbstractShopTemplate shopTemplate) {
        RecyclerView.LayoutManager dimensionsLayoutManager = shopTemplate.getDimensionsLayoutManager(getContext());
        mDimensionsAdapter = new DimensionsAdapter(shopTemplate);
        mProductDimensionsRecycler.setHasFixedSize(true);
        mProductDimensionsRecycler.setLayoutManager(dimensionsLayoutManager);
        mProductDimensionsRecycler.setAdapter(mDimensionsAdapter);
    }

    public void setTitleVisibility(boolean isVisible) {
        mTitleTv.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void showPicker(FragmentManager fragmentManager) {
        BottomPickerDialog bottomPickerDialog = BottomPickerDialog
                .Companion.newInstance(mProductModel, new OnDimensionItemSelected() {
            @Override
            public void updatePrice(Dimension dimension) {
                updateAvailableValue(dimension.getOptions());
            }
        });
        bottomPickerDialog.show(fragmentManager, BottomPickerDialog.Companion.getTAG());
    }

    public void updateAvailableValue(List<Option> options) {
        mAvailableDimensionValues.clear();
        // Options go into the adapter before the selection is set, and the listener is told only
        // after both, so getSelectedDimension reads the new selection.
        mDimensionsAdapter.addAll(options);
        List<DimensionsModel> productDimensionsModel = ProductDimensionsHelperKt
                .getDimensionsModels(mProductModel, options);
        mAvailableDimensionValues.addAll(productDimensionsModel);
        mDimensionsAdapter.setPreviousSelectedOptions(mAvailableDimensionValues, true);
        if (mOnDimensionItemSelected != null) {
            mOnDimensionItemSelected.updatePrice(getSelectedDimension());
        }
    }

    public boolean isAllOptionsSelected() {
        // Every dimension title must match the name of some selected option. Example: titles Size
        // and Color with only a Size option selected returns false, and with no dimension models
        // the result is true.
        List<String> allAvailableOptions = getAllExistedOptions();
        for (String optionName : allAvailableOptions) {
            if (!isOptionSelected(optionName)) {
                return false;
            }
        }
        return true;
    }

    private boolean isOptionSelected(String optionName) {
        // This is a linear scan for each name, so the whole check costs titles times selected
        // options.
        for (Option option : mDimensionsAdapter.getSelectedOptions()) {
            if (option.getName().equals(optionName)) {
                return true;
            }
        }
        return false;
    }

    private List<String> getAllExistedOptions() {
        List<String> allOptionNames = new ArrayList<>();
        for (DimensionsModel dimensionModel : mDimensionsModels) {
            allOptionNames.add(dimensionModel.getTitle());
        }
        return allOptionNames;
    }

    public Dimension getSelectedDimension() {
        // Resolves the dimension from the product and the adapter's selected options. This is the
        // same value sent to the price listener.
        return ProductDimensionsHelperKt.getDimensionByOption(mProductModel,
                mDimensionsAdapter.getSelectedOptions());
    }
}
