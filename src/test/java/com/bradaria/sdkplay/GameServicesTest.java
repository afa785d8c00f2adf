/*
 * Exercises the game services (cloud save, mall, ranking and rewards) against the test server,
 * plus one run against a local server that answers only {"errno":0}. Callbacks come from cb, a
 * dynamic proxy that records each call's arguments in h under the method's name, and await waits
 * until a name appears. cb clears h, so each awaited call needs a fresh callback or a manual
 * h.clear; otherwise an earlier answer under the same name would satisfy await.
 */
package com.bradaria.sdkplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.callback.*;
import com.bradaria.sdkplay.d.AccountUtils;
import com.bradaria.sdkplay.d.SdkUtils;
import com.bradaria.sdkplay.data.*;
import com.bradaria.sdkplay.iceinterface.*;
import com.bradaria.sdkplay.net.HttpClient;
import com.bradaria.sdkplay.net.LoginManager;
import com.bradaria.sdkplay.payment.SdkConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class GameServicesTest extends SdkTestBase {

	/**
	 * Only the latest arguments per method name are kept.
	 */
	final Map<String, Object[]> h = new HashMap<>();

	<T> T cb(Class<T> k) {
		h.clear();
		// The handler records args, null for a method without parameters, and returns null, so it
		// suits callbacks whose methods return void or an object.
		return k.cast(Proxy.newProxyInstance(k.getClassLoader(), new Class<?>[] {k}, (p, md, a) -> {
			h.put(md.getName(), a);
			return null;
		}));
	}

	Object[] await(String k) throws InterruptedException {
		idleUntil(() -> h.containsKey(k));
		// If the wait ends without the name, the message lists the names heard so far.
		assertTrue(k + " " + h.keySet(), h.containsKey(k));
		return h.get(k);
	}

	@Test
	public void cloudSaveComesBackOnNextLogin() throws Exception {
		loginAs("p1", "pw1");
		IIceCloudArchive.createCloudArchive("关卡7 gold=120", cb(BaseCallback.class));
		Object[] up = await("succeed");
		assertEquals("succeed", up[0]);
		// Clearing the session and logging in again shows the save survives across sessions; the
		// read returns the text together with the second value the upload reported.
		AccountUtils.setSession(null, null);
		LoginManager.login("p1", "pw1");
		idleUntil(LoginManager::isLoggedIn);
		IIceCloudArchive.getCloudArchive(cb(BaseCallback.class));
		assertArrayEquals(new Object[] {"关卡7 gold=120", up[1]}, await("succeed"));
	}

	@Test
	public void cloudSaveNeedsInitLoginSaveAndNetwork() throws Exception {
		IIceCloudArchive.createCloudArchive("x", cb(BaseCallback.class));
		IIceCloudArchive.getCloudArchive(cb(BaseCallback.class));
		assertEquals(s("bradaria_sdk_not_init"), toast());
		SdkConfig.initialized = true;
		IIceCloudArchive.createCloudArchive("x", cb(BaseCallback.class));
		IIceCloudArchive.getCloudArchive(cb(BaseCallback.class));
		assertEquals(s("bradaria_user_not_login"), toast());
		// Two calls at each gate make four toasts; only the last of each pair is compared.
		assertEquals(4, ShadowToast.shownToastCount());
		loginAs("p2", "pw2");
		IIceCloudArchive.getCloudArchive(cb(BaseCallback.class));
		// A logged-in user with nothing saved is refused with 1005.
		assertEquals("1005", await("failed")[0]);
		shadowOf((ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// Without a network both calls fail with -1001.
		IIceCloudArchive.createCloudArchive("x", cb(BaseCallback.class));
		assertEquals("-1001", await("failed")[0]);
		IIceCloudArchive.getCloudArchive(cb(BaseCallback.class));
		assertEquals("-1001", await("failed")[0]);
	}

	@Test
	public void mallListsGoodsAndProps() throws Exception {
		IIceSdk.init("1001", null);
		IIceMall.getMalls(cb(MallCallback.class));
		List<MallInfo> ms = list(await("succeed"));
		assertEquals(2, ms.size());
		assertEquals("m2 礼包商城", ms.get(1).getMallId() + " " + ms.get(1).getMallName());
		IIceMall.getGoods("m2", cb(GoodsCallback.class));
		List<GoodsInfo> gs = list(await("succeed"));
		assertEquals(2, gs.size());
		GoodsInfo g = gs.get(1);
		assertEquals("g5 月卡礼包 30.0 0.5",
				g.getGoodsId() + " " + g.getGoodsName() + " " + g.getGoodsPrice() + " " + g.getGoodsDiscount());
		IIceMall.getGoodsProps("g3", cb(PropCallback.class));
		List<PropInfo> ps = list(await("succeed"));
		assertEquals("gold 5000", ps.get(1).getPropId() + " " + ps.get(1).getPropCount());
		assertEquals(2, ps.size());
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> list(Object[] a) {
		return (ArrayList<T>) a[1];
	}

	@Test
	public void malformedReplyFailsWithMinus1000() throws Exception {
		loginAs("p3", "pw3");
		// Port 0 lets the system choose a free port; the reply lacks the fields each service
		// reads, and all four must fail with -1000.
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", x -> {
			byte[] b = "{\"errno\":0}".getBytes();
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		bad.start();
		// The SDK's base URL comes from this property, so finally restores the main server's even
		// when an assertion fails.
		System.setProperty("bradaria.server_url", "http://127.0.0.1:" + bad.getAddress().getPort() + "/");
		try {
			IIceMall.getMalls(cb(MallCallback.class));
			assertEquals("-1000", await("failed")[0]);
			IIceCloudArchive.getCloudArchive(cb(BaseCallback.class));
			assertEquals("-1000", await("failed")[0]);
			IIceRank.getUserRank("lv", "", "1001", cb(IIceUserRank.class));
			assertEquals("-1000", await("failed")[0]);
			IIceReward.checkNewRewardNoDialog(cb(ICheckNewReward.class));
			assertEquals("-1000", await("failed")[0]);
		} finally {
			bad.stop(0);
			System.setProperty("bradaria.server_url", server.getUrl());
		}
	}

	@Test
	public void rankingInScoreOrderPagedAndOwnRow() throws Exception {
		String[] us = {"ann", "bob", "cat"};
		float[] sc = {50, 80.5f, 65};
		for (int i = 0; i < 3; i++) {
			loginAs(us[i], "pw");
			IIceRank.submitUserScore("lv", sc[i], cb(BaseCallback.class));
			await("succeed");
		}
		IIceRank.getRankList("lv", 0, 10, "", "", cb(RankListCallback.class));
		// Results come highest score first with ranks from 1, and the arguments (1, 1) yield only
		// the second row, cat at 65.0.
		assertEquals("[1 bob 80.5, 2 cat 65.0, 3 ann 50.0]", rows(list(await("succeed"))));
		IIceRank.getRankList("lv", 1, 1, "", "", cb(RankListCallback.class));
		assertEquals("[2 cat 65.0]", rows(list(await("succeed"))));
		IIceRank.getUserRank("lv", "", "1001", cb(IIceUserRank.class));
		RankListInfo me = (RankListInfo) await("succeed")[0];
		// cat logged in last, so its own row is rank 2 and carries the stored user id.
		assertEquals("2 cat " + AccountUtils.getUserId(), me.getRank() + " " + me.getNickname() + " " + me.getUserId());
	}

	static String rows(List<RankListInfo> rs) {
		List<String> o = new ArrayList<>();
		for (RankListInfo r : rs) o.add(r.getRank() + " " + r.getNickname() + " " + r.getScore());
		return o.toString();
	}

	@Test
	public void rankNeedsInitAndLogin() throws Exception {
		IIceRank.submitUserScore("lv", 1, cb(BaseCallback.class));
		IIceRank.getUserRank("lv", "", "1001", cb(IIceUserRank.class));
		assertEquals(Messages.sdkNotInit, toast());
		SdkConfig.initialized = true;
		IIceRank.submitUserScore("lv", 1, cb(BaseCallback.class));
		IIceRank.getUserRank("lv", "", "1001", cb(IIceUserRank.class));
		assertEquals(Messages.userNotLogin, toast());
		// Two calls per gate give four toasts.
		assertEquals(4, ShadowToast.shownToastCount());
	}

	AlertDialog dialog(Activity a, RewardCallback rc) throws InterruptedException {
		AlertDialog old = ShadowAlertDialog.getLatestAlertDialog();
		IIceReward.checkNewReward(a, rc);
		// Waits for a dialog other than the one shown before the call, so each call returns the
		// dialog it caused.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != old);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Formats a gainReward call, e.g. "r3: diamond 100".
	 */
	static String props(Object[] g) {
		String o = g[0] + ":";
		for (PropInfo p : GameServicesTest.<PropInfo>list(g)) o += " " + p.getPropId() + " " + p.getPropCount();
		return o;
	}

	@Test
	public void newRewardDialogTakesAndCloses() throws Exception {
		loginAs("p4", "pw4");
		IIceReward.checkNewRewardNoDialog(cb(ICheckNewReward.class));
		// The newest reward comes first: r3 before r2 and r1.
		assertEquals("r3 版本更新补偿", id((RewardInfo) await("succeed")[0]));
		Activity a = game();
		RewardCallback rc = cb(RewardCallback.class);
		AlertDialog d = dialog(a, rc);
		assertEquals("版本更新补偿", shadowOf(d).getTitle());
		// Take claims r3 and its props reach gainReward; the next check shows the following
		// reward, and Close reports closed.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("r3: diamond 100", props(await("gainReward")));
		d = dialog(a, rc);
		assertEquals("每日登录", shadowOf(d).getTitle());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		await("closed");
	}

	static String id(RewardInfo r) {
		return r.getRewardId() + " " + r.getRewardTitle();
	}

	@Test
	public void rewardListScreenTakesRowsAndCloses() throws Exception {
		loginAs("p5", "pw5");
		Activity a = game();
		IIceReward.requestRewardList(a, cb(RewardCallback.class));
		// The screen starts asynchronously, so the test waits for its intent.
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(RewardsActivity.class.getName(), i.getComponent().getClassName());
		RewardsActivity r = Robolectric.buildActivity(RewardsActivity.class, i).setup().get();
		ListView lv = r.findViewById(SdkUtils.getId(r, "lv_rewards"));
		idleUntil(() -> lv.getCount() == 3);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("版本更新补偿", ((TextView) row.findViewById(SdkUtils.getId(r, "tv_reward_title"))).getText());
		// Claiming from a row removes it: three rows become two and the next reward moves to the
		// top.
		row.findViewById(SdkUtils.getId(r, "btn_gain_reward")).performClick();
		assertEquals("r3: diamond 100", props(await("gainReward")));
		assertEquals(2, lv.getCount());
		assertEquals("每日登录", ((RewardInfo) lv.getItemAtPosition(0)).getRewardTitle());
		r.findViewById(SdkUtils.getId(r, "close")).performClick();
		assertEquals("closed", await("closed")[0]);
		assertTrue(r.isFinishing());
		h.clear();
		// Back reports closed with "back" rather than the close button's "closed".
		r.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("back", await("closed")[0]);
	}

	@Test
	public void rewardsNeedInitAreClaimedOnceAndRunOut() throws Exception {
		Activity a = game();
		RewardCallback rc = cb(RewardCallback.class);
		IIceReward.checkNewReward(a, rc);
		IIceReward.checkNewRewardNoDialog(cb(ICheckNewReward.class));
		IIceReward.requestRewardList(a, rc);
		assertEquals(Messages.sdkNotInit, toast());
		// Each of the three calls before init toasts once.
		assertEquals(3, ShadowToast.shownToastCount());
		loginAs("p6", "pw6");
		AlertDialog d = null;
		for (String r : new String[] {"r3", "r2", "r1"}) {
			d = dialog(a, rc);
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertEquals(r, await("gainReward")[0]);
			// Clearing h keeps the next await from seeing this gainReward.
			h.clear();
		}
		// Pressing take again on the last dialog claims r1 a second time, which the server refuses
		// with 1008.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("1008", await("failed")[0]);
		// The request pool is reached by reflection so the test can wait for requests that, with
		// no rewards left, leave no visible sign.
		Field f = HttpClient.class.getDeclaredField("client");
		f.setAccessible(true);
		ThreadPoolExecutor p = (ThreadPoolExecutor) ((AsyncHttpClient) f.get(null)).getThreadPool();
		idleUntil(() -> p.getActiveCount() == 0);
		long n = p.getCompletedTaskCount();
		IIceReward.checkNewReward(a, rc);
		IIceReward.requestRewardList(a, rc);
		idleUntil(() -> p.getCompletedTaskCount() >= n + 2);
		// Both requests finished, yet the last dialog is still the latest and no screen was
		// started.
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
		IIceReward.checkNewRewardNoDialog(cb(ICheckNewReward.class));
		// With none left the no-dialog check fails with -1002.
		assertEquals("-1002", await("failed")[0]);
	}
}
