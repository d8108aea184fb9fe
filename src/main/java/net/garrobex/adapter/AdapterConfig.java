/*
 * Holds the shared useOkHttp switch that HttpClient.Builder.build reads to pick a client
 * implementation. getInstance lazily creates one object with double-checked locking.
 */
package net.garrobex.adapter;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdapterConfig {

    public static volatile AdapterConfig instance;
    /**
     * Starts true, so builds produce OkHttpAdapter until setUseOkHttp(false) is called. The switch
     * is static, so setting it through any instance changes it for all.
     */
    public static AtomicBoolean useOkHttp = new AtomicBoolean(true);

    public static AdapterConfig getInstance() {
        if (instance == null) {
            synchronized (AdapterConfig.class) {
                if (instance == null) {
                    instance = new AdapterConfig();
                }
            }
        }
        return instance;
    }
    
    public void setUseOkHttp(boolean useOkHttp) {
        Log.i("NetClientAdapter","set useOkHttp:" + useOkHttp)
        ;
        this.useOkHttp.set(useOkHttp);
    }
    

}
