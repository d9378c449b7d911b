/*
 * Opens any login screen as a Fragment inside one generic activity. The launch methods put the
 * fragment's class name and an arguments Bundle into the Intent. onCreate then instantiates that
 * class by name and installs it as the whole content view. Since only the name travels, the
 * Fragment class needs the public no-argument constructor that the default FragmentFactory calls.
 * launchForResult lets the hosted screen return a result to the calling activity.
 */
package com.velviria.linghit.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import oms.mmc.app.fragment.BaseFragmentActivity;

/**
 * Hosts the login screen (a Fragment class) it is started with, the Bundle being the fragment's
 * arguments. The back key reaches the fragment's handleKeyDown.
 */
public class LoginDisplayActivity extends BaseFragmentActivity {
    public static final String EXTRA_FRAGMENT = "ext_fragment_class";
    public static final String EXTRA_ARGS = "ext_fragment_args";

    public static void launch(Context context, Class<? extends Fragment> fragment) {
        launchWithArgs(context, fragment, new Bundle());
    }

    public static void launchWithArgs(Context context, Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = buildIntent(context, fragment, args);
        // Starting an activity from a context that is not an Activity, such as an Application or a
        // Service, requires FLAG_ACTIVITY_NEW_TASK; Android throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchForResult(Activity activity, Class<? extends Fragment> fragment, Bundle args, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, fragment, args), requestCode);
    }

    private static Intent buildIntent(Context context, Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = new Intent(context, LoginDisplayActivity.class);
        // Only the class name is stored, so a Fragment subclass can be named without being
        // serialized.
        intent.putExtra(EXTRA_FRAGMENT, fragment.getName());
        intent.putExtra(EXTRA_ARGS, args);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
        // If the Intent lacks the class name, the activity closes at once rather than showing an
        // empty screen.
        if (name == null) {
            finish();
            return;
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
        // launch passes an empty Bundle, so a fragment started through these methods always has
        // arguments.
        fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
        // android.R.id.content is the window's content container, so no layout file is needed.
        replaceFragment(android.R.id.content, fragment);
    }
}
