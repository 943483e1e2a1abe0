/*
 * Stand-in for the WeChat app, a sign-in host that can't run here. Under Robolectric it plays WeChat's part and
 * no more: it answers a request of the app by starting <brand>.wxapi.WXEntryActivity through the SDK's own
 * sender, with WeChat's token, and prints what arrived on LiveEventBus. The app's classes do the rest.
 *
 * mvn -q test -Dtest=WeChatStandIn [-Dbrand=<package>] [-Dcode=<code>] [-DerrCode=<errCode>] [-Dresp=login|share]
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.myjiedian.job.bean.event.WechatRespEvent;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatStandIn {

    public static final String[] BRANDS = {
            "com.tormelix.job", "com.dorvidex.www", "com.talrelix.job", "com.torvolin.job", "com.telsano.www",
            "com.garvavo.www", "com.valsanor.www", "com.priderex.job", "com.peldenix.job"};

    /** What a brand's WXEntryActivity did with one response. */
    public static class Outcome {
        public final List<String> codes = new ArrayList<>();
        public final List<Integer> errCodes = new ArrayList<>();
        public Activity activity;
    }

    /** Sends resp to the brand's WXEntryActivity as WeChat does; without the token the intent is not WeChat's. */
    public static Outcome deliver(String brand, BaseResp resp, boolean withToken) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = brand + ".wxapi.WXEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);

        // Robolectric records a started activity instead of launching it, unlike Android, where
        // the system would start WXEntryActivity itself. So the intent is taken back here and the
        // activity is built by hand below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (withToken) {
            intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        }
        Outcome outcome = new Outcome();
        Observer<WechatRespEvent> observer = event -> {
            outcome.codes.add(event.getCode());
            outcome.errCodes.add(event.getErrCode());
        };
        LiveEventBus.get(WechatRespEvent.class).observeForever(observer);
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs the activity's create, start and resume steps at once before returning,
            // rather than letting the system drive them over time as it would on a device.
            outcome.activity = Robolectric.buildActivity(type, intent).setup().get();
        } finally {
            LiveEventBus.get(WechatRespEvent.class).removeObserver(observer);
        }
        return outcome;
    }

    @Test
    public void start() throws Exception {
        String brand = System.getProperty("brand", "");
        for (String each : brand.isEmpty() ? BRANDS : new String[] {brand}) {
            BaseResp resp;
            if ("share".equals(System.getProperty("resp", "login"))) {
                resp = new SendMessageToWX.Resp();
            } else {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = System.getProperty("code");
                auth.errCode = Integer.getInteger("errCode", BaseResp.ErrCode.ERR_OK);
                resp = auth;
            }
            Outcome outcome = deliver(each, resp, true);
            System.out.println(each + ".wxapi.WXEntryActivity: "
                    + (outcome.codes.isEmpty() ? "no WechatRespEvent posted"
                            : "WechatRespEvent code " + outcome.codes + " errCode " + outcome.errCodes)
                    + ", finishing " + outcome.activity.isFinishing());
        }
    }
}
