package com.dorbedor.radio.router;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.ui.activity.LoginNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Opens the screens named by RouteNodes. An activity node starts its activity with the node's
 * bundle as extras; a fragment node adds its fragment into R.id.fragment_stack of the activity on
 * top, tagged with its simple class name and on the back stack. A node that needs login opens the
 * login route first and goes on once the user has signed in. The extras and arguments carry the
 * node's class, so that bind and inject hand them to the same node.
 */
public class Routers implements Application.ActivityLifecycleCallbacks {

    private static final String KEY_NODE = "route_node";
    private static final Routers instance = new Routers();

    private final List<Activity> activities = new ArrayList<>();
    private RouteNode pendingNode;

    public static Routers getInstance() {
        return instance;
    }

    /** Lets the router follow the activities, so that it knows the one on top. */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(instance);
    }

    public void open(RouteNode node) {
        Activity activity = topActivity();
        if (activity == null) {
            return;
        }
        if (node.needLogin() && !ModelFacade.getUserManager().isLoggedIn()) {
            pendingNode = node;
            open(new LoginNode());
        } else if (node instanceof FakeNodeLogin) {
            ((FakeNodeLogin) node).goOn();
        } else if (node.isFragment()) {
            if (activity instanceof FragmentActivity) {
                openFragment(((FragmentActivity) activity).getSupportFragmentManager(), getFragment(node), null, true);
            }
        } else {
            activity.startActivity(intent(activity, node));
        }
    }

    public void openForResult(int requestCode, RouteNode node) {
        Activity activity = topActivity();
        if (activity == null || node.isFragment() || (node.needLogin() && !ModelFacade.getUserManager().isLoggedIn())) {
            open(node);
        } else {
            activity.startActivityForResult(intent(activity, node), requestCode);
        }
    }

    /** Adds the inner fragment of a wrapper activity, with the activity's own extras as arguments. */
    public void openInner(FragmentActivity activity, RouteNode innerNode) {
        Bundle args = activity.getIntent().getExtras() == null ? new Bundle() : new Bundle(activity.getIntent().getExtras());
        args.putString(KEY_NODE, innerNode.getClass().getName());
        addFragment(activity, newFragment(innerNode.getName()), args);
    }

    public void openFragment(FragmentActivity activity, RouteNode innerNode) {
        openInner(activity, innerNode);
    }

    public void open(FragmentActivity activity, RouteNode innerNode) {
        openInner(activity, innerNode);
    }

    public void addFragment(FragmentActivity activity, Fragment fragment, Bundle args) {
        addFragmentTo(activity, fragment, args, R.id.fragment_stack);
    }

    public void addFragmentTo(FragmentActivity activity, Fragment fragment, Bundle args, int containerId) {
        if (args != null) {
            fragment.setArguments(args);
        }
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /** Adds the fragment on top of R.id.fragment_stack. */
    public void openFragment(FragmentManager fm, Fragment fragment, Bundle args, boolean addToBackStack) {
        if (args != null) {
            fragment.setArguments(args);
        }
        String tag = fragment.getClass().getSimpleName();
        android.support.v4.app.FragmentTransaction transaction = fm.beginTransaction().add(R.id.fragment_stack, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the fragment over what R.id.fragment_stack shows, which is hidden, not removed (it
     * stays subscribed, and going back shows it again).
     */
    public void showFragment(FragmentManager fm, Fragment fragment, Bundle args, boolean addToBackStack) {
        if (args != null) {
            fragment.setArguments(args);
        }
        String tag = fragment.getClass().getSimpleName();
        android.support.v4.app.FragmentTransaction transaction = fm.beginTransaction();
        if (fm.getFragments() != null) {
            for (Fragment shown : fm.getFragments()) {
                if (shown != null && shown.getId() == R.id.fragment_stack && !shown.isHidden()) {
                    transaction.hide(shown);
                }
            }
        }
        transaction.add(R.id.fragment_stack, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Builds the fragment of a fragment node, with the node's bundle as arguments. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T getFragment(RouteNode node) {
        Fragment fragment = newFragment(node.getName());
        fragment.setArguments(withNode(node.getBundle(), node));
        return (T) fragment;
    }

    /** Hands an activity's extras to the node that opened it. */
    @SuppressWarnings("unchecked")
    public void bind(Activity activity, Bundle extras) {
        RouteNode node = nodeOf(extras);
        if (node != null) {
            node.bind(activity, extras);
        }
    }

    /** Hands a fragment's arguments to the node that built it. */
    @SuppressWarnings("unchecked")
    public void inject(Fragment fragment, Bundle args) {
        RouteNode node = nodeOf(args);
        if (node != null) {
            node.bind(fragment, args);
        }
    }

    private Intent intent(Activity activity, RouteNode node) {
        try {
            return new Intent(activity, Class.forName(node.getName())).putExtras(withNode(node.getBundle(), node));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no screen " + node.getName(), e);
        }
    }

    private static Bundle withNode(Bundle bundle, RouteNode node) {
        Bundle result = bundle == null ? new Bundle() : bundle;
        result.putString(KEY_NODE, node.getClass().getName());
        return result;
    }

    private static RouteNode nodeOf(Bundle bundle) {
        String name = bundle == null ? null : bundle.getString(KEY_NODE);
        if (name == null) {
            return null;
        }
        try {
            return (RouteNode) Class.forName(name).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no route node " + name, e);
        }
    }

    private static Fragment newFragment(String name) {
        try {
            return (Fragment) Class.forName(name).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no screen " + name, e);
        }
    }

    private Activity topActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Not on top before the user sees it: a screen that answers in its onCreate (the WeChat
        // pay result) hands its routes to the one below.
        activities.add(0, activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (activity.isFinishing() && activity.getClass().getName().equals(new LoginNode().getName())) {
            // The login screen closed: go on to what asked for it if the user has signed in.
            RouteNode node = pendingNode;
            pendingNode = null;
            if (node != null && ModelFacade.getUserManager().isLoggedIn()) {
                open(node);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Keep the activity the user sees on top of the list.
        if (activities.remove(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * A login gate in the form of a node: opening it runs the action, or opens the node that the
     * callable returns, for a signed-in user; anyone else sees the login route first.
     */
    public static class FakeNodeLogin implements RouteNode<Object> {
        private final Runnable action;
        private final Callable<RouteNode> nodeSupplier;

        public FakeNodeLogin(Runnable action) {
            this.action = action;
            this.nodeSupplier = null;
        }

        public FakeNodeLogin(Callable<RouteNode> nodeSupplier) {
            this.action = null;
            this.nodeSupplier = nodeSupplier;
        }

        void goOn() {
            if (action != null) {
                action.run();
                return;
            }
            try {
                RouteNode node = nodeSupplier.call();
                if (node != null) {
                    getInstance().open(node);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Bundle getBundle() {
            return new Bundle();
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public void bind(Object target, Bundle bundle) {
        }

        @Override
        public boolean needLogin() {
            return true;
        }

        @Override
        public boolean isFragment() {
            return false;
        }
    }
}
