package front;

/**
 * 前置服务的客户端（以"client.https.front"登记）
 */
public class FrontClient {
}
