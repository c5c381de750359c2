/*
 * Starts the background pieces in a fixed order: first it queues the delayed worker, then it
 * registers the boot receiver, using their shared singletons.
 */
package ai.zenveno.adsdk.hold;

public class HoldManager {

    private static final HoldManager INSTANCE = new HoldManager();

    public static HoldManager getInstance() {
        return INSTANCE;
    }

    public void startWorkers() {
        WorkScheduler.getInstance().schedule();
        BootReceiverRegistry.getInstance().register();
    }
}
