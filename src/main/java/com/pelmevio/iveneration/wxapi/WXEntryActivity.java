/*
 * Receives WeChat's callbacks through the WeChat SDK: each intent that arrives is handed to
 * handleIntent, which calls onReq or onResp. Any response is posted on the default EventBus,
 * carrying its type, its error code and, for an authorisation answer, its code, so the login
 * screen must be registered on that same bus. The activity finishes after either callback.
 */
package com.pelmevio.iveneration.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelmevio.iveneration.models.login.WeChatResp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns here after an authorisation request; the answer is passed on to the login
 * screen as a WeChatResp on EventBus.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so that getIntent returns the latest one rather than the
        // intent that created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only authorisation answers carry a code; every other response type posts a null code.
        String code = resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : null;
        EventBus.getDefault().post(new WeChatResp(resp.getType(), resp.errCode, code));
        finish();
    }
}
