// Stand-in for the Getui insight (GInsight) SDK's init callback.
package com.getui.gis.sdk.listener;

public interface IGInsightEventListener {
    void onSuccess(String giuid);

    void onError(String message);
}
