package com.lantalio.core.basectx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.preference.driver.tools.ActivityStack;

/**
 * An activity that can open a fragment page: startFragment(ForResult) starts a QFragmentActivity
 * showing that fragment (with the bundle as its arguments); the fragment's activity result goes
 * back to the caller. Like the app's other base activities it is on the app's ActivityStack from
 * onCreate (again on top at each resume) until onDestroy.
 */
public class QFragmentActivity extends FragmentActivity {
    private static final String EXTRA_FRAGMENT = "qfragment_class";
    private static final String EXTRA_ARGS = "qfragment_args";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        String fragmentClassName = getIntent().getStringExtra(EXTRA_FRAGMENT);
        if (fragmentClassName != null && savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentClassName);
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().pop(this);
        super.onDestroy();
    }

    /** The intent of a QFragmentActivity showing fragmentClass (with bundle as its arguments). */
    public static Intent fragmentIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        return new Intent(context, QFragmentActivity.class).putExtra(EXTRA_FRAGMENT, fragmentClass.getName()).putExtra(EXTRA_ARGS, bundle);
    }

    public void startFragment(Class<? extends Fragment> fragmentClass, Bundle bundle) {
        startActivity(fragmentIntent(this, fragmentClass, bundle));
    }

    public void startFragmentForResult(Class<? extends Fragment> fragmentClass, Bundle bundle, int requestCode) {
        startActivityForResult(fragmentIntent(this, fragmentClass, bundle), requestCode);
    }
}
