/*
 * Robolectric tests that drive HuaWei's login, pay and lifecycle calls against the HMSAgent stub.
 * Each test first sets the stub's static answers, such as loginResult, payResult and
 * payResultInfo. It then reads back what the stub recorded: lastLoginHandler, lastPayReq and the
 * float-window flag. Outcomes are checked through the login codes a listener collects from
 * SDKCallBacks, the uid held by SDKWrapper, and the last SDKLog line captured by ShadowLog. setUp
 * clears the stub and the uid first, because both are static and outlive a test.
 */
package com.alritra.gamecenter.android.third;

import static org.junit.Assert.*;

import android.app.Activity;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.util.SDKLog;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiTest {
    private final List<Integer> codes = new ArrayList<>();
    private Activity activity;
    private HuaWei huaWei;

    @Before
    public void setUp() {
        HMSAgent.reset();
        SDKWrapper.getInstance().setUid("");
        SDKCallBacks.getIns().addLoginListener((code, msg) -> codes.add(code));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        huaWei = new HuaWei();
        huaWei.applicationOnCreate(activity.getApplication());
        huaWei.init(activity);
    }

    @Test
    public void initConnectsAndItsListenerMakesTheNextPayLogInAgain() throws Exception {
        assertSame(activity.getApplication(), HMSAgent.application);
        assertTrue(HMSAgent.connected && HMSAgent.updateChecked);
        login(0);
        // Clearing the recorded handler shows whether pay calls HMSAgent.Game.login. It stays null
        // while signed in (T1), and is set again once code 3 has been broadcast as a logout (T2).
        HMSAgent.Game.lastLoginHandler = null;
        huaWei.thirdSDKPay(order("T1"));
        assertNull(HMSAgent.Game.lastLoginHandler);
        LoginManager.getInstance().loginFailed(3, "logout");
        huaWei.thirdSDKPay(order("T2"));
        assertNotNull(HMSAgent.Game.lastLoginHandler);
    }

    @Test
    public void loginSignsInOnceAndAccountChangeClearsIt() {
        login(0);
        assertEquals("huawei:" + HMSAgent.Game.playerId, SDKWrapper.getInstance().getUid());
        login(0);
        HMSAgent.Game.lastLoginHandler.onChange();
        login(0);
        // Worked codes: the first login gives 1 and the uid huawei:<playerId>; the second, while
        // signed in, gives 4; onChange clears the sign-in, so the third gives 1 again.
        assertEquals(List.of(1, 4, 1), codes);
    }

    @Test
    public void loginErrorCodes() {
        login(7004);
        login(7003);
        SDKWrapper.getInstance().setUid("huawei:1");
        login(7003);
        login(907135000);
        // Expected mapping: 7004 gives 5; 7003 gives 5 with an empty uid but 2 once a uid is held;
        // 907135000 adds no code at all, so the list ends at three entries.
        assertEquals(List.of(5, 5, 2), codes);
    }

    @Test
    public void payLogsInFirstAndSendsASignedRequest() throws Exception {
        // No login came first, so pay must sign in with the default loginResult 0 before sending.
        // The order id then travels in extReserved, and chargeData's userName travels in
        // merchantName.
        huaWei.thirdSDKPay(order("T3"));
        PayReq req = HMSAgent.Pay.lastPayReq;
        assertEquals("T3 player", req.extReserved + " " + req.merchantName);
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key("Public"))));
        // The expected signed text is the request's non-empty fields, sorted by name. extReserved,
        // merchantName and serviceCatalog are absent from it, so they must still be empty when the
        // request is signed. The check also needs huaWei_payPublicKey and huaWei_payPrivateKey to
        // be a matching pair.
        verifier.update(("amount=6.00&applicationID=" + ThirdSDKManager.getString("huaWei_appId")
                + "&country=CN&currency=CNY&merchantId=" + ThirdSDKManager.getString("huaWei_cpid")
                + "&productDesc=Gems&productName=Gems&requestId=T3&sdkChannel=3&url=http://n.example&urlVer=2").getBytes());
        assertTrue(verifier.verify(Base64.getDecoder().decode(req.sign)));
        // The stub's default pay answer is PAY_UNPAID (-1), which must end as a failed cancel with
        // status 0.
        assertEquals("cancelOrder T3 chargeType=gem msg=支付失败 status=0", lastLog());

        HMSAgent.reset();
        // The HuaWei object still counts as signed in from T3. The code-3 broadcast is therefore
        // needed for the next pay to log in again and meet the 7004 failure.
        LoginManager.getInstance().loginFailed(3, "logout");
        HMSAgent.Game.loginResult = 7004;
        huaWei.thirdSDKPay(order("T4"));
        assertNull(HMSAgent.Pay.lastPayReq);
        assertEquals("cancelOrder T4 chargeType=gem msg=支付失败 status=0", lastLog());
        HMSAgent.Game.loginResult = 7003;
        huaWei.thirdSDKPay(order("T8"));
        assertEquals("cancelOrder T8 chargeType=gem msg=支付失败 status=0", lastLog());
    }

    @Test
    public void payResultCodes() throws Exception {
        login(0);
        HMSAgent.Pay.payResult = 30000;
        huaWei.thirdSDKPay(order("T5"));
        assertEquals("cancelOrder T5 chargeType=gem msg=支付取消 status=1", lastLog());

        PayResultInfo info = new PayResultInfo();
        info.returnCode = "0";
        info.amount = "6.00";
        info.requestId = "T6";
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key("Private"))));
        // Signed text for the result: amount, requestId and returnCode in name order, with sign
        // left out, as PaySignUtil.checkSign rebuilds it.
        signer.update("amount=6.00&requestId=T6&returnCode=0".getBytes());
        info.sign = Base64.getEncoder().encodeToString(signer.sign());
        HMSAgent.Pay.payResult = 0;
        HMSAgent.Pay.payResultInfo = info;
        huaWei.thirdSDKPay(order("T6"));
        assertEquals("queryOrderStatus T6 chargeType=gem", lastLog());

        // Changing amount after signing makes the sign stale, and the amount now differs from the
        // order's 6.00, so the result must be handled as a failure rather than queried.
        info.amount = "0.01";
        huaWei.thirdSDKPay(order("T7"));
        assertEquals("cancelOrder T7 chargeType=gem msg=支付失败 status=0", lastLog());
    }

    @Test
    public void floatWindowHiddenOnPauseShownOnResume() {
        huaWei.onResume();
        assertTrue(HMSAgent.Game.floatWindowShown);
        huaWei.onPause();
        assertFalse(HMSAgent.Game.floatWindowShown);
    }

    private void login(int retCode) {
        HMSAgent.Game.loginResult = retCode;
        huaWei.login(new LoginEventData.Login());
    }

    private static PayEventData.PayData order(String orderId) throws Exception {
        PayEventData.PayData payData = new PayEventData.PayData();
        payData.orderInfo = new OrderInfo();
        payData.orderInfo.buttonName = "Gems";
        payData.orderInfo.platformOrderId = orderId;
        payData.orderInfo.chargeType = "gem";
        // org.json accepts this lenient text: the keys are unquoted, and the bare word player is
        // read as a string, as is the quoted amount 6.00.
        payData.orderInfo.chargeData = new JSONObject("{amount:'6.00',notifyUrl:'http://n.example',userName:player}");
        return payData;
    }

    private static byte[] key(String kind) {
        return Base64.getDecoder().decode(ThirdSDKManager.getString("huaWei_pay" + kind + "Key"));
    }

    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(SDKLog.TAG);
        return logs.get(logs.size() - 1).msg;
    }
}
