/*
 * A dialog that collects a title and a description for an event on one given date and hands them
 * back through a listener. The constructor stores the date and the listener, and onCreate builds
 * the view, shows the date in the header and wires the fields and buttons. Each text change
 * re-validates only the field that changed and then recomputes whether Save is enabled from both
 * flags together. Save passes the current texts to the listener and Cancel only notifies it, and
 * both then dismiss the dialog.
 */
package com.ralvivik.mobile.portal.pages.Calendar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.utils.TextManager;

import java.util.Locale;

import sama.framework.calendar.Date;

public class AddCustomEventDialog extends Dialog {
    public AddCustomEventDialog(Context context, Date date , OnDialogButtonsClickListener listener) {
        super(context);
        mJalaliDate = date;
        mClickListener = listener;
    }

    private TextView txtDateTitle;
    private EditText edtEventTitle, edtEventDescription;
    private Button btnSave, btnCancel;

    /**
     * Both flags start false and change only when a text watcher fires, so they reflect the last
     * edit of each field rather than its initial content.
     */
    private boolean mIsTitleValidate = false;
    private boolean mIsDescriptionValidate = false;

    private OnDialogButtonsClickListener mClickListener;

    private Date mJalaliDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_event);
        // Must run after setContentView, since findViewById searches the inflated layout and would
        // return null before it exists.
        findingViews();
        // The date's text form has its digits converted by TextManager and is inserted at %1s, and
        // a width of 1 never pads a longer string. Locale.ENGLISH fixes the formatting rules of
        // String.format regardless of the device locale.
        txtDateTitle.setText(
                String.format(Locale.ENGLISH,
                        "ثبت  رویداد در تاریخ %1s",
                        TextManager.convertToPersianNumber(mJalaliDate.toString())));

        addTextChangeListener();
        btnSave.setOnClickListener(onButtonsClick);
        btnCancel.setOnClickListener(onButtonsClick);
    }

    private void findingViews() {
        txtDateTitle = (TextView) findViewById(R.id.dlg_txt_date_title);
        edtEventTitle = (EditText) findViewById(R.id.dlg_edt_event_title);
        edtEventDescription = (EditText) findViewById(R.id.dlg_edt_event_description);
        btnSave = (Button) findViewById(R.id.dlg_btn_save);
        btnCancel = (Button) findViewById(R.id.dlg_btn_cancel);
    }

    private void addTextChangeListener() {
        edtEventTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Validation and the button update run on every keystroke, so Save follows the
                // field contents as they change.
                validateTitle(s.toString());
                updateButtons();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtEventDescription.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                validateDescription(s.toString());
                updateButtons();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    private void validateTitle(String title) {
        mIsTitleValidate = !TextUtils.isEmpty(title);
    }

    private void validateDescription(String description) {
        mIsDescriptionValidate = !TextUtils.isEmpty(description);
    }

    private void updateButtons() {
        // Save is enabled only when both fields are non-empty; for example, title "a" with an
        // empty description leaves it disabled until a description is typed.
        btnSave.setEnabled(mIsTitleValidate && mIsDescriptionValidate);
    }

    /**
     * One listener serves both buttons and branches on the clicked view's id; any other id is
     * ignored.
     */
    View.OnClickListener onButtonsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int clickedId = v.getId();

            if (clickedId == R.id.dlg_btn_save) {
                // The texts are read at the moment of the click, and the listener given to the
                // constructor must be non-null here.
                mClickListener.onSaveClick(edtEventTitle.getText().toString(), edtEventDescription.getText().toString());
                dismiss();
            } else if (clickedId == R.id.dlg_btn_cancel) {
                mClickListener.onCancelClick();
                dismiss();
            }
        }
    };

    public interface OnDialogButtonsClickListener {
        void onSaveClick(String title, String description);

        void onCancelClick();
    }
}
