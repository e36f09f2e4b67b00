// Stand-in for the host MVVM framework's binding service: inflates a screen's layout and binds its
// views to the screen's view model (see binding.ViewBinding for how a view names its bindings).
// The host registers one with ServiceManager.
package com.alibaba.wireless.mvvm;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.mvvm.binding.ViewBinding;

public class BindService {

    public View bind(Activity activity, int layoutResID, IViewModel viewModel) {
        return inflateAndBind(activity, layoutResID, viewModel);
    }

    public View bind(Fragment fragment, int layoutResID, IViewModel viewModel) {
        return inflateAndBind(fragment.getActivity(), layoutResID, viewModel);
    }

    private View inflateAndBind(Context context, int layoutResID, IViewModel viewModel) {
        View root = LayoutInflater.from(context).inflate(layoutResID, null);
        new ViewBinding(root).apply(viewModel);
        return root;
    }
}
