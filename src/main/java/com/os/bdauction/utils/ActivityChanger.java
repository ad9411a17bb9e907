/*
 * Builds an Intent step by step and starts an Activity from either a Fragment or a Context. Each
 * static from method wraps its non-null source in an Either (left for a Fragment, right for a
 * Context), and each with call adds one extra to the single Intent held by the instance. A chain
 * ends with to or forResult, which set the target class on that Intent and start it through the
 * Fragment or the Context. When needLogin was called and no user is logged in, to sends the user
 * to the login screen first and carries the prepared Intent along.
 */
package com.os.bdauction.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.os.bdauction.activity.LoginActivity;
import com.simpleguava.base.Consumer;
import com.simpleguava.base.Preconditions;
import com.simpleguava.base.Verify;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityChanger {
    /**
     * Holds the source the chain was built from and decides which start method is called.
     */
    private Either<Fragment, Context> mActivityStartProxy;
    /**
     * Shared by every with call and by the final start call, so extras added before to or
     * forResult all travel together.
     */
    private final Intent mIntent = new Intent();
    private boolean needLogin = false;

    private ActivityChanger(Either<Fragment, Context> either) {
        mActivityStartProxy = either;
    }

    public static ActivityChanger from(Context context) {
        return new ActivityChanger(Either.<Fragment, Context>right(Preconditions.checkNotNull(context)));
    }

    public static ActivityChanger from(Fragment fragment) {
        return new ActivityChanger(Either.<Fragment, Context>left(Preconditions.checkNotNull(fragment)));
    }

    /**
     * A View is reduced to its Context, so starts from a View take the Context path, not the
     * Fragment path.
     */
    public static ActivityChanger from(View view) {
        return from(Preconditions.checkNotNull(view).getContext());
    }

    public ActivityChanger with(String name, int value) {
        mIntent.putExtra(name, value);
        return this;
    }

    public ActivityChanger with(String name, boolean value) {
        mIntent.putExtra(name, value);
        return this;
    }

    public ActivityChanger with(String name, String value) {
        mIntent.putExtra(name, value);
        return this;
    }

    public ActivityChanger with(String name, float value) {
        mIntent.putExtra(name, value);
        return this;
    }

    public ActivityChanger with(String name, double value) {
        mIntent.putExtra(name, value);
        return this;
    }

    public ActivityChanger with(String name, Serializable value) {
        mIntent.putExtra(name, value);
        return this;
    }

    public ActivityChanger with(String name, CharSequence value) {
        mIntent.putExtra(name, value);
        return this;
    }

    public ActivityChanger with(String name, Parcelable value) {
        mIntent.putExtra(name, value);
        return this;
    }

    /**
     * An ArrayList is stored as it is; any other List is first copied into a new ArrayList.
     */
    public ActivityChanger with(String name, List<Integer> list) {
        ArrayList<Integer> arrayList;
        if (list instanceof ArrayList) {
            arrayList = (ArrayList<Integer>) list;
        } else {
            arrayList = new ArrayList<Integer>(list);
        }
        mIntent.putExtra(name, arrayList);
        return this;
    }

    public void forResult(final Class<? extends Activity> clazz, final int requestCode) {
        Preconditions.checkNotNull(clazz);

        mActivityStartProxy.fold(
                new Consumer<Fragment>() {
                    @Override
                    public void accept(Fragment fragment) {
                        // The Fragment's host Activity supplies the package for the explicit
                        // component, while the Fragment itself starts the Activity for its result.
                        mIntent.setClass(fragment.getActivity(), clazz);
                        fragment.startActivityForResult(mIntent, requestCode);
                    }
                },
                new Consumer<Context>() {
                    @Override
                    public void accept(Context context) {
                        // Only an Activity has startActivityForResult, so a plain Context such as
                        // an Application context fails here before anything is started.
                        Verify.verify(context instanceof Activity, "can not invoke startActivityForResult method on %s " +
                                        "(which is not an instance of android.app.Activity or its subclass).",
                                context);
                        mIntent.setClass(context, clazz);
                        ((Activity) context).startActivityForResult(mIntent, requestCode);
                    }
                }
        );
    }

    private Context getContext(){
        // For a Fragment source this is its host Activity; for a Context source it is that
        // Context.
        return mActivityStartProxy.isLeft() ? mActivityStartProxy.left().getActivity() : mActivityStartProxy.right();
    }

    public ActivityChanger needLogin(){
        this.needLogin = true;
        return this;
    }

    /**
     * With needLogin set and no logged-in user, the target is not started; otherwise it is started
     * directly through the Fragment or Context.
     */
    public void to(final Class<? extends Activity> activity) {
        Preconditions.checkNotNull(activity);
        //没有登录
        if(!UserInfoQueryHelper.isLogin() && needLogin){
            // The target class is set first so that the Intent passed as an extra already names
            // the screen to open.
            mIntent.setClass(getContext(), activity);
            // The target goes along, and LoginActivity opens it once the user is logged in.
            ActivityChanger.from(getContext()).with(LoginActivity.EXTRA_NEXT, mIntent).to(LoginActivity.class);
        }else{
            mActivityStartProxy.fold(
                    new Consumer<Fragment>() {
                        @Override
                        public void accept(Fragment fragment) {
                            mIntent.setClass(fragment.getActivity(), activity);
                            fragment.startActivity(mIntent);
                        }
                    },
                    new Consumer<Context>() {
                        @Override
                        public void accept(Context context) {
                            mIntent.setClass(context, activity);
                            context.startActivity(mIntent);
                        }
                    }
            );
        }


    }
}
