/*
 * Reuses com.zenvator.wxapi.WXEntryActivity unchanged under this app's wxapi package.
 */
package com.zenvator.patient.gyt.wxapi;

public class WXEntryActivity extends com.zenvator.wxapi.WXEntryActivity {

}
