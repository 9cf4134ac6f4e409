/*
 * Drives a push message from arrival to the screen its tap opens, under Robolectric. push hands a
 * data message to the messaging service and returns the intent held by the last notification
 * posted. tap starts Splash with that intent and returns the screen Splash starts next.
 * signedInTap signs in first and checks that Splash forwarded to NotificationHandler. Each test
 * then builds NotificationHandler from that intent and checks which activity it started or which
 * fragment fills its frame; setUp calls Backend.fresh before every test.
 */
package h2h.telenor.toolkit.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;

import h2h.telenor.toolkit.Backend;
import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.Session;
import h2h.telenor.toolkit.Surveys.WebViewSurveys;
import h2h.telenor.toolkit.gcmnotification.MyFirebaseMessagingService;
import h2h.telenor.toolkit.gcmnotification.NotificationHandler;
import h2h.telenor.toolkit.main.LoginActivity;
import h2h.telenor.toolkit.main.SplashActivity;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimDetail;
import h2h.telenor.toolkit.medicalclaim.MedicalClaimDetailIPD;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BafDetailFragment;
import unnamed.ExpenseClaimDetailFragment;
import unnamed.TafDetailFragment;

/** A push becomes a notification; its tap goes through Splash to the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Taken once from Robolectric and used both to look up the notification manager and to read
     * the employee preference file.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.fresh();
    }

    /** The notification the messaging service posts for a data message, and the tap intent it holds. */
    private Intent push(String type, String subType, String id, String formUrl) {
        // HashMap accepts null values, so callers can pass a null type or form link and the key is
        // still present with no value.
        Map<String, String> data = new HashMap<>();
        data.put("title", "Request update");
        data.put("body", "A request needs your attention");
        data.put("NotificationType", type);
        data.put("NotificationSubType", subType);
        data.put("NotifyStatus", "Pending");
        data.put("NotificationId", id);
        data.put("formURL", formUrl);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, null));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Picks the most recently posted notification with size() - 1, so notifications posted
        // earlier in the same test are not read.
        Notification notification = shadowOf(manager).getAllNotifications().get(shadowOf(manager).size() - 1);
        // contentIntent is a PendingIntent, and the shadow returns the Intent it wraps without
        // firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The next screen the app started, from the application's queue of started activities. */
    private Intent started() {
        // Each call removes one intent from the queue and returns null once the queue is empty, so
        // calling it twice reads two different screens.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Splash, sent the tap intent, hands on to the next screen: returns that screen's intent. */
    private Intent tap(Intent tapIntent) {
        // Each check of the condition takes one started intent off the queue, so the loop empties
        // it; the next read then sees only what Splash starts.
        while (started() != null) {
            // screens started earlier in the test are not this tap's
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tapIntent).setup().get();
        // Advances the main looper clock by one second, so work Splash posts with a delay up to
        // that long runs before the queue is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return started();
    }

    private Intent signedInTap(Intent tapIntent) {
        // Defaults to employee E1002; the vote test for someone with nothing to approve passes
        // E1001 instead.
        return signedInTap("E1002", tapIntent);
    }

    private Intent signedInTap(String empCode, Intent tapIntent) {
        Session.dashboard(empCode);
        // Waits until the employee preference file holds EmpCode, the condition this test uses to
        // know sign-in has finished before Splash reads it.
        Session.until(() -> app.getSharedPreferences(app.getString(R.string.preference_file_key_emp), 0).contains("EmpCode"));
        Intent next = tap(tapIntent);
        // A signed-in tap on a typed push must reach NotificationHandler; each routing test builds
        // on the intent returned here.
        assertEquals(NotificationHandler.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aMessageBecomesANotificationWhoseTapCarriesTheExtras() {
        Intent tapIntent = push("Expense Claim", "", "500", null);
        assertEquals(SplashActivity.class.getName(), tapIntent.getComponent().getClassName());
        assertEquals("Expense Claim", tapIntent.getStringExtra("NotificationType"));
        assertEquals("500", tapIntent.getStringExtra("NotificationId"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 works here because this test posts only one notification.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Request update", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A request needs your attention", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void anOutpatientPushOpensTheOutpatientClaimDetail() {
        // tap already consumed Splash's forward, so the next started intent is the one
        // NotificationHandler starts during setup.
        Robolectric.buildActivity(NotificationHandler.class, signedInTap(push("Medical Request", "OPD", "1", null))).setup();
        assertEquals(MedicalClaimDetail.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void anInpatientPushOpensTheInpatientClaimDetail() {
        Robolectric.buildActivity(NotificationHandler.class, signedInTap(push("Medical Request", "IPD", "2", null))).setup();
        assertEquals(MedicalClaimDetailIPD.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void anExpensePushOpensTheExpenseDetailAfterThePendingList() {
        assertEquals(ExpenseClaimDetailFragment.class, routedFragment(signedInTap(push("Expense Claim", "", "500", null))).getClass());
    }

    @Test
    public void aTravelPushOpensTheTravelDetail() {
        assertEquals(TafDetailFragment.class, routedFragment(signedInTap(push("TAF Request", "", "500", null))).getClass());
    }

    @Test
    public void anEventPushOpensTheEventDetail() {
        assertEquals(BafDetailFragment.class, routedFragment(signedInTap(push("Event Banquet", "", "500", null))).getClass());
    }

    private Fragment routedFragment(Intent handlerIntent) {
        NotificationHandler handler = Robolectric.buildActivity(NotificationHandler.class, handlerIntent).setup().get();
        // Waits until the frame holds a fragment, then until that fragment has a view, so the
        // class is checked only once the fragment is attached.
        Session.until(() -> handler.getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null);
        Fragment fragment = handler.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        Session.until(() -> fragment.getView() != null);
        return fragment;
    }

    @Test
    public void aVotePushOpensTheSurveyPage() {
        // The vote type is the maker's name followed by " Vote", as the messaging service checks it.
        String maker = app.getPackageName().split("\\.")[1];
        // Takes the second segment of the package name and capitalises its first letter; a package
        // x.shop.app gives the type "Shop Vote".
        String voteType = Character.toUpperCase(maker.charAt(0)) + maker.substring(1) + " Vote";
        String page = "http://localhost:8089/files/surveys/canteen.html";
        // The form link arrives as an HTML anchor, and the next assertion expects
        // NotificationHandler's intent to carry only the href as "url".
        Intent handlerIntent = signedInTap(push(voteType, "", "0", "<a href='" + page + "'>Cast your vote</a>"));
        assertEquals(page, handlerIntent.getStringExtra("url"));
        NotificationHandler handler = Robolectric.buildActivity(NotificationHandler.class, handlerIntent).setup().get();
        // peek leaves the intent on the queue, so started() can still read it on the next line.
        Session.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent survey = started();
        assertEquals(WebViewSurveys.class.getName(), survey.getComponent().getClassName());
        assertEquals(page, survey.getStringExtra("url"));
        WebViewSurveys vote = Robolectric.buildActivity(WebViewSurveys.class, survey).setup().get();
        // Called directly, since no page loads in the test; afterwards no progress dialog may
        // still be showing.
        vote.onPageFinished(page);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVotePushOpensTheSurveyPageForSomeoneWithNothingToApprove() {
        String maker = app.getPackageName().split("\\.")[1];
        String voteType = Character.toUpperCase(maker.charAt(0)) + maker.substring(1) + " Vote";
        String page = "http://localhost:8089/files/surveys/canteen.html";
        Intent handlerIntent = signedInTap("E1001", push(voteType, "", "0", "<a href='" + page + "'>Cast your vote</a>"));
        Robolectric.buildActivity(NotificationHandler.class, handlerIntent).setup();
        Session.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(WebViewSurveys.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aPushWithoutATypeIsShownAndItsTapOpensTheApp() {
        Intent tapIntent = push(null, "", "500", null);
        // Signs in without signedInTap, because a push without a type sends Splash to
        // LoginActivity, which would fail that helper's NotificationHandler check.
        Session.dashboard("E1002");
        Session.until(() -> app.getSharedPreferences(app.getString(R.string.preference_file_key_emp), 0).contains("EmpCode"));
        assertEquals(LoginActivity.class.getName(), tap(tapIntent).getComponent().getClassName());
    }

    @Test
    public void aTapWithNoOneSignedInGoesToLogin() {
        Intent next = tap(push("Expense Claim", "", "500", null));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // With no one signed in, the login intent must not carry the push's NotificationType
        // extra.
        assertTrue(next.getExtras() == null || !next.getExtras().containsKey("NotificationType"));
    }
}
