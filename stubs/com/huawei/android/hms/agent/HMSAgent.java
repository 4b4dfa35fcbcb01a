package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

/**
 * Stand-in for Huawei's HMS agent, a sign-in and billing service that can't be had here. It
 * answers at once, on the caller's thread: connect 0, and the login and pay answers held in the
 * fields below, which reset() restores: login 0 with the player id, pay unpaid (no result).
 */
public final class HMSAgent {
    public static final int PAY_UNPAID = -1;

    public static Application application;
    public static boolean connected, updateChecked;

    public static void reset() {
        application = null;
        connected = updateChecked = false;
        Game.loginResult = 0;
        Game.playerId = "900086000000000001";
        Game.lastLoginHandler = null;
        Game.floatWindowShown = false;
        Pay.payResult = PAY_UNPAID;
        Pay.payResultInfo = null;
        Pay.lastPayReq = null;
    }

    static {
        reset();
    }

    public static void init(Application app) {
        application = app;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        connected = true;
        handler.onConnect(0);
    }

    public static void checkUpdate(Activity activity) {
        updateChecked = true;
    }

    public static final class Game {
        public static int loginResult;
        public static String playerId;
        /** The handler of the last login, through which an account change (onChange) is reported. */
        public static LoginHandler lastLoginHandler;
        public static boolean floatWindowShown;

        /**
         * forceLogin is ignored here, while in the HMS agent it decides whether a sign-in screen
         * may be forced.
         */
        public static void login(LoginHandler handler, int forceLogin) {
            lastLoginHandler = handler;
            handler.onResult(loginResult, loginResult == 0 ? new GameUserData(playerId) : null);
        }

        public static void showFloatWindow(Activity activity) {
            floatWindowShown = true;
        }

        public static void hideFloatWindow(Activity activity) {
            floatWindowShown = false;
        }
    }

    public static final class Pay {
        public static int payResult;
        public static PayResultInfo payResultInfo;
        public static PayReq lastPayReq;

        /**
         * Shows no payment screen and answers at once with the stored result, whereas HMS has the
         * user pay in its own UI first.
         */
        public static void pay(PayReq payReq, PayHandler handler) {
            lastPayReq = payReq;
            handler.onResult(payResult, payResultInfo);
        }
    }
}
