package card;

/**
 * 一次读卡会话
 */
public class CardSession {
}
