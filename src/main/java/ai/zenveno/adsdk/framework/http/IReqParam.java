/*
 * Supplies the parameter map that HttpUtil turns into a query string, form body or JSON body.
 */
package ai.zenveno.adsdk.framework.http;

import java.util.Map;

public interface IReqParam {
    Map getParams();
}
