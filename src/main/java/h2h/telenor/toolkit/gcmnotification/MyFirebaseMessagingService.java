/*
 * Turns incoming Firebase data messages into system notifications that open SplashActivity.
 * onMessageReceived derives a numeric id from the current time and passes each non-empty data map
 * to sendNotification. sendNotification copies the routing keys into the launch intent, takes the
 * title and body from the data or the notification payload, rewrites the body for vote messages,
 * and posts the notification on one channel. The id and channel fields are set in
 * onMessageReceived and read in sendNotification, so the two calls depend on that order.
 */
package h2h.telenor.toolkit.gcmnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.main.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public String notificationTag="";
    /**
     * Reset to "0" for every message, so every notification uses the same channel.
     */
    public String channelId = "0";
    /**
     * Used as the PendingIntent request code and as the id passed to notify.
     */
    public int notificationId=0;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Timestamp-based id, also used as tag of this notification
        Date ts = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("ddHHmmss", Locale.getDefault());
        // Day, hour, minute and second as digits; the largest value, 31235959, fits in an int.
        // Example: the 5th at 14:30:07 gives "05143007", which parses to 5143007. Two messages in
        // the same second get the same id, and the later one replaces the earlier notification.
        notificationId=Integer.parseInt(sdf.format(ts));
        notificationTag="TAG_"+notificationId;
        channelId="0";
        String arr = " ";
        // Only a non-empty data map leads to a notification. A message that carries just a
        // notification payload is not shown here.
        if (remoteMessage.getData().size() > 0) {
            arr = "Message data payload: " + remoteMessage.getData();
            if (remoteMessage.getData() != null) {
                sendNotification(remoteMessage.getData(), remoteMessage);
            }

        }
    }

    /**
     * A key missing from data is put into the intent as a null extra.
     */
    public final void sendNotification(Map<String, String> data, RemoteMessage message) {
        Intent intent = new Intent(this, SplashActivity.class);
        String notificationSubType = "";
        String notificationStatus = "";
        String NotificationType = "";
        String noificationURL = "";
        String notificationRequestId = "";


        notificationSubType = data.get("NotificationSubType");
        notificationStatus = data.get("NotifyStatus");
        NotificationType = data.get("NotificationType");
        noificationURL = data.get("formURL");
        notificationRequestId = data.get("NotificationId");

        String messageBody = data.get("body");
        intent.putExtra("NotificationSubType", notificationSubType);
        intent.putExtra("NotifyStatus", notificationStatus);
        intent.putExtra("NotificationType", NotificationType);
        intent.putExtra("formURL", noificationURL);
        intent.putExtra("NotificationId", notificationRequestId);


        // The data map takes priority. The notification payload is used only when the data value
        // is null.
        String title = message.getData().get("title");
        String body = message.getData().get("body");

        if (title == null && message.getNotification() != null) {
            title = message.getNotification().getTitle();
        }
        if (body == null && message.getNotification() != null) {
            body = message.getNotification().getBody();
        }

        // Vote notifications carry the text inside an HTML anchor in formURL
        if("Telenor Vote".equals(NotificationType) && noificationURL != null) {
            // Without text after "'>" in formURL the body stays as it is. Example: "<a href='x'>Vote</a>"
            // splits into "<a href='x" and "Vote</a>", which gives the body "Vote".
            String[] URL_Array = noificationURL.split("\'>");
            String url = URL_Array[0];
            if (URL_Array.length > 1) {
                body = URL_Array[1];
                String body1 = body.replaceAll("</a>", "");
                body = body1;
            }
            String url1 = url.replaceAll("<a href=\'", "");
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A distinct request code gives each notification its own PendingIntent. With a shared
        // code the system would reuse the earlier one, because extras are not compared, and a tap
        // would deliver the old extras. FLAG_ONE_SHOT lets each PendingIntent be used once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        SpannableString s = new SpannableString(title != null ? title : getString(R.string.app_name));
        s.setSpan(new StyleSpan(Typeface.NORMAL), 0, Math.min(3, s.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        final Bitmap notificationImage = BitmapFactory.decodeResource(getResources(),
                R.mipmap.h2h_small_top_logo_new);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(body);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // The expanded text comes from the data body, not from the rewritten or fallback body. A
        // vote notification can therefore show "Vote" collapsed and the data body expanded.
        bigTextStyle.bigText(messageBody);
        notificationBuilder.setStyle(bigTextStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.mipmap.h2h_small_top_logo);
            notificationBuilder.setColor(getResources().getColor(R.color.blue_light));
        } else
            notificationBuilder.setSmallIcon(R.mipmap.h2h_small_top_logo_new);


        NotificationManager notificationManager =
                (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        // From O on, a notification is shown only if its channel exists. All notifications share
        // one channel named after the app.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel with an id that already exists does not add a second channel, so
            // this can run for every message.
            notificationManager.createNotificationChannel(channel);

        }

        notificationManager.notify(notificationId, notificationBuilder.build());

    }
}
