/*
 * Supplies a b_2 view for a given back flag and PaymentContext.
 */
package pay.bridge;

import app.model3.PaymentContext;

public interface ViewFactory {

    com.unionpay.mobile.android.nocard.views.b_2 createView(int backFlag, PaymentContext context);
}
