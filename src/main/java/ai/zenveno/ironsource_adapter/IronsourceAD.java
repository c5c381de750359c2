/*
 * Holds a placement id and, when asked to show, starts the ironSource rewarded video for it,
 * logging any exception instead of throwing it.
 */
package ai.zenveno.ironsource_adapter;

import ai.zenveno.adsdk.benefits.library.IAd;
import ai.zenveno.adsdk.framework.util.ALogUtils;

import com.ironsource.mediationsdk.IronSource;

public class IronsourceAD implements IAd {

    private String id;

    public IronsourceAD(String id) {
        this.id = id;
    }

    @Override
    public void show() {
        try {
            IronSource.showRewardedVideo(id);
        } catch (Exception e) {
            ALogUtils.w(e);
        }
    }
}
