package client;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称登记客户端类
 */
public final class ClientRegistry {

    private static final Map<String, Class<?>> clients = new HashMap<>();

    public static synchronized void register(String name, Class<?> clientClass) {
        clients.put(name, clientClass);
    }
}
