/*
 * Runnable that asks the given Zenveno instance to refresh its items each time it runs.
 */
package ai.zenveno.adsdk.open;

class AutoUpdateRunnable implements Runnable{
    final Zenveno zenveno;

    AutoUpdateRunnable(Zenveno zenveno) {
        this.zenveno = zenveno;
    }

    @Override
    public void run() {
        zenveno.updateItem();
    }
}
