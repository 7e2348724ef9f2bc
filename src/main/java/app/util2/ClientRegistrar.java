/*
 * Registers two client classes under fixed string keys in ClientRegistry whenever registerClients
 * is called.
 */
package app.util2;

import client.ClientRegistry;
import app.hce.model.HceBankInfo;

public class ClientRegistrar {

    /**
     * 注册自定义客户端
     */
    public static void registerClients() {
        ClientRegistry.register("client.https.front", front.FrontClient.class);
        ClientRegistry.register("client.https.diffUpgrade", HceBankInfo.class);
    }
}
