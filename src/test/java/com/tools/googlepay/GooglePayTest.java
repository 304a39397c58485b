/*
 * Tests GooglePay with the billing setup answering BILLING_UNAVAILABLE, checking what it prints as
 * well as what it sends to Unity. start() swaps System.out for a buffer before GooglePayInit with
 * two product ids. restore() puts the console back so later tests print normally.
 * onPurchasesUpdated is fed hand-built results and purchases to see which become successes and
 * which failures.
 */
package com.tools.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import host.UnityHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    private final UnityHost host = new UnityHost();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;

    @Before
    public void start() {
        host.start();
        // Autoflush makes each print appear in out at once; the real console was saved in console
        // first.
        System.setOut(new PrintStream(out, true));
        GooglePay.instance().GooglePayInit(new String[]{"gold_100", "gold_500"});
        // Settles so the setup callback has printed before any test reads out.
        host.settle();
    }

    @After
    public void restore() {
        System.setOut(console);
    }

    private static BillingResult result(int code) {
        // A result carrying only a response code and a fixed debug message.
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("test").build();
    }

    private static Purchase purchase(String token, int state) throws Exception {
        // Builds a Purchase from JSON with the given token as both orderId suffix and
        // purchaseToken and the given purchaseState; purchase("tok1", 0) gives orderId GPA.tok1.
        return new Purchase("{\"orderId\":\"GPA." + token + "\",\"packageName\":\"com.alridex.warship2019\","
                + "\"productId\":\"gold_100\",\"purchaseTime\":1,\"purchaseState\":" + state
                + ",\"purchaseToken\":\"" + token + "\"}", "signature");
    }

    @Test
    public void initPrintsTheSetupAnswerAndChecksNothingWhenUnavailable() {
        // Init prints the setup response code and the product count, 2, and sends nothing to
        // Unity.
        assertTrue(out.toString().contains(":: " + BillingResponseCode.BILLING_UNAVAILABLE + "  skuList : 2"));
        assertEquals(Collections.emptyList(), UnityHost.unity());
    }

    @Test
    public void payWhileNotConnectedFailsAndConnectsAgain() {
        // Drops what start() printed so only the pay call's output is checked.
        out.reset();
        GooglePay.instance().GooglePay("gold_100");
        host.settle();
        // Paying while disconnected sends GooglePayFail(10), and the reconnect prints
        // onBillingSetupFinished again.
        assertEquals(Collections.singletonList("AndroidCallBack.GooglePayFail(10)"), UnityHost.unity());
        assertTrue(out.toString().contains("onBillingSetupFinished"));
    }

    @Test
    public void historyPrintsTheAnswerAndItsError() {
        GooglePay.instance().GetHistory();
        host.settle();
        assertTrue(out.toString().contains("queryPurchase historyResult:"));
        assertTrue(out.toString().contains("PurchaseHistory error:"));
    }

    @Test
    public void purchasesUpdatedSendsPurchasedOnesAndFailures() throws Exception {
        Purchase paid = purchase("tok1", 0);
        // purchaseState 0 is read by the library as purchased and 4 as pending, so only tok1 is
        // sent, with its original JSON as payload.
        GooglePay.instance().onPurchasesUpdated(result(BillingResponseCode.OK), Arrays.asList(paid, purchase("tok2", 4)));
        GooglePay.instance().onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        // Failures send the response code itself, so USER_CANCELED gives 1 and ITEM_UNAVAILABLE
        // gives 4.
        GooglePay.instance().onPurchasesUpdated(result(BillingResponseCode.ITEM_UNAVAILABLE), null);
        assertEquals(Arrays.asList("AndroidCallBack.GooglePaySuccess(" + paid.getOriginalJson() + ")",
                "AndroidCallBack.GooglePayFail(1)", "AndroidCallBack.GooglePayFail(4)"), UnityHost.unity());
    }
}
