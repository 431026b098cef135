/*
 * A counter page in which each press of a plus button adds one to a displayed number, which can
 * also be reset to zero or saved. Its inputs come from the launching intent: the signal and
 * variable names, a title, a description and a command runner object. The starting count is read
 * from the runner's variable, and Save writes the displayed number back to that variable and fires
 * the signal. All button actions run from onTouch on finger-down, and the press state is shown by
 * dimming the button background until release or cancel.
 */
package com.ralvivik.mobile.portal.pages;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.theme.MobilePortalMasterPage;

import exir.commandRunner.ExirCommandRunner;

import java.io.IOException;
import java.io.InputStream;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.utils.SamaUtils;

public class ZekrCounter extends Portlet implements View.OnClickListener,
        View.OnTouchListener {

    private String countVariableName;
    private String doSignal;
    private Button btnUp;
    private TextView tvCount;
    private Button btnSave;
    private Button btnReferesh;
    private ExirCommandRunner commandRunner;
    private int count;

    private Bundle savestate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The master page has to be in place before super.onCreate so that the portlet is built
        // with it.
        setMasterPage(new MobilePortalMasterPage(){});
        super.onCreate(savedInstanceState);
        savestate = savedInstanceState;

        // The signal name is read from the extra key "singal", so a caller has to use that exact
        // key.
        doSignal = getSamaIntent().intent.getStringExtra("singal");
        countVariableName = getSamaIntent().intent
                .getStringExtra("countVariableName");
        String title = getSamaIntent().intent.getStringExtra("title");
        commandRunner = (ExirCommandRunner) getSamaIntent().getObjectExtra(
                "commandRunner");
        // Without a command runner there is no variable to read or write, so the page exits
        // instead of building its layout.
        if (commandRunner == null)
            exitApplicationOnInit(savestate);
        else {
            // The stored variable value is turned into an int by SamaUtils.toInt32, with 0 passed
            // as the second argument.
            count = SamaUtils.toInt32(commandRunner.getParamValue(
                    countVariableName).getStringValue(), 0);

            this.setContentView(R.layout.zekr_layout);
            // A null or empty title extra is replaced with a fixed default title.
            if (title == null || title.length() == 0)
                title = "ذکرشمار";
            setPageTitle(title);

            String desc = getSamaIntent().intent.getStringExtra("description");
            TextView tvZDesc = (TextView) findViewById(R.id.zekr_count_desc);
            tvZDesc.setText(desc);

            btnUp = (Button) findViewById(R.id.zekr_btn_plus);
            btnSave = (Button) findViewById(R.id.zekr_save_count);
            btnReferesh = (Button) findViewById(R.id.zekr_referesh_count);

            int w = AppViewer.getPortletWidth() / 3;
            @SuppressWarnings("unused")
            LinearLayout.LayoutParams parPortlet = new LinearLayout.LayoutParams(
                    w, w);

            tvCount = (TextView) findViewById(R.id.zekr_count_tv);
            setBackgroundImages();
            tvCount.setText(String.valueOf(count));

            btnUp.setOnClickListener(this);
            btnReferesh.setOnClickListener(this);
            btnSave.setOnClickListener(this);
            btnUp.setOnTouchListener(this);
            btnReferesh.setOnTouchListener(this);
            btnSave.setOnTouchListener(this);

        }

    }

    /**
     * Returns null when the asset cannot be opened, so the view it is applied to is left without a
     * background.
     */
    private Drawable getImageFromAsset(String img) {
        Drawable d = null;
        try {

            AssetManager am = getResources().getAssets();
            InputStream is = am.open(img);
            d = Drawable.createFromStream(is, null);
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return d;
    }

    private void setBackgroundImages() {
        LinearLayout zekr_lay = (LinearLayout) findViewById(R.id.zekr_lay);
        zekr_lay.setBackgroundDrawable(getImageFromAsset("zekr_bg.jpg"));

        btnUp.setBackgroundDrawable(getImageFromAsset("zekr_plus_counter.jpg"));
        btnSave.setBackgroundDrawable(getImageFromAsset("zekr_save_count.png"));
        btnReferesh.setBackgroundDrawable(getImageFromAsset("zekr_referesh_count.png"));
        tvCount.setBackgroundDrawable(getImageFromAsset("zekr_count_text.png"));
    }

    // button actions are handled in onTouch
    @Override
    public void onClick(View v) {
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for down, up and cancel consumes the touch, so onClick is never reached
        // for these buttons.
        boolean b = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                b = true;
                if (v.getId() == R.id.zekr_btn_plus) {
                    // The count is read back from the label text, not from the count field, so
                    // "41" becomes "42" and the count field keeps its starting value.
                    tvCount.setText(""
                            + (SamaUtils.toInt32(tvCount.getText().toString(), 0) + 1));
                } else if (v.getId() == R.id.zekr_referesh_count) {
                    tvCount.setText("0");
                } else if (v.getId() == R.id.zekr_save_count) {
                    // Writes the displayed number into the runner's variable before signalling, so
                    // any handler of the signal sees the new value.
                    commandRunner.getParamValue(countVariableName).setStringValue(
                            tvCount.getText().toString());
                    commandRunner.getAction().doSignal(doSignal);
                }

                ((Button) v).getBackground().setAlpha(136);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                b = true;
                ((Button) v).getBackground().setAlpha(255);
                break;
        }
        return b;
    }
}
