// Stand-in for the VK SDK and VK's sign-in service (not rebuilt): a request's parameters.
package com.vk.sdk.api;

import java.util.LinkedHashMap;

public class VKParameters extends LinkedHashMap<String, Object> {
    /** Names and values in turn. */
    public static VKParameters from(Object... namesAndValues) {
        VKParameters parameters = new VKParameters();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            parameters.put(String.valueOf(namesAndValues[i]), namesAndValues[i + 1]);
        }
        return parameters;
    }
}
