/*
 * Lists six run environments and, when one is tapped, writes that environment's API, passport,
 * security and storage base addresses into UserConfig, then closes. The list labels come from a
 * fixed array whose order matches the EnvironmentType constants, so a tapped row position is used
 * directly as an enum ordinal. openDefault lets other code apply the RELEASE addresses without
 * opening the screen.
 */
package com.zenvator.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

import app.userconfig.UserConfig;

import com.zenvator.library.R;

import screenscale.ScreenScaleUtils;

/**
 * 切换运行环境Activity。
 */
public class DebugActivity extends BaseActivity {
    /**
     * The environment that openDefault applies.
     */
    public final static EnvironmentType defaultEnvironment = EnvironmentType.RELEASE;

    private ListView listView;
    private EnvironmentAdapter adapter;

    /**
     * The constant order must match EnvironmentAdapter's items array, because a tapped position is
     * used as the ordinal.
     */
    private enum EnvironmentType {
        IN_TEST, // 内网测试
        DEV, // 内网开发
        OUT_TEST, // 外网测试
        PRE_RELEASE, // 外网正式预上线
        RELEASE, // 外网正式
        CUSTOM// 自定义
    }

    public static class EnvironmentAdapter extends ArrayAdapter<String> {
        /**
         * One label for each EnvironmentType, in declaration order: six labels for six constants.
         */
        private static final String[] items = {"内网测试", "内网开发", "外网测试", "外网正式预上线", "外网正式", "自定义"};

        private LayoutInflater inflater;

        public EnvironmentAdapter(Context context) {
            super(context, R.layout.item_single_text);
            this.inflater = LayoutInflater.from(context);
            addAll(items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_single_text, parent, false);
                ScreenScaleUtils.scaleView(view);
            } else {
                view = convertView;
            }
            ((CheckedTextView) view).setText(getItem(position));
            return view;
        }
    }

    public static void openDefault(Context context) {
        applyEnvironment(context, defaultEnvironment);
    }

    /**
     * Every case writes the same four keys: ip_port, user_port, user_security_port and
     * edu_oss_port. CUSTOM reads them, in that order, from the yb_custom_port string array and
     * needs at least four entries. With fewer it shows a toast, writes nothing and returns false;
     * otherwise the method returns true.
     */
    private static boolean applyEnvironment(Context context, EnvironmentType environment) {
        UserConfig appCache = UserConfig.getInstance();
        switch (environment) {
            case IN_TEST:// 内网测试
                appCache.putString("ip_port", "https://intest-api.payapp.example/");
                appCache.putString("user_port", "https://intest-passport.payapp.example/");
                appCache.putString("user_security_port", "https://intest-security.payapp.example/");
                appCache.putString("edu_oss_port", "intest-bucket.oss.example");
                break;
            case DEV:// 内网开发
                appCache.putString("ip_port", "http://dev-api02.devhost.example/");
                appCache.putString("user_port", "http://dev-passport02.devhost.example/");
                appCache.putString("user_security_port", "http://dev-security02.devhost.example/");
                appCache.putString("edu_oss_port", "dev-bucket.oss.example");
                break;
            case OUT_TEST:// 外网测试
                appCache.putString("ip_port", "https://tess-api.payapp.example/");
                appCache.putString("user_port", "https://tess-passport.payapp.example/");
                appCache.putString("user_security_port", "https://tess-security.payapp.example/");
                appCache.putString("edu_oss_port", "test-bucket.oss.example");
                break;
            case PRE_RELEASE:// 外网正式预上线
                appCache.putString("ip_port", "https://api02.payapp.example/");
                appCache.putString("user_port", "https://passport02.payapp.example/");
                appCache.putString("user_security_port", "https://security02.payapp.example/");
                appCache.putString("edu_oss_port", "product-bucket.oss.example");
                break;
            case RELEASE:// 外网正式
                appCache.putString("ip_port", "https://api.payapp.example/");
                appCache.putString("user_port", "https://passport.payapp.example/");
                appCache.putString("user_security_port", "https://security.payapp.example/");
                appCache.putString("edu_oss_port", "product-bucket.oss.example");
                break;
            case CUSTOM:
                String[] customPorts = context.getResources().getStringArray(R.array.yb_custom_port);
                if (customPorts.length >= 4) {
                    appCache.putString("ip_port", customPorts[0]);
                    appCache.putString("user_port", customPorts[1]);
                    appCache.putString("user_security_port", customPorts[2]);
                    appCache.putString("edu_oss_port", customPorts[3]);
                } else {
                    Toast.makeText(context, "地址设置错误", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
        }
        return true;
    }

    @Override
    protected void initViews() {
        showTitle("Debug", true);
        listView = (ListView) findViewById(R.id.list);
        adapter = new EnvironmentAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The return value is not checked, so the screen closes even when the custom
                // addresses were not applied.
                applyEnvironment(view.getContext(), EnvironmentType.values()[position]);
                finish();
            }
        });
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }
}
