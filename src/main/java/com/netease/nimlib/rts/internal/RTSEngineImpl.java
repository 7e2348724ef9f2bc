/*
 * Drives the native RtsNetwork engine and relays its events to an RTSEngineCallback. The
 * constructor loads the native library and initialises the network, throwing if either step fails.
 * start validates the config, builds a net_config for route 0 and logs in. When login reports code
 * 101, onLogin moves through the remaining proxy or turn addresses; once the proxies are used up,
 * it drops them and retries each turn address. Other native callbacks are logged and forwarded
 * unchanged, except error 1002.
 */
package com.netease.nimlib.rts.internal;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.netease.nimlib.log.sdk.wrapper.LogUtil;
import com.netease.nimlib.rts.internal.net.RtsNetwork;
import com.netease.nimlib.rts.internal.net.auth_result;
import com.netease.nimlib.rts.internal.net.net_config;
import com.netease.nimlib.rts.internal.net.user_info;
import com.netease.nimlib.rts.internal.util.NetworkUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class RTSEngineImpl extends RTSEngine implements RtsNetwork.Callback {

  private Context context;
  private RTSEngineCallback callback;
  private RtsNetwork netEngine;
  /**
   * started is set once and never cleared, so start can succeed at most once per instance, even
   * after stop.
   */
  private boolean started = false;
  private boolean closed = false;
  private RTSConfig config;
  /**
   * Index of the route currently being tried; it goes back to 0 when the engine switches from
   * proxies to turn addresses.
   */
  private int retryCount = 0;
  private String logPath;

  public RTSEngineImpl(Context context, RTSEngineCallback callback, Handler timerHandler, String Path) throws UnsatisfiedLinkError, RuntimeException {
    loadLibraries();
    this.context = context.getApplicationContext();
    this.callback = callback;
    logPath = Path;
    netEngine = new RtsNetwork(this, timerHandler);
    initNetwork();
  }

  /**
   * Tries the plain name first, then name_ABI for each supported ABI in order, then name_armeabi.
   * Only when all of these fail does it throw an UnsatisfiedLinkError that lists the supported
   * ABIs and the matching files found.
   */
  private void loadNativeLibrary(String libName) throws UnsatisfiedLinkError {
    try {
      System.loadLibrary(libName);
    } catch (UnsatisfiedLinkError linkError) {
      boolean isSuccess = false;

      // 尝试各种占位ABI的库的加载, 直到加载成功
      String[] supportABIs = null;
      // SUPPORTED_ABIS is used only from Lollipop on; older devices fall back to the single
      // CPU_ABI.
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        supportABIs = Build.SUPPORTED_ABIS;
      }

      if (supportABIs == null) {
        supportABIs = new String[]{Build.CPU_ABI};
      }
      for (String abi : supportABIs) {
        try {
          System.loadLibrary(libName + "_" + abi);
          isSuccess = true;
        } catch (UnsatisfiedLinkError ule) {
          ule.printStackTrace();
        }

        // Stops at the first ABI variant that loads.
        if (isSuccess) break;
      }

      if (!isSuccess) { // 兜底的armeabi的加载
        try {
          System.loadLibrary(libName + "_" + "armeabi");
        } catch (UnsatisfiedLinkError ple) {
          StringBuilder support = new StringBuilder(" Supported ABI[ ");
          for (String supportABI : supportABIs) {
            support.append(supportABI).append(" ");
          }
          support.append("]");
          StringBuilder available = new StringBuilder(" Available library[ ");
          Set<String> files = findLibraryFiles(libName);
          for (String f : files) {
            available.append(f).append(" ");
          }
          available.append("]");
          String msg = "Can not load " + libName + " library. \n" + support + available + "\n" +
                  "Please use lib" + libName + "_{@link #Build.SUPPORTED_ABIS}.so";

          throw new UnsatisfiedLinkError(msg);
        }
      }
    }
  }

  /**
   * 根据lib名称获取lib目录下所有以其开头的库文件
   *
   * @param lib
   * @return
   */
  private Set<String> findLibraryFiles(String lib) {
    // Errors while listing are printed and swallowed, so the result can be empty but never null;
    // it is used only to build the error message.
    Set<String> libList = new HashSet<>();

    try {
      String path = context.getDir("lib", Context.MODE_PRIVATE).getAbsolutePath();
      if (!TextUtils.isEmpty(path)) {
        File file = new File(path);
        if (file.isDirectory()) {
          File[] lis = file.listFiles();
          if (lis != null) {
            for (File f : lis) {
              String fileName = f.getName();
              if (fileName.startsWith(lib)) {
                libList.add(fileName);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return libList;
  }

  private void loadLibraries() throws UnsatisfiedLinkError {
    loadNativeLibrary("rts_network");
  }

  private void initNetwork() throws RuntimeException {
    // init global
    if (!netEngine.init()) {
      throw new RuntimeException("rts net init error");
    }
  }

  @Override
  public void close() {
    // The closed flag makes release run at most once, and isReady reports false after close.
    if (!closed) {
      netEngine.release();
    }
    closed = true;
  }

  @Override
  public void onConnected() {
    LogUtil.log("RTSEngineImpl", "onConnected");
    if (callback != null) {
      callback.onConnected();
    }
  }

  @Override
  public void onDisconnected() {
    LogUtil.log("RTSEngineImpl", "onDisconnected");
    if (callback != null) {
      callback.onDisconnected();
    }
  }

  /**
   * Checks only the fields needed to build a login config and stores config in the field only
   * after all checks pass. buildNetConfig reads that field, so this must run first.
   */
  private void validateConfig(RTSConfig config) throws IllegalArgumentException {
    // -------------------- id
    if (TextUtils.isEmpty(config.sessionId)) {
      throw new IllegalArgumentException("RTSConfig invalid [id]");
    }

    // -------------------- addresses
    if (config.turnAddresses == null || config.turnAddresses.size() == 0) {
      throw new IllegalArgumentException("RTSConfig invalid [turn]");
    }

    // -------------------- channel
    if (config.channel == 0) {
      throw new IllegalArgumentException("RtcConfig invalid [channel]");
    }

    // -------------------- token
    if (config.encryptToken == null) {
      throw new IllegalArgumentException("RtcConfig invalid [encrypt_token]");
    }
    this.config = config;
  }

  @Override
  public boolean start(RTSConfig config) throws IllegalArgumentException {

    // A second start returns false without touching the network.
    if (started) return false;
    started = true;
    return startWithRoute(config, 0);
  }

  private net_config buildNetConfig(int route) {
    net_config conf = new net_config();
    conf.checkproxy = 0;
    conf.client_type = 2;
    // With proxies, route selects the proxy and the turn address is always the first one. Without
    // proxies, route selects the turn address. A route past the end of its list falls back to
    // index 0.
    if (RTSConfig.hasProxy(config)) {
      if (route < config.proxyAddresses.size()) {
        conf.proxyip = config.proxyAddresses.get(route);
      } else {
        conf.proxyip = config.proxyAddresses.get(0);
      }
      conf.checkproxy = 1;
      conf.turnip = config.turnAddresses.get(0);
    } else {
      conf.proxyip = null;
      if (route < config.turnAddresses.size()) {
        conf.turnip = config.turnAddresses.get(route);
      } else {
        conf.turnip = config.turnAddresses.get(0);
      }
    }

    conf.channel = "" + config.channel;
    conf.id = config.sessionId;
    // When no proxy is in use, proxyip takes the turn address, so it is not left empty.
    if (TextUtils.isEmpty(conf.proxyip)) {
      conf.proxyip = conf.turnip;
    }
    if (TextUtils.isEmpty(logPath)) {
      conf.log_path = "";
    } else {
      conf.log_path = logPath;
    }
    conf.client_name = "rts_net";
    conf.log_level = 6;

    conf.encrypt_token = config.encryptToken;
    conf.encrypt_type = config.encryptType;

    // 网络类型
    switch (NetworkUtil.getNetworkType(context)) {
      // Maps the NetworkUtil value to the native code: 1 to 11, 2 to 1, 3 to 12, 10 to 2, and
      // anything else to 0.
      case 1:
        conf.net_type = 11;
        break;
      case 2:
        conf.net_type = 1;
        break;
      case 3:
        conf.net_type = 12;
        break;
      case 10:
        conf.net_type = 2;
        break;
      default:
        conf.net_type = 0;
    }
    // 255 stays unless the SIM operator starts with country code 460 and the rest is numeric. For
    // example, "46001" gives isp_type 1 and "46011" gives 11.
    conf.isp_type = 255;

    String mcc_and_mnc = NetworkUtil.getSimOperator(context);
    if (!TextUtils.isEmpty(mcc_and_mnc) && mcc_and_mnc.startsWith("460")) {// 中国
      String mnc = mcc_and_mnc.substring(3);
      //判断是不是数字
      if (TextUtils.isDigitsOnly(mnc)) {
        conf.isp_type = Integer.parseInt(mnc);
      }
    }

    conf.os_type = 1;

    conf.support_record = config.supportRecord ? 1 : 0;

    // Proxy credentials are copied only when proxyAuth is set. The address joins host and port, so
    // host h and port 1080 give "h:1080".
    if (config.proxyAuth != null) {
      conf.use_net_proxy = true;
      conf.net_proxy_scheme = config.proxyAuth.scheme;
      conf.net_proxy_username = config.proxyAuth.username;
      conf.net_proxy_password = config.proxyAuth.password;
      conf.net_proxy_address = config.proxyAuth.host + ":" + config.proxyAuth.port;
    }

    return conf;
  }

  /**
   * Runs validation again on every retry, which also refreshes the stored config before
   * buildNetConfig uses it.
   */
  private boolean startWithRoute(RTSConfig config, int route) throws IllegalArgumentException {
    validateConfig(config);
    net_config conf = buildNetConfig(route);
    return netEngine.login(conf);
  }

  @Override
  public void stop() {
    // Reaches the native engine only after a start call. It neither resets started nor releases
    // anything.
    if (started) {
      netEngine.stop();
    }
  }

  @Override
  public boolean sendData(byte[] bytes, int src_channelid, long dst) {

    return netEngine.send(bytes, src_channelid, dst);

  }

  @Override
  public boolean isReady() {
    if (!started || closed) return false;
    return netEngine.isReady();
  }


  @Override
  public void onLogin(auth_result result) {
    LogUtil.log("RTSEngineImpl", "onLogin->" + result.code + ", path->" + result.filePath + ", name->" + result.fileName);

    boolean retry = false;
    // Example with proxies [p0,p1] and turn [t0,t1]: start used p0, and a 101 moves to p1. The
    // next 101 makes retryCount 2, equal to the count, so the proxies are cleared and t0 is tried
    // as route 0, then t1. After t1 fails with 101, no branch retries and the caller gets
    // onLogin(101).
    if (result.code == 101) {
      retryCount++;
      if (retryCount < RTSConfig.getServerCount(config)) {
        retry = startWithRoute(config, retryCount);
      }

      // 若使用过proxy，则改用turn重试一轮
      if (RTSConfig.hasProxy(config) && retryCount >= RTSConfig.getServerCount(config)) {
        // Reached only after retryCount has reached the proxy count. Clearing proxyAddresses makes
        // later routes and counts use the turn list.
        config.proxyAddresses = null;
        retryCount = 0;
        retry = startWithRoute(config, retryCount);
      }
    }

    // The caller sees the login result only when no retry was started, or when the retry's login
    // call returned false.
    if (!retry && callback != null) {
      callback.onLogin(result.code, result.filePath, result.fileName);
    }
  }

  @Override
  public void onData(byte[] bytes, int src_channelid, long dst, long src_id) {
    if (callback != null) {
      callback.onData(bytes, src_channelid, dst, src_id);
    }
  }

  @Override
  public void onUserLeave(long id, int code) {
    LogUtil.log("RTSEngineImpl", "onUserLeave ->" + id + " type->" + code);
    if (callback != null) {
      callback.onUserLeave(id, code);
    }
  }

  @Override
  public void onUserJoin(user_info userinfo) {
    LogUtil.log("RTSEngineImpl", "onUserJoin ->" + userinfo.clientid);
    if (callback != null) {
      callback.onUserJoin(userinfo.clientid);
    }
  }

  @Override
  public void onError(int code) {
    LogUtil.log("RTSEngineImpl", "onError ->" + code);
    // Error 1002 is logged but never forwarded.
    if (callback != null && code != 1002) {
      callback.onError(code);
    }
  }
}
