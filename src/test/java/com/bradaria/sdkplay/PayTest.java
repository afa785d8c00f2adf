/*
 * Exercises IIceSdk.pay from a plain game activity through the payment screen and its Alipay and
 * WeChat channels. Every outcome is read from the recorder P. pay needs init and a logged-in user
 * before it starts the screen. payAs builds the game activity, logs in and opens the screen for
 * 1234 cents, and later calls to pay open further screens from that same activity g. Alipay
 * answers come from PayTask, which returns 4000 unless setNextAnswer picks the next one. WeChat
 * requests go to the App.api proxy from installWeChat, and replies are delivered by calling
 * WXPayEntryActivity.onResp directly.
 */
package com.bradaria.sdkplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.AlroZa.BuilderDuet.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.bradaria.sdkplay.b.Messages;
import com.bradaria.sdkplay.iceinterface.IIceSdk;
import com.bradaria.sdkplay.net.PayCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class PayTest extends SdkTestBase {

	/**
	 * Keeps the last value passed to each callback, so a null field means that callback never
	 * fired. succeed joins channel and order with a colon, for example alipay:O2.
	 */
	static class P implements PayCallback {
		String ok, canceled, failed, order;

		public void succeed(String ch, String o) {
			ok = ch + ":" + o;
		}

		public void canceled(String e, String m) {
			canceled = e;
		}

		public void failed(String e, String m) {
			failed = e;
		}

		public void orderCreated(String o) {
			order = o;
		}
	}

	/**
	 * Game activity that pay launches from. next reads the started intent from it, so g must be
	 * set before pay is called.
	 */
	Activity g;

	/**
	 * cents is the amount as a string. The price label is only display text, while the screen's
	 * cost line is derived from cents.
	 */
	BasePayActivity pay(P p, String cents) {
		IIceSdk.pay(g, "Gem", "12.34 yuan", cents, p);
		return next(g, BasePayActivity.class);
	}

	BasePayActivity payAs(P p) throws Exception {
		g = game();
		loginAs("p1", "secret123");
		return pay(p, "1234");
	}

	@Test
	public void payScreen() throws Exception {
		g = game();
		P p = new P();
		// Before init, pay only toasts sdkNotInit. After init but with no login, it toasts
		// userNotLogin and still starts no screen.
		IIceSdk.pay(g, "Gem", "", "1", p);
		assertEquals(Messages.sdkNotInit, toast());
		IIceSdk.init("1001", null);
		IIceSdk.pay(g, "Gem", "", "1", p);
		assertEquals(Messages.userNotLogin, toast());
		assertNull(shadowOf(g).getNextStartedActivity());
		BasePayActivity a = payAs(p);
		assertEquals("Gem", ((TextView) v(a, "itemName")).getText().toString());
		assertEquals("12.34 yuan", ((TextView) v(a, "itemPrice")).getText().toString());
		// The cost comes from cents, not from the label: 1234 becomes ¥12.34, and further down 5
		// becomes ¥0.05, with the leading zeros filled in.
		assertEquals("¥12.34", ((TextView) v(a, "pay_cost")).getText().toString());
		assertNotNull(((ImageView) v(a, "iv_pay_icon")).getDrawable());
		click(a, "close");
		assertEquals("canceled", p.canceled);
		assertTrue(a.isFinishing());
		p = new P();
		a = pay(p, "5");
		assertEquals("¥0.05", ((TextView) v(a, "pay_cost")).getText().toString());
		back(a);
		assertEquals("back", p.canceled);
		assertTrue(a.isFinishing());
		// A null PayCallback is accepted, and closing the screen still finishes it.
		a = pay(null, "5");
		click(a, "close");
		assertTrue(a.isFinishing());
	}

	@Test
	public void alipay() throws Exception {
		P p = new P();
		BasePayActivity a = payAs(p);
		// The first attempt gets PayTask's default 4000, reported through failed, after the server
		// created order O1. The next click creates O2, so every click makes a new order.
		click(a, "alipayBtn");
		idleUntil(() -> p.failed != null);
		assertEquals("4000", p.failed);
		assertEquals("O1", p.order);
		PayTask.setNextAnswer("9000");
		click(a, "alipayBtn");
		idleUntil(() -> p.ok != null);
		assertEquals("alipay:O2", p.ok);
		assertEquals("O2", p.order);
		// A 9000 answer reports success with the channel name and finishes the screen. On a fresh
		// screen, a 6001 answer reports canceled and never succeed.
		assertTrue(a.isFinishing());
		P q = new P();
		a = pay(q, "1234");
		PayTask.setNextAnswer("6001");
		click(a, "alipayBtn");
		idleUntil(() -> q.canceled != null);
		assertEquals("6001", q.canceled);
		assertNull(q.ok);
		// With no active network the click reports -1001 before it returns, which is why no idling
		// comes before the assert.
		shadowOf((ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		click(a, "alipayBtn");
		assertEquals("-1001", q.failed);
	}

	@Test
	public void wechat() throws Exception {
		P p = new P();
		BasePayActivity a = payAs(p);
		// Without installWeChat, App.api reports no WeChat app. The click only toasts, and the
		// screen stays open.
		click(a, "wechatBtn");
		assertEquals(s("bradaria_prompt_no_wechat_app"), toast());
		assertFalse(a.isFinishing());
		List<BaseReq> sent = installWeChat();
		click(a, "wechatBtn");
		idleUntil(() -> !sent.isEmpty());
		PayReq r = (PayReq) sent.get(0);
		// The request handed to WeChat carries the prepay id wx plus the order id, and the order
		// id itself as extData.
		assertEquals("wx" + p.order, r.prepayId);
		assertEquals(p.order, r.extData);
		WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		// The error codes -2, -1 and 0 lead to canceled, failed and succeed respectively, each
		// matched to the order through extData. After success, both the payment screen and the
		// entry activity finish.
		for (int e : new int[] {-2, -1, 0}) {
			PayResp resp = new PayResp();
			resp.errCode = e;
			resp.extData = p.order;
			w.onResp(resp);
		}
		assertEquals("-2", p.canceled);
		assertEquals("-1", p.failed);
		assertEquals("wechat:" + p.order, p.ok);
		assertTrue(a.isFinishing() && w.isFinishing());
	}
}
