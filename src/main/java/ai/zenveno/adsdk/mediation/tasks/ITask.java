package ai.zenveno.adsdk.mediation.tasks;

public interface ITask {

    String getId();

    String getName();

    String getSource();

    void load();

    boolean isLoaded();

    Object show();

    String getLoadedInfo();
}
