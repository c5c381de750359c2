/*
 * A concrete model with handler type 2 that uses BaseZenvenoModel for all load and show behaviour.
 */
package ai.zenveno.adsdk.mediation.models;

public class ZenvenoOrder extends BaseZenvenoModel {
    @Override
    public int getType() {
        return 2;
    }
}
