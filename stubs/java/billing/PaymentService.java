package billing;

/**
 * Stands in for the payment service that package services pays through, which is not rebuilt:
 * every payment answers unpaid. Only a test's own call to answerPaidOnce makes the next one paid.
 */
public final class PaymentService {

    public interface OnPaymentResult {
        void onPaymentResult(boolean paid);
    }

    private static boolean paidOnce;

    private PaymentService() {
    }

    /** For tests only: the next payment answers paid. */
    public static void answerPaidOnce() {
        paidOnce = true;
    }

    public static void pay(String packageCode, int amount, String businessName, String mobileNo, String email,
                           OnPaymentResult result) {
        boolean paid = paidOnce;
        paidOnce = false;
        System.out.println("Payment stand-in: " + amount + " for " + packageCode + " by " + businessName + ", "
                + mobileNo + ", " + email + ": " + (paid ? "paid" : "unpaid"));
        result.onPaymentResult(paid);
    }
}
