/*
 * Compound input field built from one inflated layout: a title, an EditText, a delete button and
 * an error row. It watches its own text and focus. While focused, each edit is validated and the
 * delete button follows the emptiness of the text; when focus is lost, the final text is
 * validated. Validation tries a custom filter set through setFilter, then the default filter built
 * from filterType. A failing filter's string resource id is shown in the error row. Attributes
 * must be read before initView, which applies them.
 */
package com.elranex.smb.adrouterclient.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;

@SuppressLint({"NewApi"})
public class RichEditTextView extends FrameLayout implements TextWatcher, View.OnFocusChangeListener {
    // Built in initView by FilterFactory.create from filterType.
    private TextFilter defaultFilter;
    // Optional; when set it is checked first, and it can hand off to the default filter with
    // RESULT_CONTINUE.
    private TextFilter filter;
    private FilterType filterType;
    private boolean allowEmpty;
    private LinearLayout errorView;
    private TextView errorText;
    private String tip;
    private String title;
    private boolean deleteEnabled;
    private boolean passwordMode;
    // Result of the last filter check; the allow-empty path leaves it unchanged.
    private boolean valid;
    // Mirrors the EditText's focus and decides whether text changes run validation.
    private boolean hasFocus;
    // Package-private so the click listeners can reach it.
    EditText editText;
    private TextView titleView;
    private Button deleteButton;

    public RichEditTextView(Context context) {
        super(context);
        this.titleView = null;
        this.editText = null;
        this.deleteButton = null;
        this.errorView = null;
        this.errorText = null;
        this.tip = "";
        this.title = "";
        this.deleteEnabled = true;
        this.passwordMode = false;
        this.valid = false;
        this.hasFocus = false;
        this.allowEmpty = false;
        // Here filterType stays null, so initView passes null to FilterFactory.create.
        this.filterType = null;
        this.filter = null;
        this.defaultFilter = null;
        initView();
    }

    public RichEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.titleView = null;
        this.editText = null;
        this.deleteButton = null;
        this.errorView = null;
        this.errorText = null;
        this.tip = "";
        this.title = "";
        this.deleteEnabled = true;
        this.passwordMode = false;
        this.valid = false;
        this.hasFocus = false;
        this.allowEmpty = false;
        this.filterType = null;
        this.filter = null;
        this.defaultFilter = null;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RichEditTextView);
        // Read before initView, which applies the title, tip, password mode, delete setting and
        // filter type.
        this.title = ta.getString(R.styleable.RichEditTextView_title);
        this.deleteEnabled = ta.getBoolean(R.styleable.RichEditTextView_deleteEnabled, true);
        this.tip = ta.getString(R.styleable.RichEditTextView_tip);
        this.passwordMode = ta.getBoolean(R.styleable.RichEditTextView_passwordMode, false);
        // Codes without a match become commonName through fromValue.
        this.filterType = FilterType.fromValue(ta.getInt(R.styleable.RichEditTextView_filterType, FilterType.commonName.getValue()));
        this.allowEmpty = ta.getBoolean(R.styleable.RichEditTextView_allowEmpty, false);
        initView();
        ta.recycle();
    }

    private void showError(int error) {
        // The error is a string resource id, resolved by setText(int).
        this.errorText.setText(error);
        this.errorView.setVisibility(View.VISIBLE);
    }

    private boolean validate(String input) {
        boolean result;
        // Empty text with allowEmpty hides any error and passes without running a filter.
        if (this.allowEmpty && input.length() == 0) {
            hideError();
            result = true;
        } else {
            int err = FilterFactory.RESULT_OK;
            if (this.filter != null) {
                err = this.filter.checkInput(input);
                // A custom filter may defer to the default filter for the field type
                if (err == FilterFactory.RESULT_CONTINUE && this.defaultFilter != null) {
                    err = this.defaultFilter.checkInput(input);
                }
            } else if (this.defaultFilter != null) {
                Logger.logInfo("RichEdit: text length: " + input.length());
                err = this.defaultFilter.checkInput(input);
            }
            // For example, a password filter given "abc" returns its length error, which is shown,
            // and valid becomes false.
            if (err == FilterFactory.RESULT_OK) {
                hideError();
                Logger.logInfo("RichEdit: filter true");
                this.valid = true;
            } else {
                showError(err);
                Logger.logInfo("RichEdit: filter error");
                this.valid = false;
            }
            result = this.valid;
        }
        return result;
    }

    private void hideError() {
        // INVISIBLE keeps the error row's space, so the layout does not shift when errors appear.
        this.errorView.setVisibility(View.INVISIBLE);
        this.errorText.setText("");
    }

    final void setDeleteViewVisibility(boolean show) {
        // When deletion is disabled the button stays hidden, as set in initView.
        if (this.deleteEnabled) {
            this.deleteButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void initView() {
        // The inflated layout must be added first, because the lookups below search this view's
        // children.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.widget_rich_edit, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.titleView = (TextView) findViewById(R.id.rich_edit_title);
        this.editText = (EditText) findViewById(R.id.rich_edit_value);
        this.deleteButton = (Button) findViewById(R.id.rich_edit_delete);
        this.errorView = (LinearLayout) findViewById(R.id.rich_edit_error);
        this.errorText = (TextView) findViewById(R.id.rich_edit_error_text);
        // Hidden until the field has focus and text.
        this.deleteButton.setVisibility(View.INVISIBLE);
        // The cursor stays hidden until the field is tapped.
        this.editText.setCursorVisible(false);
        // Pixels, matching getDimension's pixel result, so the size is not scaled twice.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.rich_edit_title_font_size));
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.rich_edit_content_text_size));
        applyTitle();
        setupInput();
        setupDeleteButton();
        hideError();
        // Both constructors leave this null, so it is created on each init.
        if (this.defaultFilter == null) {
            this.defaultFilter = FilterFactory.create(this.filterType);
        }
        this.editText.setOnClickListener(new EditTextClickListener(this));
    }

    public void setFilter(TextFilter filter) {
        this.filter = filter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = this.editText.getText().toString();
        // Empty text hides the delete button whether or not the field has focus.
        if (text.length() == 0) {
            setDeleteViewVisibility(false);
        }
        // A change while focused is validated live; a change while unfocused, such as setValue,
        // clears any error and hides the cursor instead.
        if (this.hasFocus) {
            validate(text);
            return;
        }
        hideError();
        this.editText.setCursorVisible(false);
    }

    public void applyTitle() {
        // A null or empty title keeps the text from the layout.
        if (this.title != null && this.title.length() != 0) {
            this.titleView.setText(this.title);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void setupInput() {
        if (this.tip != null && this.tip.length() > 0) {
            SpannableString span = new SpannableString(this.tip);
            // Hint drawn at 14dip over the whole hint.
            span.setSpan(new AbsoluteSizeSpan(14, true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.editText.setHint(new SpannedString(span));
        }
        // This view listens to its own EditText for both focus and text changes.
        this.editText.setOnFocusChangeListener(this);
        this.editText.addTextChangedListener(this);
        if (this.passwordMode) {
            // Password variation masks the typed characters.
            this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public void setupDeleteButton() {
        if (this.deleteEnabled) {
            // No listener is set when deletion is disabled, so the hidden button does nothing.
            this.deleteButton.setOnClickListener(new ClearClickListener(this));
        }
    }

    public boolean isValid() {
        // Runs validate again so that a failure also shows its error; empty text with allowEmpty
        // returns true without touching the error row.
        return (this.allowEmpty && getValue().length() == 0) ? true : validate(getValue());
    }

    public EditText getContentView() {
        return this.editText;
    }

    public String getValue() {
        return this.editText.getText().toString();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // The delete button shows only when the field has focus and holds text.
        if (!hasFocus || getValue().length() <= 0) {
            setDeleteViewVisibility(false);
        } else {
            setDeleteViewVisibility(true);
        }
        // On losing focus the final text is checked, so leaving a bad value shows its error.
        if (!hasFocus) {
            validate(getValue());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.hasFocus) {
            // Runs before afterTextChanged; while focused, the button follows whether any text
            // remains.
            setDeleteViewVisibility(s.length() > 0);
        } else {
            setDeleteViewVisibility(false);
            hideError();
        }
    }

    public void setTip(String tip) {
        this.tip = tip;
        if (tip != null && tip.length() > 0) {
            SpannableString span = new SpannableString(tip);
            // The hint is drawn at 18dip here, against 14dip when the tip comes from layout
            // attributes.
            span.setSpan(new AbsoluteSizeSpan(18, true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.editText.setHint(new SpannedString(span));
        }
    }

    public void setValue(String data) {
        // This fires the text watcher, so an unfocused field also hides its error row.
        this.editText.setText(data);
    }
}
