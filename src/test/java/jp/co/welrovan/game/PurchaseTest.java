/*
 * Drives the three in-app purchase lines (main items, side stories and bonus stories) through
 * MainActivity's static entry points, against the store that IabHelper holds, which is emptied
 * before each test. Each test fills the store, asks for product details, waits for the engine to
 * receive them, then buys and checks the engine calls and analytics logs. Detail replies arrive
 * from another thread, so they are awaited with waitFor; purchase replies are expected after a
 * plain idle.
 */
package jp.co.welrovan.game;

import org.junit.Before;
import org.junit.Test;

import jp.co.moregames.InAppBilling.utils.IabHelper;

import static org.junit.Assert.*;

public class PurchaseTest extends AppTestBase {
	private static final String TICKETS = "jp.co.welrovan.mistresscontractenglish_001";
	private static final String SIDE = "jp.co.welrovan.mistresscontractenglish_sidestory_1";
	private static final String BONUS = "jp.co.welrovan.mistresscontractenglish_bonusstory_main_1_8_11";

	@Before
	public void emptyStore() {
		// The store lives in static state, so products and owned purchases would otherwise carry
		// over between tests.
		IabHelper.clearStore();
	}

	@Test
	public void mainItemIsListedBoughtConsumedReportedAndTracked() throws Exception {
		IabHelper.addStoreProduct(TICKETS, "Tickets", "10 tickets", "$0.99");
		MainActivity.getSkuDetailsList(new String[] {TICKETS});
		// The engine gets four arrays, each printed in brackets by EngineShadow, so one product
		// gives one element per array.
		String listed = "onSuccessGetProductId([" + TICKETS + "], [Tickets], [10 tickets], [$0.99])";
		assertTrue(waitFor(listed));
		// the store's blocking query runs on its own thread, not on the UI thread
		assertTrue(EngineShadow.offUiThread.contains(listed));

		// Without this call the purchase goes unpaid, as the next test shows.
		IabHelper.approveNextPurchase();
		MainActivity.purchaseProductId(TICKETS);
		idle();
		assertTrue(EngineShadow.called("onPurchase(" + TICKETS + ")"));
		assertTrue(EngineShadow.called("onFinishedPurchase(true, " + TICKETS + ")"));
		// The revenue of 120.0 JPY does not come from the store's $0.99 price text: the tracked
		// amount and currency are set apart from the listing.
		assertTrue(logs("Adjust").contains("trackEvent: token=d77p8z revenue=120.0 currency=JPY"));
		assertTrue(logs("IgawAdbrix").contains("buy: " + TICKETS));
		// startsWith is used because the logged line goes on with the purchase data.
		assertTrue(logs("CBAnalytics").get(0).startsWith("trackInAppGooglePlayPurchaseEvent: " + TICKETS + " title=Tickets price=$0.99 JPY"));

		// consumed: a new start finds nothing to restore
		EngineShadow.calls.clear();
		MainActivity.getSkuDetailsList(new String[] {TICKETS});
		assertTrue(waitFor(listed));
		// Searching the whole record text rules out a restore with either result.
		assertFalse(EngineShadow.calls.toString().contains("onFinishedPurchase"));
	}

	@Test
	public void anUnpaidPurchaseReportsNoSuccess() throws Exception {
		IabHelper.addStoreProduct(TICKETS, "Tickets", "10 tickets", "$0.99");
		MainActivity.getSkuDetailsList(new String[] {TICKETS});
		assertTrue(waitFor("onSuccessGetProductId([" + TICKETS + "], [Tickets], [10 tickets], [$0.99])"));
		// No approveNextPurchase here: the engine still hears onPurchase, but it gets no finished
		// report and Adjust logs nothing.
		MainActivity.purchaseProductId(TICKETS);
		idle();
		assertTrue(EngineShadow.called("onPurchase(" + TICKETS + ")"));
		assertFalse(EngineShadow.calls.toString().contains("onFinishedPurchase"));
		assertTrue(logs("Adjust").isEmpty());
	}

	@Test
	public void sideStoryIsBoughtAndReported() throws Exception {
		IabHelper.addStoreProduct(SIDE, "Side story", "A story", "$1.99");
		MainActivity.getSideStorySkuDetailsList(new String[] {SIDE});
		assertTrue(waitFor("onSuccessGetSideStoryProductId([" + SIDE + "], [Side story], [A story], [$1.99])"));
		IabHelper.approveNextPurchase();
		MainActivity.purchaseSideStoryProductId(SIDE);
		idle();
		assertTrue(EngineShadow.called("onSideStoryPurchase(" + SIDE + ")"));
		assertTrue(EngineShadow.called("onFinishedSideStoryPurchase(true, " + SIDE + ")"));
		assertTrue(logs("IgawAdbrix").contains("buy: " + SIDE));
	}

	@Test
	public void bonusStoryIsBoughtReportedAndTracked() throws Exception {
		IabHelper.addStoreProduct(BONUS, "Bonus", "Main 1-8", "$2.99");
		MainActivity.getBonusStorySkuDetailsList(new String[] {BONUS});
		assertTrue(waitFor("onSuccessGetBonusStoryProductId([" + BONUS + "], [Bonus], [Main 1-8], [$2.99])"));
		IabHelper.approveNextPurchase();
		MainActivity.purchaseBonusStoryProductId(BONUS);
		idle();
		assertTrue(EngineShadow.called("onFinishedBonusStoryPurchase(true, " + BONUS + ")"));
		// The bonus story tracks 360.0 JPY under its own token, again apart from the $2.99
		// listing.
		assertTrue(logs("Adjust").contains("trackEvent: token=iqiqcr revenue=360.0 currency=JPY"));
	}

	@Test
	public void storiesWithoutDetailsGiveTheEngineNulls() throws Exception {
		// With no products in the store, each reply carries four null arrays, which EngineShadow
		// prints as null; both queries reply off the UI thread, so each is awaited.
		MainActivity.getSideStorySkuDetailsList(new String[] {SIDE});
		MainActivity.getBonusStorySkuDetailsList(new String[] {BONUS});
		assertTrue(waitFor("onSuccessGetSideStoryProductId(null, null, null, null)"));
		assertTrue(waitFor("onSuccessGetBonusStoryProductId(null, null, null, null)"));
	}

	@Test
	public void ownedItemsAreRestoredOnlyWithTheirOwnPayload() {
		IabHelper.addStoreOwnedPurchase(TICKETS, MainActivity.createPayload(TICKETS));
		IabHelper.addStoreOwnedPurchase(SIDE, MainActivity.createPayload(SIDE));
		IabHelper.addStoreOwnedPurchase(BONUS, MainActivity.createPayload(BONUS));
		String other = "jp.co.welrovan.mistresscontractenglish_sidestory_2";
		// A payload other than the one createPayload gives for the SKU makes the restore report
		// false for that item.
		IabHelper.addStoreOwnedPurchase(other, "forged");
		MainActivity.getSkuDetailsList(new String[] {TICKETS});
		MainActivity.getSideStorySkuDetailsList(new String[] {SIDE, other});
		MainActivity.getBonusStorySkuDetailsList(new String[] {BONUS});
		idle();
		assertTrue(EngineShadow.called("onFinishedPurchase(true, " + TICKETS + ")"));
		assertTrue(EngineShadow.called("onFinishedSideStoryPurchase(true, " + SIDE + ")"));
		assertTrue(EngineShadow.called("onFinishedSideStoryPurchase(false, " + other + ")"));
		assertTrue(EngineShadow.called("onFinishedBonusStoryPurchase(true, " + BONUS + ")"));
	}
}
