// Stand-in for the Android support library's LocalBroadcastManager: the support library is not served on
// Maven Central. Delivers in-process broadcasts to the registered receivers whose filter matches, on the main thread.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalBroadcastManager {

    private static LocalBroadcastManager sInstance;

    private final Context mAppContext;
    private final Handler mHandler;
    private final Map<BroadcastReceiver, List<IntentFilter>> mReceivers =
            new LinkedHashMap<BroadcastReceiver, List<IntentFilter>>();

    private LocalBroadcastManager(Context appContext) {
        mAppContext = appContext;
        mHandler = new Handler(appContext.getMainLooper());
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        // one per application
        Context app = context.getApplicationContext();
        // A different application context gives a new, empty manager here and drops all receivers;
        // the support library makes its instance once and keeps it for the whole process.
        if (sInstance == null || sInstance.mAppContext != app) {
            sInstance = new LocalBroadcastManager(app);
        }
        return sInstance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        List<IntentFilter> filters = mReceivers.get(receiver);
        if (filters == null) {
            filters = new ArrayList<IntentFilter>();
            mReceivers.put(receiver, filters);
        }
        filters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        mReceivers.remove(receiver);
    }

    public synchronized boolean sendBroadcast(final Intent intent) {
        final List<BroadcastReceiver> targets = new ArrayList<BroadcastReceiver>();
        for (Map.Entry<BroadcastReceiver, List<IntentFilter>> entry : mReceivers.entrySet()) {
            for (IntentFilter filter : entry.getValue()) {
                if (filter.match(intent.getAction(), intent.getType(), intent.getScheme(), intent.getData(),
                        intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    targets.add(entry.getKey());
                    break;
                }
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    receiver.onReceive(mAppContext, intent);
                }
            }
        });
        return true;
    }
}
