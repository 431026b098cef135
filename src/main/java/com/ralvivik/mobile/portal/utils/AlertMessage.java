/*
 * Shows a confirmation dialog over an empty transparent layout for an incoming location message,
 * and passes the message on to the map page if the user accepts. onCreate reads the "from" and
 * "message" extras, copies them into an android.os.Message under the keys "message" and "sender",
 * then calls displayAlert. The positive button runs handleMessage and closes the activity; the
 * negative button only closes it. handleMessage sets static fields on ExirMapAdvancePage before
 * deciding how to reach the map, so the message still arrives when the map has to be started again
 * through SplashPage.
 */
package com.ralvivik.mobile.portal.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.pages.SplashPage;

import exir.pageManager.ExirMapAdvancePage;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.controls.transparent.cotainer.GalleryArrayAdapter;
import sama.framework.graphics.ImageUtils;

public class AlertMessage extends Portlet {

    private Bundle bundle;
    String from;
    String messageText;
    Message message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout l = new LinearLayout(getBaseContext());
        l.setBackgroundColor(Color.TRANSPARENT);
        setContentView(l);
        // These static setups happen here because this activity can be opened straight from the
        // notification posted by SMSCommunication, without passing through any other page first.
        ImageUtils._AssetManager = getAssets();
        GalleryArrayAdapter._EachItemPercent = 1.3;
        DataBaseHelper.databaseHelper(this);
        bundle = getIntent().getExtras();
        // Registers this activity with AppViewer so that framework code treats it as the current
        // screen while the dialog is shown.
        AppViewer.getInstance().setActiveActivity(this);
        from = bundle.getString("from");
        messageText = bundle.getString("message");
        // The Message carries only a data bundle, and its keys are "message" and "sender";
        // handleSMSMessage and the map page's friendMsg field both receive this same object.
        message = new Message();
        Bundle b = new Bundle();
        b.putString("message", messageText);
        b.putString("sender", from);
        message.setData(b);
        Log.d("", "@@@@@@@ " + getIntent().getExtras());
        Log.d("", "@@#### " + from + "  " + messageText);

        displayAlert();
    }

    private void displayAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) means back or an outside tap cannot dismiss the dialog, so one of
        // the two buttons always runs and calls finish().
        builder.setMessage(
                "کاربر با شماره "
                        + from
                        + " موقعیت خود را ارسال نمود، آیا مایل به دیدن هستید؟")
                .setCancelable(false)
                .setPositiveButton("بله",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                handleMessage(message);
                                finish();
                            }
                        })
                .setNegativeButton("خیر",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The map page's state decides the route. With no instance or a destroyed one, SplashPage
     * starts and the map later reads the static showFriend and friendMsg fields. A stopped map
     * gets the message and is brought to the front with REORDER_TO_FRONT instead of being started
     * as a new instance. A resumed map only gets the message. In any other state, only the static
     * fields are set.
     */
    public void handleMessage(Message message) {
        ExirMapAdvancePage m = ExirMapAdvancePage.getInstance();
        ExirMapAdvancePage.showFriend = true;
        ExirMapAdvancePage.friendMsg = message;
        Intent splashIntent = new Intent(this, SplashPage.class);
        if (m == null || m.isDestroyed1()) {
            startActivity(splashIntent);
        } else {
            if (m.isStoped1()) {
                Intent mapIntent = new Intent(this, ExirMapAdvancePage.class);
                mapIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                m.handleSMSMessage(message);
                startActivity(mapIntent);
            } else if (m.isResumed1()) {
                m.handleSMSMessage(message);
            }
        }
    }
}
