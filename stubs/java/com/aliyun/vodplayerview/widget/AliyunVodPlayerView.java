/*
 * Stand-in for the Aliyun VOD player view com.aliyun.vodplayerview.widget.AliyunVodPlayerView (a
 * player: there is no video decoder here). It takes the play source (a VidSts): a source with a
 * video id and an STS token plays, one without them cannot; it shows and logs whether it plays or
 * stopped, stops with the activity's onStop, plays again on onResume and lets go of the source on
 * onDestroy. It shows no cover picture, stays in the small screen mode (no rotation here) and
 * watches no network.
 */
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.player.source.VidSts;

public class AliyunVodPlayerView extends FrameLayout {
    private static final String TAG = "AliyunVodPlayerView";

    private final TextView stateView;
    private VidSts source;

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setVidSts(VidSts vidSts) {
        source = vidSts;
        play();
    }

    public void setCoverUri(String uri) {
    }

    public void enableNativeLog() {
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
    }

    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener listener) {
    }

    /**
     * @return true when the view handled the key (leaving the full screen); never here
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onResume() {
        if (source != null) {
            play();
        }
    }

    public void onStop() {
        if (source != null) {
            report("已停止：" + source.getTitle());
        }
    }

    public void onDestroy() {
        source = null;
        report("");
    }

    private void play() {
        if (TextUtils.isEmpty(source.getVid()) || TextUtils.isEmpty(source.getSecurityToken())) {
            report("无法播放：" + source.getTitle());
        } else {
            report("正在播放：" + source.getTitle());
        }
    }

    private void report(String state) {
        Log.i(TAG, state);
        stateView.setText(state);
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }
}
