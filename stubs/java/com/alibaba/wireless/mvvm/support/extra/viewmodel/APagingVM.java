// Stand-in for the host MVVM framework's paged list view model: loads pages through its model on
// a background thread, turns the items into row view models in its OBListField and reports
// loading, success, error and finish to its view.
package com.alibaba.wireless.mvvm.support.extra.viewmodel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class APagingVM<Data, ItemData, ItemVM extends AItemVM<ItemData>,
        Model extends APagingModel<Data, ItemData>> extends ABaseVM {

    public enum Mode {
        refresh, loadMore
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Model model;

    private IPaging<ItemData, Data> paging;

    /** Counts loads; a result that a newer load has overtaken is dropped. */
    private int generation;

    public void setModel(Model model) {
        this.model = model;
    }

    public IPaging<ItemData, Data> getPaging() {
        return paging;
    }

    protected abstract IPaging<ItemData, Data> newPaging();

    public abstract ItemVM item2ItemVM(ItemData data);

    public abstract OBListField getOBListField();

    @Override
    public void loadData() {
        loadData(Mode.refresh);
    }

    public void loadData(final Mode mode) {
        if (paging == null) {
            paging = newPaging();
        }
        final int current = ++generation;
        final String refreshPage = paging.refreshPage();
        final String loadMorePage = paging.loadMorePage();
        notifyView(new IView.DataLoadingEvent());
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                Data data = null;
                MVVMException error = null;
                try {
                    data = model.asyncLoadData(mode, refreshPage, loadMorePage);
                } catch (MVVMException e) {
                    error = e;
                }
                final Data loaded = data;
                final MVVMException failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current != generation) {
                            return;
                        }
                        if (failure != null) {
                            String msg = failure.getMessage();
                            notifyView(isOnline() ? new IView.DataErrorEvent(msg) : new IView.NoNetEvent(msg));
                        } else {
                            onLoaded(mode, loaded);
                            notifyView(new IView.DataSuccessEvent());
                        }
                        notifyView(new IView.DataFinishedEvent());
                    }
                });
            }
        });
    }

    private void onLoaded(Mode mode, Data data) {
        if (mode == Mode.refresh || model.getData() == null) {
            model.setData(data);
            paging.reset();
        } else {
            model.mergeData(mode, data);
        }
        paging.processData(data);
        List<ItemVM> rows = new ArrayList<ItemVM>();
        if (model.getData() != null) {
            for (ItemData item : model.data2list(model.getData())) {
                ItemVM row = item2ItemVM(item);
                row.buildObservableFields();
                rows.add(row);
            }
        }
        getOBListField().set(rows);
    }

    @Override
    public boolean emptyData() {
        return getOBListField().get().isEmpty();
    }

    private static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) AppUtil.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
