package gameapi;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in game API server (see GameApiServer): billing. Every order stays unpaid
 * until a test marks it paid.
 */
public class PayEndpoints {
    private final Map<String, Boolean> paid = new LinkedHashMap<String, Boolean>();
    private final Map<String, String> money = new LinkedHashMap<String, String>();
    private String lastOrderId;

    public synchronized void markPaid(String orderId) {
        paid.put(orderId, true);
    }

    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    /** Answers a request under one of this part's paths, or null when the path is not its own. */
    synchronized String handle(GameApiServer server, String path, Map<String, String> params) {
        if (path.equals("service/pay/order")) {
            int amount;
            try {
                amount = Integer.parseInt(params.get("money"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                return "{\"code\":1,\"message\":\"订单金额必须大于0\"}";
            }
            lastOrderId = "order" + (paid.size() + 1);
            paid.put(lastOrderId, false);
            money.put(lastOrderId, params.get("money"));
            return "{\"code\":0,\"message\":\"\",\"result\":{\"orderId\":\"" + lastOrderId + "\",\"url\":\""
                    + server.url() + "service/pay/cashier?orderId=" + lastOrderId + "\"}}";
        }
        if (path.equals("service/pay/cashier")) {
            String orderId = params.get("orderId");
            return "<html><head><meta charset=\"utf-8\"><title>收银台</title></head><body><h3>收银台</h3><p>订单 "
                    + orderId + "，金额 " + money.get(orderId) + " 元，"
                    + (Boolean.TRUE.equals(paid.get(orderId)) ? "已支付" : "待支付") + "</p></body></html>";
        }
        if (path.equals("service/pay/result")) {
            Boolean orderPaid = paid.get(params.get("orderId"));
            if (orderPaid == null) {
                return "{\"code\":2,\"message\":\"订单不存在\"}";
            }
            return "{\"code\":0,\"message\":\"\",\"result\":{\"orderId\":\"" + params.get("orderId")
                    + "\",\"paid\":" + orderPaid + "}}";
        }
        return null;
    }
}
