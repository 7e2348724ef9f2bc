/*
 * Subclasses JPush's JCommonService with no overrides, so it keeps the library's service behavior.
 */
package com.zenvator.patient.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
