/*
 * Shares a web page link to WeChat, either to a chat or to the timeline, through one shared
 * instance. The two public methods differ only in the scene constant they pass to share. share
 * checks that WeChat is installed, builds the page message and then loads a thumbnail
 * asynchronously. The message is sent from the image callback, so sending happens after the load
 * ends and not when share returns.
 */
package share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvator.library.R;
import com.zenvator.utils.BitmapUtils;

import app.userconfig.UserConfig;

/**
 * 微信分享：网页链接分享给微信好友或朋友圈
 */
public class ShareHelper {
    private static final ShareHelper instance = new ShareHelper();

    public static ShareHelper getInstance() {
        return instance;
    }

    public void shareToFriend(Context context, String url, String picture, String title, String desc) {
        share(context, url, picture, title, desc, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToTimeline(Context context, String url, String picture, String title, String desc) {
        share(context, url, picture, title, desc, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void share(Context context, String url, String picture, String title, String desc, final int scene) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, UserConfig.getInstance().getWxAppId());
        // Without WeChat the user sees a short toast, and nothing is loaded or sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.yb_wechat_no_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = desc;
        // 缩略图取文章标题图，取不到时不带缩略图
        BitmapUtils.loadBitmapWithSize(context, picture, R.drawable.yb_article_default, 120, 120,
                new BitmapUtils.ImageLoadCallback() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // The bitmap, requested at 120 by 120, is encoded as JPEG bytes and used
                        // as the message's thumbnail.
                        message.thumbData = BitmapUtils.bitmapToJpegBytes(bitmap, false);
                        send(api, message, scene);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load still sends, so the share never depends on the picture.
                        send(api, message, scene);
                    }
                });
    }

    private void send(IWXAPI api, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix gives a different transaction tag to calls made at different
        // moments.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
