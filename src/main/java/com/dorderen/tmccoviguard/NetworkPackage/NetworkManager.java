/*
 * Sends Volley JSON requests and routes each result back to a single registered
 * PresenterManagerListner, tagged with the RequestType the caller supplied. sendJsonRequest POSTs
 * a JSON body and sendNull issues a GET with no body; both set the same retry policy and hand the
 * request to ApplicationManager's queue. Volley's success and error callbacks call
 * onSuccessNetworkManager or onNetworkProblemManager, which forward to the registered listener. A
 * listener must therefore be registered before requests complete, or their results are dropped.
 */
package com.dorderen.tmccoviguard.NetworkPackage;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorderen.tmccoviguard.ApplicationManager;
import com.dorderen.tmccoviguard.ListnerPackage.NetworkManagerListner;
import com.dorderen.tmccoviguard.ListnerPackage.PresenterManagerListner;

import org.json.JSONObject;

public class NetworkManager implements NetworkManagerListner {

    private static String TAG = NetworkManager.class.getSimpleName();
    /**
     * Created lazily by getmInstance and then reused, so every caller shares one listener slot.
     */
    private static NetworkManager mInstance;
    /**
     * Holds only one receiver at a time, and each registerPresenterManagerListner call replaces
     * the previous one.
     */
    private PresenterManagerListner presenterManagerListner;

    public static NetworkManager getmInstance()
    {
        if(mInstance == null)
            mInstance = new NetworkManager();

        return mInstance;
    }

    public void registerPresenterManagerListner(PresenterManagerListner presenterManagerListner)
    {
        this.presenterManagerListner = presenterManagerListner;
    }

    @Override
    public void onSuccessNetworkManager(String mResponse, RequestManager.RequestType requestType) {
        // With no listener registered, the result is discarded.
        if (presenterManagerListner != null)
            presenterManagerListner.onSuccessPresenterManager(mResponse,requestType);
    }

    @Override
    public void onNetworkProblemManager(RequestManager.RequestType mType) {
        if(presenterManagerListner != null)
            presenterManagerListner.onNetworkPresenterManager(mType);
    }
    /**
     * Both callbacks capture mRequestType, so overlapping requests each report their own type.
     */
    public void sendJsonRequest(String mURL, final JSONObject mRequest, final RequestManager.RequestType mRequestType) {

        Log.d(TAG, "sendJsonRequest: request = " + mRequest + " \n URL = " + mURL);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mURL, mRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "onResponse: response " + response);
                // The parsed JSONObject is turned back into text, so receivers get a String, not
                // the object.
                onSuccessNetworkManager(response.toString(),mRequestType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: error " + error.getMessage());
                onNetworkProblemManager(mRequestType);
            }
        });

        int mTime = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        // Timeout of mTime (Volley's default 2500 ms), 2 retries and Volley's default backoff
        // multiplier, which allows up to three attempts in all, each waiting twice as long.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(mTime,2,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(defaultRetryPolicy);

        // Queuing is asynchronous, so this method returns before any callback fires.
        ApplicationManager.getInstance().addToRequestQueue(jsonObjectRequest);
    }
    /**
     * Same flow as sendJsonRequest but as a GET with a null body, so only the URL carries request
     * data.
     */
    public void sendNull(String mURL,final RequestManager.RequestType mRequestTpe) {

        Log.d(TAG, "sendNull: URL = " + mURL);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "onResponse: Response " + response);
                onSuccessNetworkManager(response.toString(),mRequestTpe);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse: error = " + error.getMessage());
                onNetworkProblemManager(mRequestTpe);
            }
        });

        int mTime = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(mTime,2,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(defaultRetryPolicy);

        ApplicationManager.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
