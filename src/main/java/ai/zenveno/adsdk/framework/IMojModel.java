/*
 * A model that fills itself from the JSON text that MojResponse passes in.
 */
package ai.zenveno.adsdk.framework;

public interface IMojModel {
    void parse(String json);
}
