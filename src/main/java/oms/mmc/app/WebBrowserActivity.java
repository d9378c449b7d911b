/*
 * Hosts a WebFragment in an activity opened through start or startWithParams with a
 * WebIntentParams extra. Launch is skipped when the link is empty. A new-task flag is added for
 * non-activity contexts, and if the start throws, the link opens in a browser instead. onCreate
 * finishes unless the intent carries params with a link; otherwise it stores url and payType, sets
 * the frame layout with ads and the bottom bar off, and places the fragment. Back presses, results
 * and the hidden refresh button reach the fragment only when it implements ActivityLifeCallback.
 */
package oms.mmc.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.linghit.pay.PayActivity;

import oms.mmc.R;
import oms.mmc.app.core.ActivityLifeCallback;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.app.fragment.WebFragment;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.util.LogUtil;
import oms.mmc.util.MMCUtil;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.MMCTopBarView;

public class WebBrowserActivity extends BaseMMCFragmentActivity implements IGetPayActivity {

    public static final String payActivityName = MMCPayActivity.class.getSimpleName();

    /**
     * Class.forName checks that the class can be loaded at run time; if it cannot, the stack trace
     * is printed and null is returned.
     */
    private Class findPayActivityClass() {
        try {
            Class.forName("com.linghit.pay.PayActivity");
            return PayActivity.class;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * url goes to setUrl and suffixUrl to setLink; only the link decides whether anything opens,
     * so an empty suffixUrl opens nothing.
     */
    public static void start(Context cxt, String title, String url, String suffixUrl) {
        WebIntentParams params = new WebIntentParams();
        params.setTitle(title);
        params.setLink(suffixUrl);
        params.setUrl(url);

        startWithParams(cxt, params);
    }
    
    public static void startWithParams(Context cxt, WebIntentParams params) {
        // A null or empty link returns at once, with no activity started and no browser fallback.
        if (TextUtils.isEmpty(params.getLink())) return;

        Intent i = new Intent(cxt, WebBrowserActivity.class);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(cxt instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("com_velviria_web_intent_params", params);

        try {
            cxt.startActivity(i);
        } catch (Exception e) {
            LogUtil.error("是否忘记在manifest里声明 <activity name=\"oms.mmc.app.WebBrowserActivity\" />", e);
            // If the start fails, the link is handed to MMCUtil.openInBrowser instead.
            MMCUtil.openInBrowser(cxt, params.getLink());
        }
    }

    /** Shown in the top bar title view. */
    protected String url;
    /**
     * Copied from the params in onCreate and read by getPayActClass.
     */
    protected int payType;

    /**
     * Null until showContent runs; each use in this class is guarded by isLifeCallback.
     */
    protected WebFragment contentFragment;

    protected void showContent (WebIntentParams params) {
        this.contentFragment = WebFragment.newInstance(params);
        // Replaces whatever sits in the frame container, so a second call swaps in a new fragment.
        replaceFragment(R.id.com_velviria_frame_container, contentFragment);
    }

    @Override
    protected void onRightButtonReady(Button right) {
        right.setText(R.string.oms_mmc_web_refresh_text);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLifeCallback()) {
                    contentFragment.reloadUrl();
                }
            }
        });
        // Configured but hidden; the button stays invisible until something else shows it.
        right.setVisibility(View.GONE);
    }

    @Override
    public Class<?> getPayActClass() {
        // payType 1 gives MMCPayActivity; any other value, such as 0, goes to
        // findPayActivityClass, which may return null.
        if (payType == 1) {
            return MMCPayActivity.class;
        } else {
            return findPayActivityClass();
        }
    }

    protected boolean isLifeCallback() {
        // True only when a fragment exists and implements ActivityLifeCallback.
        return contentFragment != null && contentFragment instanceof ActivityLifeCallback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed only to the fragment, and only when isLifeCallback is true.
        if (isLifeCallback())
            contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first; a true return consumes the press, and otherwise the
        // default back handling runs.
        if (isLifeCallback() && contentFragment.onBackPressed()) return;

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing intent, missing params or an empty link each end the activity before any
        // layout is set.
        if (intent == null) {
            finish();
            return;
        }

        WebIntentParams params = intent.getParcelableExtra("com_velviria_web_intent_params");
        if (params == null) {
            finish();
            return;
        }

        if (TextUtils.isEmpty(params.getLink())){
            getActivity().finish();
            return;
        }
        
        url = params.getUrl();
        payType = params.getPayType();
        
        // The layout is set before the fragment is placed, because replaceFragment targets a
        // container inside it.
        setContentView(R.layout.com_velviria_frame_layout);
        requestAds(false);
        requestBottomView(false);
        showContent(params);
    }

    @Override
    protected void onTopBarReady(MMCTopBarView topbar) {
        // 外面传入的layout布局
        int topbarview_layout = getIntent().getIntExtra("topbarview_layout", -1);
        // -1 is returned when the intent has no topbarview_layout extra, and the bar then keeps
        // its current layout.
        if (topbarview_layout != -1) {
            topbar.setLayout(topbarview_layout);
        }
    }

    @Override
    protected void setBackButtonListener(Button backButton) {
        // The top-bar back button just finishes, without the fragment check that the system back
        // key goes through.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onTitleViewReady(TextView text) {
        // Shows the url field, not the params title; a null or empty url leaves the text as it
        // was.
        if (!TextUtils.isEmpty(url))
            text.setText(url);
    }
}
