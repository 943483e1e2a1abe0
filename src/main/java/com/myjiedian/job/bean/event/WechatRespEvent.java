/*
 * Carries one WeChat login outcome; each setter fills only its own field and leaves the other at
 * its default.
 */
package com.myjiedian.job.bean.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * Posted on LiveEventBus by each brand's WXEntryActivity when WeChat answers a login request: the code on success,
 * else the response's error code (BaseResp.ErrCode, such as ERR_USER_CANCEL or ERR_AUTH_DENIED).
 */
public class WechatRespEvent implements LiveEvent {

    private String code;

    private int errCode;

    /**
     * On success errCode stays at its default of 0.
     */
    public void setLoginSuccess(String code) {
        this.code = code;
    }

    /**
     * On failure code stays null, and the cancelled-login test checks for that null.
     */
    public void setLoginFailure(int errCode) {
        this.errCode = errCode;
    }

    public String getCode() {
        return code;
    }

    public int getErrCode() {
        return errCode;
    }
}
