/*
 * Base for screen fragments: in onViewCreated it binds the subclass's ViewModel to the host
 * activity, logs a view event to MainActivity, then runs initViews followed by observeData. In
 * onDestroy it calls clearData before the framework teardown. Its error and message helpers pass
 * text through ErrorFilter and hand what passes to MainActivity. So every fragment built on it
 * must be hosted by MainActivity for those helpers to work.
 */
package com.ralrenia.miband4.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.Task;
import com.ralrenia.miband4.R;
import com.ralrenia.miband4.activities.MainActivity;

import app.skin.DebugLogger;
import app.skin.ErrorFilter;

abstract class BaseFragment<M extends ViewModel> extends Fragment {
    /**
     * Null until onViewCreated sets it, and stays null when there is no activity or
     * getViewModelClass returns null; subclasses check it before use. Scoped to the activity, so
     * fragments of the same activity asking for the same class share one instance.
     */
    M viewModel;

    protected abstract void initViews();

    protected abstract void clearData();

    protected abstract Class<M> getViewModelClass();

    protected abstract void observeData();

    public void showError(Throwable t) {
        if (getActivity() == null) return;
        // Errors whose message ErrorFilter rejects are dropped; the cast requires the host to be
        // MainActivity.
        if (t != null && ErrorFilter.getInstance().shouldReport(t.getMessage())) {
            ((MainActivity) getActivity()).onCallFailed(t);
        }
    }

    @Override
    public void onDestroy() {
        DebugLogger.getInstance().log("Destroy Fragment: " + getClass().getSimpleName());
        // Subclass cleanup runs before super.onDestroy, while the fragment is still in its
        // pre-destroy state.
        clearData();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            if (getViewModelClass() != null)
                viewModel = new ViewModelProvider(getActivity()).get(getViewModelClass());
        } else {
            DebugLogger.getInstance().log("My ViewModel null!");
        }
        // Unlike the helpers below, this path checks the host type, so a non-MainActivity host
        // only skips the view log.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).trackItemView(getClass().getSimpleName());
        // Views are set up before observers are attached, so data delivered at once on observe
        // finds the views ready.
        initViews();
        observeData();
    }

    public void showException(Exception e) {
        if (getActivity() == null) return;
        if (e != null && ErrorFilter.getInstance().shouldReport(e.getMessage())) {
            ((MainActivity) getActivity()).onFetchFailed(e);
        }
    }

    public void showTaskError(Task<Boolean> task) {
        // Successful tasks and failed tasks that carry no exception are both ignored.
        if (task == null || task.getException() == null) return;
        if (getActivity() != null) {
            ((MainActivity) getActivity()).handleFetchResult(task);
        }
    }

    /**
     * A message the filter rejects is replaced by the generic please-open-again string rather than
     * dropped.
     */
    public void showMessage(String forceMsg) {
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).showToastInBackground(ErrorFilter.getInstance().shouldReport(forceMsg) ? forceMsg : getString(R.string.str_please_open_app_again));
    }
}
