/*
 * Lazily creates one shared instance each of RestClient, NetworkManager, AppPreference and
 * BillPaymentManager behind a single process-wide factory. Each getter builds its object on the
 * first call with the given Context. On later calls it passes the new Context to updateContext on
 * the existing object, so every caller gets the same object.
 */
package com.app.charteringroro.manager;

import android.content.Context;

import com.app.charteringroro.utils.AppPreference;

public class ObjectFactory {

    private NetworkManager networkManager = null;
    private RestClient restClient = null;
    private AppPreference appPreference = null;
    private BillPaymentManager billPaymentManager = null;
    private static ObjectFactory instance = null;


    protected ObjectFactory() {
    }

    /**
     * Creates the factory on the first call; later calls return that same one.
     */
    public static ObjectFactory getInstance() {
        if (instance == null) {
            instance = new ObjectFactory();
        }
        return instance;
    }

    /**
     * True until getInstance has first run, since no code here sets instance back to null.
     */
    public static boolean isDestroyed() {
        return instance == null;
    }

    public RestClient getRestClient(Context context) {
        if (restClient == null) {
            restClient = new RestClient(context);
        } else {
            restClient.updateContext(context);
        }
        return restClient;
    }

    public NetworkManager getNetworkManager(Context context) {
        if (this.networkManager == null) {
            networkManager = new NetworkManager(context);
        } else {
            networkManager.updateContext(context);
        }
        return networkManager;
    }

    public AppPreference getAppPreference(Context context) {
        if (appPreference == null) {
            appPreference = new AppPreference(context);
        } else {
            appPreference.updateContext(context);
        }
        return appPreference;
    }

    public BillPaymentManager getBillPaymentManager(Context context) {
        if (billPaymentManager == null) {
            billPaymentManager = new BillPaymentManager(context);
        } else {
            billPaymentManager.updateContext(context);
        }
        return billPaymentManager;
    }

}
