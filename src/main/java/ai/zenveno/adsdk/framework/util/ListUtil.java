/*
 * Reads a list element with bounds checks, returning null for a null list or an index outside the
 * list's range.
 */
package ai.zenveno.adsdk.framework.util;

import java.util.List;

public class ListUtil {
    public static Object get(List target, int n) {
        return (target == null || target.size() <= n || n < 0) ? null : target.get(n);
    }
}
