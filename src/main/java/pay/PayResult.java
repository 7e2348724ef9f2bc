/*
 * Holds the raw result map and extracts its resultStatus entry. parseResult has to be called
 * before getResultStatus; otherwise getResultStatus returns null, as it also does when the map is
 * null.
 */
package pay;

import java.util.Map;

/**
 * Description: 支付宝支付结果，resultStatus 为结果码（9000 成功）
 */
public class PayResult {

    private final Map<String, String> rawResult;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
