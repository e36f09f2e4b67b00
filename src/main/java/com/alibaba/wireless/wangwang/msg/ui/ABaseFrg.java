/*
 * Base support-library fragment that ties a subclass's view model to a data-binding layout and
 * translates its data events into loading, empty, error and paging states. The fragment is on the
 * default EventBus from onCreate to onDestroy. The view model, the bound view and the first load
 * are set up in onCreateView, which returns the bound root. Refresh, retry and open-URL events
 * come in through the subscriber methods, and states go out on the view model's own bus.
 */
package com.alibaba.wireless.wangwang.msg.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.ABaseVM;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class ABaseFrg<VM extends ABaseVM> extends Fragment implements IView {

  protected AlibabaTitleBarView titleView;

  /**
   * A fresh view model replaces this one on every onCreateView call, which also starts a new load.
   */
  private VM mViewModel;

  private View mRootView;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // createViewModel and setView must come before executeBinding, which binds against
    // getViewModel.
    mViewModel = createViewModel();
    mViewModel.setView(this);
    mRootView = executeBinding(inflatLayoutRes());
    // bindView runs before loadData, so subclass setup done there is in place when loading begins.
    bindView(getRootView(), savedInstanceState);
    loadData();
    return getRootView();
  }


  @Override
  public void onDestroy() {
    super.onDestroy();

    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * 下拉刷新和加载更多回调
   *
   * @param dragToRefreshFeatureEvent 事件
   */
  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
    // Only APagingVM view models respond to pull gestures.
    APagingVM pagingVM = null;
    if (getViewModel() instanceof APagingVM) {
      pagingVM = (APagingVM) getViewModel();
    }
    if (pagingVM != null) {
      switch (dragToRefreshFeatureEvent.getAction()) {
        case REFRESH:
          pagingVM.loadData();
          break;
        case LOAD_MORE:
          // Load more is skipped once paging reports endPaging; with no paging object yet, it is
          // still requested.
          if (pagingVM.getPaging() == null || !pagingVM.getPaging().endPaging()) {
            pagingVM.loadData(APagingVM.Mode.loadMore);
          }
          break;
      }
    }
  }

  protected void loadData() {
    getViewModel().loadData();
  }

  /**
   * 子类可覆写完成初始化
   */
  protected void bindView(View root, Bundle savedInstanceState) {

  }


  protected View getRootView() {
    return mRootView;
  }


  protected VM getViewModel() {
    return mViewModel;
  }


  protected abstract int inflatLayoutRes();

  protected abstract VM createViewModel();


  /**
   * Looks only inside the bound root view and returns null until onCreateView sets it.
   */
  public View findViewById(int id){
    return getRootView()==null?null:getRootView().findViewById(id);
  }

  /**
   * Uses the BindService from ServiceManager with the current view model, which must already
   * exist.
   */
  protected View executeBinding(int layoutResID) {
    BindService bindService = (BindService) ServiceManager.get(BindService.class);
    View view = bindService.bind(this, layoutResID, getViewModel());
    return view;
  }



  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(CommonAssembleEvent event) {
    // Only the RETRY action is handled, by calling retryLoadData.
    if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
      getViewModel().retryLoadData();
    }
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(OpenURLActionEvent openURLActionEvent) {
    // getEvent must not return null, because startsWith is called on it directly.
    String openUrlPath = openURLActionEvent.getEvent();

    // 如果是 slick 表达式 则去处理下
    if (openUrlPath.startsWith("$")) {
      // A path starting with $ is looked up in the item's ViewModel when the event carries one,
      // else in this fragment's view model.
      if (openURLActionEvent.getItemData() != null
        && openURLActionEvent.getItemData() instanceof ViewModel) {
        // 拿到当前事件的数据源
        final ViewModel viewModel = (ViewModel) openURLActionEvent.getItemData();
        IObserableField obserableField = viewModel.getValue(openUrlPath);
        // 对于 openurl = ${openurl} 特殊处理
        if (obserableField != null && obserableField.get() instanceof String) {
          // A String field value replaces the path; otherwise the $ text stays and is navigated to
          // unchanged.
          openUrlPath = obserableField.get().toString();
        }
      } else {
        IObserableField obserableField = getViewModel().getValue(openUrlPath);
        if (obserableField != null && obserableField.get() instanceof String) {
          openUrlPath = obserableField.get().toString();
        }
      }
    }

    if (!TextUtils.isEmpty(openUrlPath)) {
      Nav.from(null).to(Uri.parse(openUrlPath));
    }
  }

  @Override
  public void onDataEvent(DataEvent event) {

    final EventBus eventBus = getViewModel().getEventBus();
    if (event instanceof DataLoadingEvent) {
      // LOADING is posted only while the view model is empty, so a reload over shown items posts
      // nothing.
      if (getViewModel().emptyData()) {
        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
      }

    } else if (event instanceof DataErrorEvent) {

      // An empty view model shows NO_NET for a NoNetEvent and NO_DATA for other errors. A filled
      // one keeps its state and only shows a toast.
      if (getViewModel().emptyData() && event instanceof NoNetEvent) {
        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
      } else if (getViewModel().emptyData()) {
        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
      }
      if (!getViewModel().emptyData()) {
        ToastUtil.showToast("" + ((DataErrorEvent) event).getErrMsg());
      }
    } else if (event instanceof DataSuccessEvent) {

      if (getViewModel().emptyData()) {
        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
      } else {
        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        if (getViewModel() instanceof APagingVM) {
          final APagingVM pagingVM = (APagingVM) getViewModel();

          // When the delayed runnable runs (300L), it checks paging: endPaging true posts
          // NO_MORE_DATA; otherwise, even with a null paging, it posts RESET.
          Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
              if (pagingVM.getPaging() != null && pagingVM.getPaging().endPaging()) {
                eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
              } else {
                eventBus.post(new RefreshEvent(RefreshEvent.RESET));
              }
            }
          }, 300L);
        }
      }
    } else if (event instanceof DataFinishedEvent) {

    }
  }
}
