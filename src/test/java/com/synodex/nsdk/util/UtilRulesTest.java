package com.synodex.nsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.synodex.nsdk.PollingService;
import com.synodex.nsdk.SettingsStore;
import com.synodex.nsdk.model.Session2;
import com.synodex.sdk.location.TCLocationUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static Session2 session(String account, String password) {
		Session2 s = new Session2();
		s.userAccount = account;
		s.password = password;
		return s;
	}

	@Test
	public void savedAccountsAreNewestFirstWithoutDuplicates() {
		AccountStore store = AccountStore.getInstance(app);
		assertTrue(store.getAccounts().isEmpty());
		store.save(session("alice01", "pw1"));
		store.save(session("bob0001", "pw2"));
		store.save(session("alice01", "pw3"));
		assertFalse(store.save(session("", "x")));

		List<Session2> accounts = AccountStore.getInstance(app).getAccounts();
		assertEquals(2, accounts.size());
		assertEquals("alice01", accounts.get(0).userAccount);
		assertEquals("pw3", accounts.get(0).password);
		assertEquals("bob0001", accounts.get(1).userAccount);
	}

	@Test
	public void drawablesComeFromSynodexResAssets() {
		DrawableCache cache = DrawableCache.getInstance();
		Drawable horn = cache.getDrawable(app, "horn.png");
		assertTrue(horn instanceof BitmapDrawable);
		assertTrue(((BitmapDrawable) horn).getBitmap().getWidth() > 0);
		// a .9.png in assets is a plain PNG: it is taken as a plain bitmap
		assertTrue(cache.getNinePatch(app, "car_type.9.png") instanceof BitmapDrawable);
		assertNull(cache.getDrawable(app, "no_such_file.png"));
	}

	@Test
	public void pollingAlarmRepeatsUntilStopped() {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager shadow = shadowOf(am);
		ServiceUtil.startPollingService(app, 30, PollingService.class, "com.ryantang.service.PollingService");
		ShadowAlarmManager.ScheduledAlarm alarm = shadow.getNextScheduledAlarm();
		assertEquals(30000L, alarm.getIntervalMs());
		assertEquals(PollingService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		ServiceUtil.stopPollingService(app, PollingService.class, "com.ryantang.service.PollingService");
		assertTrue(shadow.getScheduledAlarms().isEmpty());
	}

	@Test
	public void locationInfoReadsWhatTheLocationUtilSaved() {
		SettingsStore.init(app);
		assertEquals("未知区域", LocationInfo.getLocationArea());
		TCLocationUtil.setString(app, "settings", "location_area", "广东省深圳市");
		TCLocationUtil.setString(app, "settings", "location_latitude", "22.5");
		assertEquals("广东省深圳市", LocationInfo.getLocationArea());
		assertEquals(22.5, LocationInfo.getLatitude(), 0.0001);
	}

	@Test
	public void storedNoticeIdIsFoundOnlyForTheSameValue() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String path = "/synodex/data/notice/loginNotice.dat";
		assertFalse(AppInfoUtil.hasStoredValue(app, path, "login_notice_id", "7"));
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		FileWriter w = new FileWriter(file);
		w.write("login_notice_id=7\n");
		w.close();
		assertTrue(AppInfoUtil.hasStoredValue(app, path, "login_notice_id", "7"));
		assertFalse(AppInfoUtil.hasStoredValue(app, path, "login_notice_id", "8"));
	}

	@Test
	public void exitAppFinishesTheRegisteredActivities() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Activity b = Robolectric.buildActivity(Activity.class).setup().get();
		MyApplication.getInstance().addActivity(a);
		MyApplication.getInstance().addActivity(b);
		MyApplication.getInstance().exitApp();
		assertTrue(a.isFinishing());
		assertTrue(b.isFinishing());
	}
}
