package app.model3;

/**
 * 支付页面间传递的支付上下文
 */
public class PaymentContext {
}
