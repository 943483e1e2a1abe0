/*
 * Runs every test once for each brand package in WeChatStandIn.BRANDS. Each test builds a WeChat
 * response, hands it to WeChatStandIn.deliver, and checks two things: what that brand's
 * WXEntryActivity posted as WechatRespEvent, and whether the activity is finishing. A login code
 * must be posted exactly once. A cancelled login is posted as a null code with ERR_USER_CANCEL. A
 * share result posts nothing. An intent without WeChat's token also posts nothing. Every deliver
 * call adds and removes its own observer, so events from one test never show up in another test's
 * outcome.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Each brand's WXEntryActivity, reached as WeChat reaches it through the stand-in's sender. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * The {0} pattern puts the brand package into each test's name, so a failing run shows which
     * brand broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> brands() {
        return Arrays.stream(WeChatStandIn.BRANDS).map(brand -> new Object[] {brand}).toList();
    }

    private final String brand;

    public WXEntryActivityTest(String brand) {
        this.brand = brand;
    }

    @Test
    public void loginCodeIsPostedAndActivityCloses() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        // The code carries the brand so that a code from a different brand's activity would fail
        // the check.
        resp.code = "code-" + brand;

        WeChatStandIn.Outcome outcome = WeChatStandIn.deliver(brand, resp, true);

        assertEquals(Collections.singletonList("code-" + brand), outcome.codes);
        assertTrue(outcome.activity.isFinishing());
    }

    @Test
    public void cancelledLoginIsPostedAsFailureAndActivityCloses() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

        WeChatStandIn.Outcome outcome = WeChatStandIn.deliver(brand, resp, true);

        // A singleton holding null shows that exactly one event was posted and that it had no
        // code, which is different from no event at all.
        assertEquals(Collections.singletonList(null), outcome.codes);
        assertEquals(Collections.singletonList(BaseResp.ErrCode.ERR_USER_CANCEL), outcome.errCodes);
        assertTrue(outcome.activity.isFinishing());
    }

    @Test
    public void shareResultPostsNothingAndActivityCloses() throws Exception {
        WeChatStandIn.Outcome outcome = WeChatStandIn.deliver(brand, new SendMessageToWX.Resp(), true);

        assertEquals(Collections.emptyList(), outcome.codes);
        assertTrue(outcome.activity.isFinishing());
    }

    @Test
    public void intentNotFromWeChatPostsNothing() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "forged";

        WeChatStandIn.Outcome outcome = WeChatStandIn.deliver(brand, resp, false);

        // Only the absence of an event is checked here, not whether the activity finishes.
        assertEquals(Collections.emptyList(), outcome.codes);
    }
}
