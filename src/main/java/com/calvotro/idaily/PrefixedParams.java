/*
 * Holds string parameters, formats them through ComponentModel.formatMap, and copies them into a
 * new map with a prefix on each key.
 */
package com.calvotro.idaily;

import java.util.HashMap;
import java.util.Map;

public class PrefixedParams {
    public Map<String, String> params = new HashMap<>();

    @Override
    public String toString() {
        return ComponentModel.formatMap(params, 1);
    }

    /**
     * Prefix "a." turns key "b" into "a.b"; params itself is left unchanged.
     */
    public final Map<String, String> withPrefix(String pre) {
        HashMap<String, String> newParams = new HashMap<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            newParams.put(pre + param.getKey(), param.getValue());
        }
        return newParams;
    }


}
