package com.quavenor.lockscreen.data;

import android.net.Uri;

import com.quavenor.lockscreen.LSApp;
import com.downjoy.android.base.data.DataCallback;
import com.downjoy.android.base.data.extra.JsonRequest;

import java.util.List;

/**
 * Represents a list of resources received by the callback.
 */
public class ResourceList {

    /** Data type requests. */
    private JsonRequest<List<ResourceTO>> request;

    /**
     * Creates a list of resources with the target URI and callback.
     * 
     * @param url The target URI.
     * @param callback The result callback.
     */
    public ResourceList(String url, DataCallback<List<ResourceTO>> callback) {
        // The request is only built here. Nothing is sent until load() is called.
        request = new JsonRequest<List<ResourceTO>>(Uri.parse(url), callback);
    }

    /**
     * Re-created request with new target information.
     * 
     * @param uri The new URI of resource list.
     * @param callback The new result callback.
     */
    public void changeRequestUri(Uri uri, DataCallback<List<ResourceTO>> callback) {
        // Replaces the request without cancelling one already queued. The old callback can still
        // fire.
        request = new JsonRequest<List<ResourceTO>>(uri, callback);
    }

    /**
     * Loads the data of resource list.
     */
    public void load() {
        // Queues the current request on the app-wide queue. Calling it twice queues it twice.
        LSApp.getInstance().addRequest(request);
    }

    public JsonRequest<List<ResourceTO>> getRequest() {
        return request;
    }
}
