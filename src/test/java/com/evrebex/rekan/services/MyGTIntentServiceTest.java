/*
 * Starts MyGTIntentService with a JSON payload extra holding title, content, type, param and
 * pushId, then inspects the notification it posts. In the first test the pushId belongs to the
 * signed-in user's first message. Sending the tap intent makes the backend record readTime and
 * starts the type 7 screen, MessagesActivity, and sending the delete intent removes the
 * notification. The second test needs no sign-in and checks only that both PendingIntents are
 * immutable and that the tap's intent is set to the app's package.
 */
package com.evrebex.rekan.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.MainActivity;
import com.evrebex.rekan.activities.info.MessagesActivity;
import com.evrebex.rekan.server.Store;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A pushed message becomes a notification; a tap redirects and reports ClickMsg, a dismissal clears it; its intents are immutable and the tap stays in the app. */
public class MyGTIntentServiceTest extends AppTestCase {

    @Test
    public void tapRedirectsAndReportsTheClickDismissalClears() throws Exception {
        signIn(USER);
        Store.Msg msg = backend.user(USER).msgs.get(0);
        start(MainActivity.class);
        String payload = "{\"title\":\"新消息\",\"content\":\"点开看看\",\"type\":\"7\",\"param\":{},\"pushId\":\"" + msg.pushId + "\"}";
        // startCommand(0, 1) passes no flags and start id 1; the payload is read from the intent's
        // "payload" extra.
        Robolectric.buildService(MyGTIntentService.class, new Intent().putExtra("payload", payload)).create().startCommand(0, 1);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification, built from the payload's title and content.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("新消息", shadowOf(notification).getContentTitle());
        assertEquals("点开看看", shadowOf(notification).getContentText());
        notification.contentIntent.send();
        // readTime stays empty until the click report reaches the backend.
        await(() -> !msg.readTime.isEmpty());
        // Type 7 in the payload selects MessagesActivity, the same screen RedirectUtilTest expects
        // for type 7.
        assertEquals(MessagesActivity.class.getName(), nextStarted().getComponent().getClassName());
        notification.deleteIntent.send();
        // Lets the deletion be handled on the main looper before counting.
        idle(100);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void notificationIntentsAreImmutableAndTheTapNamesThisApp() {
        // pushId "1" belongs to no backend message; only the flags and package are checked.
        String payload = "{\"title\":\"新消息\",\"content\":\"点开看看\",\"type\":\"7\",\"param\":{},\"pushId\":\"1\"}";
        Robolectric.buildService(MyGTIntentService.class, new Intent().putExtra("payload", payload)).create().startCommand(0, 1);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        PendingIntent tap = notification.contentIntent;
        assertTrue(shadowOf(tap).isImmutable() && shadowOf(notification.deleteIntent).isImmutable());
        assertEquals("com.evrebex.rekan", shadowOf(tap).getSavedIntent().getPackage());
    }
}
