/*
 * Lists the coupons the server offers for this user, channel and product, and returns the one the
 * user picks to the caller. onCreate reads PayIntentParams from the intent, sets up the list and
 * starts loadPrizes. The reply fills prizeIds and the adapter side by side, and a tap sends back
 * the entry at that position. Requests are cancelled in onDestroy.
 */
package oms.mmc.pay.prize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpManager;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.error.HttpError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.R;
import oms.mmc.pay.PayConfig;
import oms.mmc.pay.PayIntentParams;

/**
 * 选择优惠券：列出用户可用于该商品的优惠券，选中后以10001返回"prize"和"prize_name"
 */
public class MMCPrizeActivity extends Activity {

    /**
     * Kept parallel to the adapter: the prize id at each index belongs to the name shown at the
     * same index.
     */
    private final List<String> prizeIds = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.com_velviria_pay_prize_title);
        PayIntentParams params = getIntent().getParcelableExtra("com_velviria_pay_intent_params");
        // Without params there is nothing to query, so the activity closes with no result before
        // any view is set.
        if (params == null) {
            finish();
            return;
        }
        setContentView(R.layout.com_velviria_pay_prize_activity);
        ListView listView = (ListView) findViewById(R.id.com_velviria_pay_prize_list);
        emptyView = (TextView) findViewById(R.id.com_velviria_pay_prize_empty);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        // The empty view shows while nothing is listed, and it also carries the error text after a
        // failed load.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("prize", prizeIds.get(position));
                // The label is read back from the adapter, so prize_name is the server's name
                // field for that coupon.
                data.putExtra("prize_name", adapter.getItem(position));
                setResult(10001, data);
                finish();
            }
        });
        loadPrizes(params);
    }

    private void loadPrizes(PayIntentParams params) {
        HttpRequest.Builder builder = PayConfig.newRequest(PayConfig.getPrizeListUrl());
        builder.addParam("userid", params.userid);
        builder.addParam("channel", params.channel);
        builder.addParam("product_id", params.productid);
        // The activity given as the last argument is the same object that onDestroy hands to
        // cancelRequest.
        HttpManager.getInstance(this).request(builder.build(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONArray list = new JSONObject(data).getJSONArray("data");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject prize = list.getJSONObject(i);
                        // The id is added before the name so both lists grow together. Entries
                        // parsed before a bad item stay listed.
                        prizeIds.add(prize.getString("prizeid"));
                        adapter.add(prize.getString("name"));
                    }
                } catch (Exception e) {
                    // The error text shows only if nothing was listed, because the empty view
                    // hides once the list has items.
                    emptyView.setText(R.string.com_velviria_pay_prize_error);
                }
            }

            @Override
            public void onError(HttpError e) {
                emptyView.setText(R.string.com_velviria_pay_prize_error);
            }

            @Override
            public void onFinish() {
            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests made under this activity, the prize list load included.
        HttpManager.getInstance(this).cancelRequest(this);
    }
}
