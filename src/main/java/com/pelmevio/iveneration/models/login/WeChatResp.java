package com.pelmevio.iveneration.models.login;

/**
 * Posted on EventBus by WXEntryActivity when WeChat answers an authorisation request.
 */
public class WeChatResp {
    private final int type;
    private final int errCode;
    private final String code;

    public WeChatResp(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }
}
