/*
 * Contract for an attribution tracker that starts tracking with a finish callback and can be
 * updated, plus keys for campaign fields.
 */
package ai.zenveno.adsdk.track;

public interface ITracker {

    String CAMPAIGN = "moj_campaign";
    String CAMPAIGN_GROUP_NAME = "moj_campaign_group_name";
    String CAMPAIGN_NAME = "moj_campaign_name";
    String AGENCY_NETWORK_ID = "moj_agency_network_id";

    void track(ITrackListener listener);

    void update(String source);
}
