/*
 * Hosts the payment screen: onCreate inflates a frame layout, turns off ads and the bottom view,
 * and places a PayFragment built from the launching Intent into the frame container. Activity
 * results, back presses, restarts and instance-state save and restore are then forwarded to that
 * fragment, but only when initBars confirms it exists and implements ActivityLifeCallback.
 */
package oms.mmc.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.R;
import oms.mmc.app.core.ActivityLifeCallback;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;

public class MMCPayActivity extends BaseMMCFragmentActivity {
	protected PayFragment fragment;
    @Override
    protected void onTitleViewReady(TextView view) {
    	view.setText(R.string.com_velviria_pay_act_name);
    }
    
    @Override
    protected void onRightButtonReady(Button button) {
    	button.setVisibility(View.GONE);
    }
    
    @Override
    protected void setBackButtonListener(Button button) {
    	button.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	          MMCPayActivity.this.onBackPressed();
	        }
        });
    }
    
    /**
     * Guards every forward to the fragment; it is false before onCreate has assigned the field and
     * whenever the fragment lacks the ActivityLifeCallback contract.
     */
    protected boolean initBars() {
    	return fragment != null && fragment instanceof ActivityLifeCallback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);

        if (initBars()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
    	if(initBars()){
			// A true return means the fragment consumed the back press, so the activity must not
			// close.
			if(fragment.onBackPressed())return;
		}
    	super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_velviria_frame_layout);
        requestAds(false);//根据需求添加
        requestBottomView(false);//根据需求添加
        fragment = PayFragment.newInstance(getIntent());
        replaceFragment(R.id.com_velviria_frame_container, fragment);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (initBars()) {
            fragment.onRestart();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (initBars()) {
            fragment.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The fragment restores its state before super runs, the reverse of onSaveInstanceState,
        // where super goes first.
        if (initBars()) {
            fragment.onRestoreInstanceState(savedInstanceState);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }
}
