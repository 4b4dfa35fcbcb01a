/*
 * Connects a game to the Huawei HMS agent for login, payment and the floating window.
 * applicationOnCreate initializes the agent, and init stores the activity, reads the app id,
 * merchant id and pay keys from ThirdSDKManager, connects, checks for updates and listens for SDK
 * login codes. login and thirdSDKPay both run through realLogin, and the shared loginSuccess flag
 * decides whether a payment must log in first. thirdSDKPay stores payData before createSign and
 * realPay read it, so init must run before any payment.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONObject;

public class HuaWei {

    private Activity activity;
    /**
     * Filled once in init and read by thirdSDKPay, createSign and realPay; the public key verifies
     * pay results and the private key signs requests.
     */
    private String appId, cpId, payPublicKey, payPrivateKey;
    private PayEventData.PayData payData;
    /**
     * Set true on the first successful HMS login and cleared on cancel, failure, account change or
     * SDK login code 3; it keeps a repeated success from calling snsLogin again and tells
     * thirdSDKPay whether to log in first.
     */
    private boolean loginSuccess;

    public void applicationOnCreate(Application app) {
        HMSAgent.init(app);
    }

    public void init(final Activity act) {
        activity = act;
        loginSuccess = false;
        appId = ThirdSDKManager.getString("huaWei_appId");
        cpId = ThirdSDKManager.getString("huaWei_cpid");
        payPublicKey = ThirdSDKManager.getString("huaWei_payPublicKey");
        payPrivateKey = ThirdSDKManager.getString("huaWei_payPrivateKey");
        HMSAgent.connect(act, new ConnectHandler() {

            @Override
            public void onConnect(int rst) {
                SDKLog.i("huawei agent connect end！！！");
            }
        });
        HMSAgent.checkUpdate(act);
        SDKCallBacks.getIns().addLoginListener(new SDKCallBack.Login() {
            @Override
            public void callback(int code, String msg) {
                SDKLog.i("SDKCALL BACK LOGIN:" + code);
                switch (code) {
                case 3:
                    loginSuccess = false;
                    break;
                default:
                    break;
                }
            }
        });

    }

    public void login(LoginEventData.Login login){
        // The login argument is not used; passing null sends results to SDKSnsLogin or
        // LoginManager instead of a callback.
        realLogin(null);
    }

    private void realLogin(final SDKCallBack.Login login) {
        // The handler reports each result either to the given callback (payment flow) or to the
        // SDK's global login managers (plain login).
        HMSAgent.Game.login(new LoginHandler() {

            @Override
            public void onResult(int retCode, GameUserData userData) {
                SDKLog.i("huawei agent loging success retCode:" + retCode);
                if (retCode == 0 && userData != null) {
                    String userId = userData.getPlayerId();
                    // Only the first success while the flag is clear is forwarded; later success
                    // reports are dropped.
                    if (!loginSuccess) {
                        loginSuccess = true;
                        if (login != null) {
                            login.callback(1, "登录成功");
                        }else{
                            // The account key joins the prefix and the player id, so player id 123
                            // becomes "huawei:123".
                            SDKSnsLogin.getIns().snsLogin("huawei" + ":" + userId);
                        }
                    }
                } else if (retCode == 7004) {
                    // 取消登录
                    loginSuccess = false;
                    if (login != null) {
                        login.callback(5, "登录取消");
                    }else{
                        LoginManager.getInstance().loginFailed(5, "登录取消");
                    }
                } else if (retCode == 7003) {
                    // A payment's login gets code 5, so the order is cancelled. Otherwise this code
                    // is reported as a cancel only when the SDK already holds a uid.
                    String uid = SDKWrapper.getInstance().getUid();
                    // Unlike the other failure branches, this one leaves loginSuccess as it was.
                    if (login != null) {
                        login.callback(5, "登录取消");
                    } else if (TextUtils.isEmpty(uid)) {
                    } else
                        LoginManager.getInstance().loginFailed(5, "登录取消");// 取消登录
                } else {
                    // Any other code, and also code 0 with no user data, counts as a failure and
                    // reports code 2.
                    loginSuccess = false;
                    if (login != null) {
                        login.callback(2, "登录失败");
                    }else{
                        LoginManager.getInstance().loginFailed(2, "登录失败");
                    }
                }
            }

            @Override
            public void onChange() {
                // An account change clears the flag, so the next payment logs in again.
                loginSuccess = false;
                LoginManager.getInstance().loginFailed(4, "退出登录");
            }
        }, 1);

    }

    /**
     * Builds the HMS pay request from the order and its chargeData, signs it, and pays at once if
     * logged in; otherwise it logs in first and pays only when the login callback gets code 1,
     * cancelling the order with flag 0 on any other code.
     */
    public void thirdSDKPay(PayEventData.PayData payData) {
        SDKLog.i("huawei pay appId:" + appId + " ,cpId:" + cpId + " ,pubKey:" + payPublicKey);
        // Must come before createSign, which reads this.payData rather than a parameter.
        this.payData = payData;
        final OrderInfo orderInfo = payData.orderInfo;
        final JSONObject chargeData = orderInfo.chargeData;

        final PayReq payReq = new PayReq();
        payReq.productName = orderInfo.buttonName;// 商品名称
        payReq.productDesc = orderInfo.buttonName;// 商品描述
        payReq.merchantId = cpId;// 商户ID
        payReq.applicationID = appId;// 游戏或应用ID
        // optString gives an empty string when the key is missing, so a missing amount or
        // notifyUrl is sent, and signed, as empty.
        payReq.amount = chargeData.optString("amount");// 支付金额
        payReq.requestId = orderInfo.platformOrderId;// 请求流水号
        payReq.url = chargeData.optString("notifyUrl");// 支付结果异步回调地址
        payReq.country = "CN";// 国家码，中国为CN
        payReq.currency = "CNY";// 币种，人民币为CNY
        payReq.sdkChannel = 3;// 渠道号
        payReq.urlVer = "2";// 回调信息版本号
        payReq.extReserved = orderInfo.platformOrderId;// 游戏保留信息
        // The signature comes from createSign's own copy of these fields, so any signed field
        // changed here must change there too.
        payReq.sign = createSign();// 签名

        // 服务目录
        payReq.serviceCatalog = "X6";

        // Set only here, like serviceCatalog and extReserved, so these fields are outside the copy
        // that createSign signs.
        payReq.merchantName = chargeData.optString("userName");
        if (!loginSuccess) {
            realLogin(new SDKCallBack.Login() {
                @Override
                public void callback(int code, String msg) {
                    if(code == 1){
                        realPay(payReq);
                    }else{
                        ActionRecord.cancelOrder(orderInfo.platformOrderId,orderInfo.chargeType,"支付失败",0);
                    }
                }
            });
        }else
            realPay(payReq);
    }

    /**
     * Uses the payData stored by thirdSDKPay. Code 0 with a result whose signature checks out
     * against the public key starts a server order query; a bad signature or any unknown code
     * cancels with flag 0, and code 30000 cancels with flag 1.
     */
    private void realPay(PayReq payReq){
        final OrderInfo orderInfo = payData.orderInfo;
        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int retCode, PayResultInfo payInfo) {
                SDKLog.i("huawei pay retCode:" + retCode);
                if (retCode == 0 && payInfo != null) {
                    if (PaySignUtil.checkSign(payInfo, payPublicKey)) {
                        new QueryOrder().queryOrderStatus(payData);
                    } else {
                        ActionRecord.cancelOrder(orderInfo.platformOrderId,orderInfo.chargeType,"支付失败",0);
                    }
                } else if (retCode == 30000) {
                    ActionRecord.cancelOrder(orderInfo.platformOrderId,orderInfo.chargeType,"支付取消",1);
                } else {
                    ActionRecord.cancelOrder(orderInfo.platformOrderId,orderInfo.chargeType,"支付失败",0);
                }
            }
        });
    }

    /**
     * Fills a separate PayReq with the same values thirdSDKPay sends, except serviceCatalog,
     * merchantName and extReserved, and signs it with the private key; it needs payData, appId and
     * cpId already set.
     */
    private String createSign() {
        OrderInfo orderInfo = payData.orderInfo;
        JSONObject chargeData = orderInfo.chargeData;
        PayReq payReq = new PayReq();
        payReq.productName = orderInfo.buttonName;// 商品名称
        payReq.productDesc = orderInfo.buttonName;// 商品描述
        payReq.applicationID = appId;// 游戏或应用ID
        payReq.requestId = orderInfo.platformOrderId;// 请求流水号
        payReq.amount = chargeData.optString("amount");// 支付金额
        payReq.merchantId = cpId;// 商户ID
        payReq.sdkChannel = 3;// 渠道号
        payReq.url = chargeData.optString("notifyUrl");// 支付结果异步回调地址
        payReq.currency = "CNY";// 币种，人民币为CNY
        payReq.country = "CN";// 国家码，中国为CN
        payReq.urlVer = "2";// 回调信息版本号
        return PaySignUtil.calculateSignString(payReq,payPrivateKey);
    }

    public void onDestroy() {

    }
    
    public void onPause() {
        // Uses the activity stored by init, so init must have run.
        HMSAgent.Game.hideFloatWindow(activity);
    }
    
    public void onResume() {
        HMSAgent.Game.showFloatWindow(activity);
    }
}
