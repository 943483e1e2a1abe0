/*
 * Receives results that the WeChat SDK hands back to the app and passes login outcomes on to the
 * rest of the app. onCreate gives the launching intent to the SDK, which calls onResp on this
 * activity. An authorization response becomes a WechatRespEvent posted on LiveEventBus, and then
 * the activity closes itself.
 */
package com.dorvidex.www.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.myjiedian.job.bean.event.WechatRespEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        // Hands the launching intent to the SDK with this activity as the handler, so a response
        // arrives in onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            final String code = ((SendAuth.Resp) resp).code;

            WechatRespEvent event = new WechatRespEvent();
            // Only ERR_OK carries the authorization code. Any other errCode is passed on as the
            // failure value instead of a code.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                event.setLoginSuccess(code);
            } else {
                event.setLoginFailure(resp.errCode);
            }
            LiveEventBus.get(WechatRespEvent.class).post(event);
        }
        // Runs for every response type, not only authorization, so the activity does not stay
        // open. The check skips finish when the activity is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }
}
