/*
 * Action strings for broadcasts, each built by prefixing BaseApplication.processName so the names
 * belong to this process; they are computed when the interface is first initialized.
 */
package com.zenvator.utils;

import com.zenvator.base.BaseApplication;

public interface BroadcastActions {
    String REFRESH_TOKEN_ACTION = BaseApplication.processName + ".refresh.token";

    String TEN_PAY_RESULT_ACTION = BaseApplication.processName + ".ten.pay.result";

    String HEALTH_RECORD_UPLOAD_IMG_SUCCESS_ACTION = BaseApplication.processName + ".health.record.upload.img.success";

    String ARTICLE_STATUS_CHANGE_ACTION = BaseApplication.processName + ".article.status.change";
}
