/*
 * Robolectric tests that broadcast Getui-style intents on the action
 * com.igexin.sdk.action.SampleGetuiAppId01 and check what the receiving code does. The checks
 * cover its SDKLog lines, the notifications it posts, and the push token that TYPushManager saves
 * in its prefs file. The action number in each Bundle picks the case: 10001 carries a message
 * payload, 10002 a client id, and any other value must be ignored.
 */
package com.alritra.gamecenter.android.third;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.alritra.gamesdk.notify.model.PushMessage;
import com.alritra.gamesdk.push.TYPushManager;
import com.alritra.gamesdk.util.SDKLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TYGetuiPushReceiverTest {
    /**
     * RECEIPT is expected when the Getui stub accepts the feedback, which needs both task and
     * message ids. FEEDBACK is TYPushManager's report line for push id p1.
     */
    private static final String RECEIPT = "第三方回执接口调用成功", FEEDBACK = "push feedback p1 status=600";
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(TYPushManager.PREFS, Context.MODE_PRIVATE);

    @Test
    public void payloadForThisAppIsReceiptedReportedAndNotified() {
        send(payload(context.getPackageName()));
        assertTrue(logs().containsAll(List.of(RECEIPT, FEEDBACK)));
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", notification.extras.getString(Notification.EXTRA_TEXT));
        assertMessage("android.intent.action.alritra.notify.click", notification.contentIntent);
        assertMessage("android.intent.action.alritra.notify.delete", notification.deleteIntent);
    }

    @Test
    public void payloadForAMissingPackageOrNoneIsNotNotified() {
        // A package that isn't installed still gets the receipt and the report, but no
        // notification; this is checked together with the next case at the end.
        send(payload("com.example.missing"));
        assertTrue(logs().containsAll(List.of(RECEIPT, FEEDBACK)));
        ShadowLog.clear();
        Bundle bundle = payload(context.getPackageName());
        bundle.remove("payload");
        send(bundle);
        // Without a payload the receipt still goes out, since it needs only the two ids, but no
        // push id is reported.
        assertTrue(logs().contains(RECEIPT) && !logs().contains(FEEDBACK));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void clientIdIsSavedAsGetuiPushToken() {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 10002);
        bundle.putString("clientid", "cid-42");
        send(bundle);
        assertEquals("cid-42 GETUI", prefs.getString("token", null) + " " + prefs.getString("channel", null));
    }

    @Test
    public void noExtrasOrAnotherActionIsIgnored() {
        send(null);
        Bundle bundle = payload(context.getPackageName());
        bundle.putInt("action", 10003);
        send(bundle);
        // The two ignored broadcasts leave two log lines in all, and nothing is saved or posted.
        assertEquals(2, logs().size());
        assertTrue(prefs.getAll().isEmpty() && notifications().isEmpty());
    }

    private static Bundle payload(String packageName) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 10001);
        bundle.putString("taskid", "task-1");
        bundle.putString("messageid", "msg-1");
        bundle.putByteArray("payload", ("{typushid:p1,packageName:'" + packageName + "',alert:Title,content:Body}").getBytes());
        return bundle;
    }

    private void send(Bundle extras) {
        Intent intent = new Intent("com.igexin.sdk.action.SampleGetuiAppId01");
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
        // sendBroadcast only queues delivery on the main looper. Idling the looper runs the
        // receiver now, so the asserts that follow see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs() {
        return ShadowLog.getLogsForTag(SDKLog.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Both the click and the delete intent must carry the parsed payload as the serializable extra
     * msg, with its typushid intact.
     */
    private static void assertMessage(String action, PendingIntent pendingIntent) {
        Intent sent = shadowOf(pendingIntent).getSavedIntent();
        assertEquals(action, sent.getAction());
        assertEquals("p1", ((PushMessage) sent.getSerializableExtra("msg")).typushid);
    }
}
