/*
 * Custom drop-down: a title row shows the chosen string, and tapping it opens a PopupWindow that
 * lists the strings from the items layout attribute. Each listed row carries a
 * PopupItemClickListener with its index. setSelection restyles the old and new rows, copies the
 * chosen text to the title, and notifies the OnItemSelectedListener on a change. The popup is
 * built on first use and reused afterwards. selectedIndex, popup and listener are package-private
 * so the click listeners can reach them.
 */
package com.elranex.smb.adrouterclient.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.utils.DisplayUtils;
import com.elranex.smb.adrouterclient.utils.VersionUtils;

public class PopupSpinner extends LinearLayout {
    private final String logPrefix;
    OnItemSelectedListener listener;
    /**
     * Inner layout of each popup row, at the same index as items; child 0 holds the text and child
     * 1 is the selected marker.
     */
    private LinearLayout[] itemViews;
    private LinearLayout itemContainer;
    private TextView titleView;
    private String[] items;
    /**
     * Stays null until the first showPopup call.
     */
    PopupWindow popup;
    /**
     * Starts at 0 so the first setSelection(0) restyles row 0 as both the old and the new row.
     */
    int selectedIndex;

    public PopupSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.popup = null;
        this.itemContainer = null;
        this.titleView = null;
        this.items = null;
        this.itemViews = null;
        this.selectedIndex = 0;
        this.listener = null;
        this.logPrefix = "PopupSpinner: ";
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PopupSpinner);
        // -1 means the attribute is absent; items then keep their null value.
        int listId = ta.getResourceId(R.styleable.PopupSpinner_items, -1);
        if (listId != -1) {
            this.items = getResources().getStringArray(listId);
        }
        // Items must already be read here, because initViews sizes the row arrays from
        // items.length.
        initViews();
        ta.recycle();
    }

    private void initViews() {
        View titleLayout = LayoutInflater.from(getContext()).inflate(R.layout.widget_spinner_wrapper, null);
        this.titleView = (TextView) titleLayout.findViewById(R.id.popupSpinner_title);
        addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Looked up inside the title layout just added; a tap on it opens the popup.
        findViewById(R.id.popupSpinner).setOnClickListener(new PopupSpinnerClickListener(this));
        this.itemContainer = new LinearLayout(getContext());
        this.itemContainer.setOrientation(LinearLayout.VERTICAL);
        // Sized to items so that addItem can store each row at its own index.
        this.itemViews = new LinearLayout[this.items.length];
        for (int i = 0; i < this.itemViews.length; i++) {
            addItem(this.items[i]);
        }
        // selectedIndex is already 0, so this highlights row 0 and sets the title without
        // notifying a listener.
        setSelection(0);
    }

    private void addItem(String text) {
        // The child count taken before adding gives rows the indices 0, 1, 2 in the order they are
        // added.
        int index = this.itemContainer.getChildCount();
        View item = LayoutInflater.from(getContext()).inflate(R.layout.widget_spinner_item, null);
        ((TextView) item.findViewById(R.id.popupSpinner_item)).setText(text);
        this.itemContainer.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(new PopupItemClickListener(this, index));
        // Relies on the row layout's root being a LinearLayout whose first child holds the text
        // and the marker.
        this.itemViews[index] = (LinearLayout) ((LinearLayout) item).getChildAt(0);
    }

    final void showPopup() {
        if (this.popup == null) {
            this.popup = new PopupWindow(this);
            // The popup is narrower than the spinner by 39dp, converted to pixels.
            this.popup.setWidth(getWidth() - DisplayUtils.dpToPx(39.0f));
            this.popup.setHeight(LayoutParams.WRAP_CONTENT);
            this.popup.setOutsideTouchable(true);
            // Focusable with outside touches and a background set lets a tap outside the popup
            // dismiss it.
            this.popup.setFocusable(true);
            this.popup.setContentView(this.itemContainer);
            this.popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_spinner_new));
            this.popup.setOutsideTouchable(true);
        }
        // Shown under the spinner, shifted 20dp right and 40dp up.
        this.popup.showAsDropDown(this, DisplayUtils.dpToPx(20.0f), DisplayUtils.dpToPx(-40.0f));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItemPosition() {
        return this.selectedIndex;
    }

    @SuppressLint({"NewApi"})
    public void setSelection(int index) {
        // An out-of-range index is only logged, and the current selection is left as it is.
        if (index < 0 || index >= this.itemViews.length) {
            Logger.logInfo(this.logPrefix + "setSelection, index: " + index);
            Logger.logInfo(this.logPrefix + "setSelection, items.length: " + this.itemViews.length);
            return;
        }
        Logger.logInfo(this.logPrefix + "setSelection: " + index);
        // Newer API levels use setBackground, and older ones fall back to setBackgroundDrawable.
        if (VersionUtils.isAtLeastApi17()) {
            this.itemViews[this.selectedIndex].setBackground(getResources().getDrawable(R.drawable.popup_spinner_item));
        } else {
            this.itemViews[this.selectedIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_spinner_item));
        }
        // The previous row goes back to the plain background, a hidden marker and white text.
        this.itemViews[this.selectedIndex].getChildAt(1).setVisibility(View.INVISIBLE);
        ((TextView) this.itemViews[this.selectedIndex].getChildAt(0)).setTextColor(getResources().getColor(R.color.g_white));
        if (VersionUtils.isAtLeastApi17()) {
            this.itemViews[index].setBackground(getResources().getDrawable(R.drawable.popup_spinner_item_selected));
        } else {
            this.itemViews[index].setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_spinner_item_selected));
        }
        // The new row gets the selected background, a visible marker and gray text.
        this.itemViews[index].getChildAt(1).setVisibility(View.VISIBLE);
        ((TextView) this.itemViews[index].getChildAt(0)).setTextColor(getResources().getColor(R.color.g_gray));
        // The title shows the same text as the chosen row.
        String selectedItem = ((TextView) this.itemViews[index].getChildAt(0)).getText().toString();
        this.titleView.setText(selectedItem);
        // selectedIndex changes before the listener is called, so getSelectedItemPosition returns
        // the new index during the callback.
        if (index != this.selectedIndex) {
            this.selectedIndex = index;
            if (this.listener != null) {
                this.listener.onItemSelected(index);
            }
        }
    }
}
