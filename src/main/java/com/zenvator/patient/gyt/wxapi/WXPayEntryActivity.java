/*
 * Reuses com.zenvator.wxapi.WXPayEntryActivity unchanged under this app's wxapi package.
 */
package com.zenvator.patient.gyt.wxapi;

public class WXPayEntryActivity extends com.zenvator.wxapi.WXPayEntryActivity {

}
