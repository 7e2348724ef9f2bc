/*
 * Plain settings for starting an RTS engine, plus static helpers that decide whether proxy
 * addresses are in use and how many server routes can be tried.
 */
package com.netease.nimlib.rts.internal;

import java.util.List;

public class RTSConfig {

  public long channel;     // 频道id
  public String sessionId;         // session id
  public byte[] encryptToken;     // 加密token
  public int encryptType;         // 加密类型
  public List<String> turnAddresses;    // 服务器地址列表
  public List<String> proxyAddresses; // 代理服务器地址列表
  public boolean supportRecord;
  public ProxyAuth proxyAuth = null;

  public static class ProxyAuth {

    public String scheme;
    public String host;
    public int port;
    public String username;
    public String password;

    {
      // This instance initializer gives every ProxyAuth the socks5 scheme unless it is changed
      // later.
      scheme = "socks5";
    }
  }

  // ------------- Manage methods
  public static boolean hasProxy(RTSConfig config) {
    return config.proxyAddresses != null && config.proxyAddresses.size() > 0;
  }

  /**
   * Proxies take priority, so two proxies and three turn addresses give a count of 2.
   * turnAddresses must be non-null when no proxy is set.
   */
  public static int getServerCount(RTSConfig config) {
    if (hasProxy(config)) {
      return config.proxyAddresses.size();
    } else {
      return config.turnAddresses.size();
    }
  }
}
