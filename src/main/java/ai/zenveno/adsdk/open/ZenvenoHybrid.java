/*
 * Model type whose getType always returns 1; everything else comes from BaseZenvenoModel.
 */
package ai.zenveno.adsdk.open;

import ai.zenveno.adsdk.mediation.models.BaseZenvenoModel;

public class ZenvenoHybrid  extends BaseZenvenoModel {
    @Override
    public int getType() {
        return 1;
    }
}
