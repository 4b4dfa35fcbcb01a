/*
 * Handles broadcasts from the Getui push SDK, choosing the work by the integer "action" in the
 * extras. Code 10001 carries a pass-through message: it acknowledges it to Getui, parses the JSON
 * payload into a PushMessage, reports it to TYPushManager and posts a system notification. Code
 * 10002 carries the client id, which is saved as the push token. Tapping or dismissing the
 * notification sends a custom broadcast that carries the message.
 */
package com.alritra.gamecenter.android.third;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.igexin.sdk.PushManager;
import com.alritra.gamesdk.notify.model.PushMessage;
import com.alritra.gamesdk.push.TYPushManager;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

public class TYGetuiPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SDKLog.i("TYGetuiPushReceiver action=" + intent.getAction());
        Bundle bundle = intent.getExtras();
        // With no extras there is no action code to read, so nothing is done.
        if (bundle == null) {
            return;
        }
        switch (bundle.getInt("action")) {

        // 透传消息
        case 10001:
            byte[] payload = bundle.getByteArray("payload");
            String taskid = bundle.getString("taskid");
            String messageid = bundle.getString("messageid");
            // Sent before the payload is checked, so a message with no payload is still
            // acknowledged.
            boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
            SDKLog.i("第三方回执接口调用" + (result ? "成功" : "失败"));

            if (payload != null) {
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String data = new String(payload);

                SDKLog.i("receiver payload : " + data);
                PushMessage tyMsg = Util.fromJson(data, PushMessage.class);
                // The message is reported with status "600" before the notification is built, even
                // if that notification is later skipped.
                TYPushManager.getInstance().feedback(tyMsg.typushid, "600");
                showNotification(context, tyMsg);
            }
            break;

        // 获取到 clientid
        case 10002:
            String cid = bundle.getString("clientid");
            SDKLog.i("clientid is ====>" + cid);
            TYPushManager.getInstance().savePushToken(context, cid, "GETUI", "");
            break;

        default:
            break;
        }
    }

    @SuppressWarnings("deprecation")
    private void showNotification(Context context, PushMessage tyMsg) {
        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(tyMsg.packageName, 0);

        } catch (PackageManager.NameNotFoundException e) {
            packInfo = null;
            e.printStackTrace();
        }
        if (packInfo != null) {
            // The request codes and the notification id come from uptime cut to an int, so each
            // message gets its own notification instead of replacing the last one; two messages in
            // the same millisecond would share an id.
            int clickRequestCode = (int) SystemClock.uptimeMillis();
            int deleteRequestCode = (int) SystemClock.uptimeMillis();
            PendingIntent contentIntent;
            PendingIntent deleteIntent;
            SDKLog.i("showNotification package : " + packInfo.applicationInfo.packageName);

            Intent intentClick = new Intent("android.intent.action.alritra.notify.click");
            intentClick.putExtra("msg", tyMsg);
            // FLAG_ONE_SHOT lets each pending intent fire only once; the click and delete intents
            // differ by action, so they do not replace each other even with the same request code.
            contentIntent = PendingIntent.getBroadcast(context, clickRequestCode, intentClick, PendingIntent.FLAG_ONE_SHOT);

            Intent intentDel = new Intent("android.intent.action.alritra.notify.delete");
            intentDel.putExtra("msg", tyMsg);
            deleteIntent = PendingIntent.getBroadcast(context, deleteRequestCode, intentDel, PendingIntent.FLAG_ONE_SHOT);

            int notificationId = (int) SystemClock.uptimeMillis();
            // API 11 and up uses Notification.Builder, with build() from API 16 and
            // getNotification() below it; older releases fill the Notification fields directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Notification.Builder builder = new Notification.Builder(context);
                builder.setSmallIcon(packInfo.applicationInfo.icon);
                builder.setAutoCancel(true);// 点击自动消失
                builder.setContentTitle(tyMsg.alert);
                builder.setContentText(tyMsg.content);
                // Sound and vibration come from the system defaults rather than custom values.
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                builder.setWhen(System.currentTimeMillis());
                builder.setDeleteIntent(deleteIntent);
                builder.setContentIntent(contentIntent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notiManager.notify(notificationId, builder.build());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    notiManager.notify(notificationId, builder.getNotification());
                }
            } else {
                // On this path the content text is also used as the ticker text, and
                // setLatestEventInfo supplies the title, text and click intent.
                Notification notification = new Notification();
                notification.icon = packInfo.applicationInfo.icon;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.tickerText = tyMsg.content;
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                notification.when = System.currentTimeMillis();
                notification.deleteIntent = deleteIntent;
                notification.setLatestEventInfo(context, tyMsg.alert, tyMsg.content, contentIntent);
                notiManager.notify(notificationId, notification);
            }

        }
    }
}
