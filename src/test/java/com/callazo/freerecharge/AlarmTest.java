/*
 * Robolectric tests for the background checks: the hourly alarm, the notice check and the
 * recharge-completion check. Each test gets a fresh user number and books recharges through GET
 * requests to the recharge service. It then reads the posted notifications from the shadow
 * NotificationManager by their ids. awaitNotification cancels what it read, so a later null proves
 * that a repeated check posted nothing new.
 */
package com.callazo.freerecharge;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.belrofen.freerecharge.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	/**
	 * Notification ids that the app posts notices and recharge results under.
	 */
	static final int NOTICE = 116, RECHARGE = 47;
	Application app = RuntimeEnvironment.getApplication();
	AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	ShadowNotificationManager notifications = shadowOf(manager);
	/**
	 * JUnit builds a new instance for every test method, so each test gets a new number.
	 */
	String user = Jobs.newNumber();

	/**
	 * Records a prepaid recharge of the given amount for this user directly on the server, as the
	 * Recharge screen would.
	 */
	void rechargeFor(String amount) {
		Jobs.browse("http://rechargeapi.example/apps/services/ad/saveRechargeDtl.php?user=" + user
				+ "&email=support@mail.example&mobileno=9811122233&operator=Idea&type=Prepaid&amount=" + amount);
	}

	/** Waits for the notification with this id, then takes it away */
	Notification awaitNotification(int id) throws Exception {
		Jobs.waitFor(() -> notifications.getNotification(id) != null);
		Notification notification = notifications.getNotification(id);
		manager.cancel(id);
		return notification;
	}

	static String text(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/**
	 * The alarm must repeat every hour, and firing its PendingIntent once must post both
	 * notifications. The wake lock taken for that work must be released within 61 seconds of clock
	 * time, and CancelAlarm must leave no alarm scheduled.
	 */
	@Test
	public void theMainScreenSetsTheHourlyAlarmWhichRunsBothChecks() throws Exception {
		Jobs.register(user);
		Jobs.earn(user, 50);
		rechargeFor("20");
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());

		alarm.operation.send();
		assertEquals(app.getString(R.string.app_name) + " Offers!!",
				awaitNotification(NOTICE).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		awaitNotification(RECHARGE);
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		assertFalse(wakeLock.isHeld());

		new AlarmReciever().CancelAlarm(app);
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	/**
	 * Each checkNotice call posts the next notice after the last id stored and then stores that
	 * id. Notices 1 to 3 have types 1, 2 and 3, and a fourth call finds nothing newer.
	 */
	@Test
	public void eachNoticeComesOnceAndOpensWhatItsTypeSays() throws Exception {
		// type 1 opens the app
		new NewNoticeCheck(app).checkNotice();
		Notification normal = awaitNotification(NOTICE);
		assertEquals("New offers are waiting for you. Earn more free recharge today!", text(normal));
		assertEquals(RegistrationActivity.class.getName(),
				shadowOf(normal.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("1", AppConstants.NoticeMst.getLastID(app));

		// type 2 opens its link
		new NewNoticeCheck(app).checkNotice();
		Intent link = shadowOf(awaitNotification(NOTICE).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse("https://rechargeservice.example/faqs.html"), link.getData());

		// type 3 shares the message and link through a chooser
		new NewNoticeCheck(app).checkNotice();
		Intent chooser = shadowOf(awaitNotification(NOTICE).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Get free mobile recharges with this app:\nhttps://play.google.com/store/apps/details?id=com.belrofen.freerecharge",
				share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("3", AppConstants.NoticeMst.getLastID(app));

		// nothing after the last one seen
		new NewNoticeCheck(app).checkNotice();
		// settle gives the background request time to end, since waitFor cannot wait for something
		// that never appears.
		Jobs.settle();
		assertNull(notifications.getNotification(NOTICE));
	}

	/**
	 * A completed recharge is notified with its operator, amount and number. Afterwards the server
	 * no longer reports its status as N, and a second check posts nothing.
	 */
	@Test
	public void aDoneRechargeIsNotifiedOnceAndShowsAsCompleted() throws Exception {
		Jobs.register(user);
		Jobs.earn(user, 50);
		rechargeFor("25");

		new RechargeNotification(app).checkRechargeNotification();
		Notification done = awaitNotification(RECHARGE);
		assertEquals("Your Idea recharge of Rs. 25 for 9811122233 is successful.", text(done));
		JSONObject recharge = new JSONObject(Jobs.browse("http://rechargeapi.example/apps/services/ad/getRechargeHistory.php?user=" + user))
				.getJSONArray("data").getJSONObject(0);
		assertTrue(!recharge.getString("status").equals("N"));

		new RechargeNotification(app).checkRechargeNotification();
		Jobs.settle();
		assertNull(notifications.getNotification(RECHARGE));
	}
}
