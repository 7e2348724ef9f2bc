/*
 * Reports whether WeChat is installed, using the app id stored in UserConfig.
 */
package wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.userconfig.UserConfig;

/**
 * 微信相关工具
 */
public class WeChatUtils {

    /**
     * 是否安装了微信
     */
    public static boolean isInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, UserConfig.getInstance().getWxAppId()).isWXAppInstalled();
    }
}
