// Part of the stand-in for the app's own server (which can't be had): one account's credit application,
// its review, the certification package and the paid queue jump.
package backend;

/** What ApplyApi keeps for one account; guarded by this object's lock. */
public class CreditApplication {
    /** Device data filed with Authen/PostAuthen. */
    public String tongdunToken = "";
    public String mac = "";
    public String imei = "";
    public String imsi = "";

    /** Application number (the deal_id of j_deal_progress); 0 until the first submission. */
    public int dealId;
    public long submittedAt;
    /** When the review ends (ms). The review time passes in real time; a test may move this. */
    public long reviewDue;
    /** "" while under review or before a submission, "passed" or "refused" once decided. */
    public String result = "";
    public long decidedAt;

    /** The paid queue jump: when it took effect and how many places it gained. */
    public boolean jumped;
    public long jumpedAt;
    public int placesGained;

    /** Certification package bought: 0 none, 1 普通套餐, 2 尊享套餐. */
    public int certPackage;
    public long certPaidAt;

    /** Open pay orders: number, package type (certification) and whether the gateway was paid. */
    String certOrder = "";
    int certOrderType;
    boolean certOrderPaid;
    String jumpOrder = "";
    boolean jumpOrderPaid;

    public synchronized boolean submitted() {
        return submittedAt > 0;
    }

    public synchronized boolean pending() {
        return submittedAt > 0 && result.isEmpty();
    }

    /** Test hook (the user paying on the gateway's page): marks the open certification order paid. */
    public synchronized boolean payCertificationFee() {
        if (certOrder.isEmpty()) {
            return false;
        }
        certOrderPaid = true;
        return true;
    }

    /** Test hook (the user paying on the gateway's page): marks the open queue-jump order paid. */
    public synchronized boolean payQueueJump() {
        if (jumpOrder.isEmpty()) {
            return false;
        }
        jumpOrderPaid = true;
        return true;
    }
}
