/*
 * Banner variant: show() marks the task USED, then wraps the subclass's ad view in a BannerLayout
 * built on the application context and returns that layout.
 */
package ai.zenveno.adsdk.mediation.scenes.ads;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.mediation.models.ZenvenoAdData;
import ai.zenveno.adsdk.open.BannerLayout;

import android.view.View;

public abstract class BaseBannerTask extends BaseAdTask {

  public BaseBannerTask(ZenvenoAdData aTaskData) {
    super(aTaskData);
  }

  protected abstract View getAdView();

  @Override
  public Object show() {
    super.show();
    BannerLayout layout= new BannerLayout(ContextUtils.application);
    return layout.wrap(getAdView());
  }

}
