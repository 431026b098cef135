/*
 * Receives data SMS messages, joins the user data of all their PDUs into one string, and posts a
 * notification whose tap opens AlertMessage with the sender address and text as the "from" and
 * "message" extras. sendSMS is the sending side. It writes the text's bytes as a data SMS to a
 * port that depends on the active portlet's package name. After posting, the receiver calls
 * abortBroadcast, which stops the broadcast from reaching receivers of lower priority when the
 * broadcast is ordered.
 */
package com.ralvivik.mobile.portal.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.ralvivik.mobile.portal.R;

import sama.framework.app.AppViewer;

public class SMSCommunication extends BroadcastReceiver {

    public static void sendSMS(String phoneNumber, String msg) {
        SmsManager smsManager = SmsManager.getDefault();
        int port = 8998;
        // The port is 8999 when the active portlet's package name equals this one, and 8998
        // otherwise. This requires AppViewer to have an active portlet at the time of the call.
        if (AppViewer.getInstance().getActivePortlet().getPackageName().equals("com.ralvivik.rahtooshe")) {
            port = 8999;
        }
        // A null service centre selects the default one. With null sent and delivery intents, no
        // send status is returned to the caller.
        smsManager.sendDataMessage(phoneNumber, null, (short) port, msg.getBytes(), null, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String recMsgString = "";
        String fromAddress = "";
        byte[] data = null;
        if (bundle != null) {
            //---retrieve the SMS message received---
            Object[] pdus = (Object[]) bundle.get("pdus");
            // PDUs are appended in order, so a message split into several parts becomes one
            // string. fromAddress keeps the originating address of the last PDU.
            for (int i = 0; i < pdus.length; i++) {
                SmsMessage recMsg = SmsMessage.createFromPdu((byte[]) pdus[i]);
                try {
                    data = recMsg.getUserData();
                } catch (Exception e) {
                }
                if (data != null) {
                    // the payload is decoded with the platform charset, as the sender encodes it
                    recMsgString += new String(data);
                }
                fromAddress = recMsg.getOriginatingAddress();
            }
        }
        Intent showMessage = new Intent(context, AlertMessage.class);
        // NEW_TASK is required because the activity is started from a receiver context rather than
        // from an activity.
        showMessage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        showMessage.putExtra("from", fromAddress);
        showMessage.putExtra("message", recMsgString);
        new SamaNotificationManager();
        // The request code comes from the current time so that each notification gets its own
        // PendingIntent. With flags 0, an equal request code would return the earlier
        // PendingIntent with its old extras.
        PendingIntent pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), showMessage, 0);
        Notification n = new Notification.Builder(context)
                .setContentTitle("ره توشه")
                .setContentText("موقعیت جدید برای شما ارسال شد.")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pIntent)
                .setAutoCancel(true).build();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the previous one, so only the latest
        // sender is shown.
        notificationManager.notify(0, n);
        Log.e("tester", "ping");
        abortBroadcast();
    }
}
