package com.fo178.mide_yqs.aclient.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

//此类继承WXCallbackActivity，该类是SDK自带的
public class WXEntryActivity extends WXCallbackActivity {
}
