/*
 * Runs order saving off the main thread: start() launches this service with an explicit intent,
 * and each handled intent creates an OrderSaver on the application context and calls save() on the
 * IntentService worker thread.
 */
package oms.mmc.pay.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import oms.mmc.pay.OrderSaver;

public class SaveOrderService extends IntentService {

    private static final String TAG = SaveOrderService.class.getSimpleName();

    public SaveOrderService() {
        super(TAG);
    }

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context,SaveOrderService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The application context is used because it outlives this service, which stops once its
        // queued intents are handled.
        Context context = getApplicationContext();
        new OrderSaver(context).save();
    }

}
