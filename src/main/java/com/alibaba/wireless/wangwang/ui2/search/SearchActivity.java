/*
 * Search screen that picks its presenter from the intent's type extra and hands every text change
 * to that presenter. The presenter pushes results back through setData, which stores them in the
 * adapter. After each change, the overridable onshowDefaultData hook learns whether the box is
 * empty. Submitting hides the keyboard and asks the contact service to refresh the profiles of the
 * listed IDs, redrawing when they change. Row clicks go to the presenter, which runs the callback
 * built from the intent's call_back extra.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.CommandCallBackCreator;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.widget.EditText_;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.List;

public class SearchActivity extends WWBaseActivity implements View.OnClickListener, ISearchView {

    /**
     * Intent extra read by createPresenter; its values are the three constants below, and a
     * missing extra means common.
     */
    public static String TYPE = "type";
    public static final int common = 0;
    public static final int allcontact = 1;
    public static final int onlyTrible = 2;
    /**
     * Built lazily by getCallBack and then reused for every click.
     */
    ICommandCallBack mCallBack;
    private EditText_ input;
    private InputMethodManager inputMethodManager;
    private WWEmptyView mWWEmptyView;
    protected SearchAdapter adapter;
    private SearchPresenter mSearchPresenter;
    private AliRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_search);
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View back = findViewById(R.id.ww_search_back);
        back.setOnClickListener(this);
        View submit = findViewById(R.id.ww_search_submit);
        submit.setOnClickListener(this);
        input = (EditText_) findViewById(R.id.ww_search_input);
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty text makes the presenter restore the default results instead of
                // filtering.
                search(s.toString());
                onshowDefaultData(TextUtils.isEmpty(s.toString()));
            }
        });
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean res = false;
                // Action 0 is ACTION_DOWN, so one press of enter submits once rather than on both
                // down and up.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == 0)) {
                    search();
                    res = true;
                }
                return res;
            }
        };
        input.setOnKeyListener(onKeyListener);
        adapter = new SearchAdapter(this);
        recyclerView = (AliRecyclerView) findViewById(R.id.search_listview);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));
        // The order matters: createEmptyView needs recyclerView, and the presenter constructor may
        // already call setData, which needs adapter.
        createEmptyView();
        createPresenter();
        adapter.setViewClick(new SearchAdapter.ViewClick() {

            @Override
            public void onViewClick(View view, IBaseData data) {
                mSearchPresenter
                        .clickView(view, data, getOriginalData());
            }
        });
    }

    // 獲取自定義點擊信息
    private ExecuteOriginalData getOriginalData() {
        // Read from the launching intent on each row click and passed on to the callback.
        return CommandCallBackCreator.getExecuteOriginalData(getIntent());
    }

    private void createPresenter() {
        // A type other than the three constants matches no case and leaves mSearchPresenter unset.
        int type = getIntent().getIntExtra(TYPE, common);
        switch (type) {
            case common:
                mSearchPresenter = new CommonSearchPresenter(this);
                break;
            case allcontact:
                mSearchPresenter = new AllPeopleSearchPresenter(this);
                break;
            case onlyTrible:
                mSearchPresenter = new TribeSearchPresenter(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ww_search_back) {
            hideSoftInput();
            // Back is delivered as an injected key event; see actionKey.
            actionKey(KeyEvent.KEYCODE_BACK);
        } else if (i == R.id.ww_search_submit) {
            search();
        }
    }

    private void search() {
        // Empty input does nothing, so the keyboard stays open.
        if (TextUtils.isEmpty(input.getText())) {
            return;
        }
        hideSoftInput();
        // This exact input also opens the page from WWNavUtil.goWWEggshell; the profile refresh
        // below still runs.
        if ("ceshiwangwangapi".equals(input.getText().toString())) {
            WWNavUtil.goWWEggshell(this);
        }
        // Requests profiles for every ID in the current result list. Per-item changes are ignored,
        // and a range change only redraws the list, posted through Handler_ rather than run in the
        // listener.
        WWServiceManager.getContactService().getNeedRefreshUsersProfiles(adapter.getSearchResultIDs(), new RangeDataChangeListener<UserModel>() {

            @Override
            public void notifyItemChange(UserModel itemModel) {
            }

            @Override
            public void notifyRangeChange(final List<UserModel> rangeModel) {
                Handler_.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the keyboard for the input each time the screen resumes.
        inputMethodManager.showSoftInput(input, 0);

    }

    private void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(
                input.getWindowToken(), 0);
    }

    private void search(String search) {
        mSearchPresenter.searchKey(search);
    }

    /**
     * Hook run after each text change, with true when the box is empty; it does nothing here and
     * is meant for subclasses.
     */
    protected void onshowDefaultData(boolean isshow) {
    }

    protected void createEmptyView() {
        if (mWWEmptyView == null) {
            // Created once; later calls only set the image and the empty text again.
            mWWEmptyView = (WWEmptyView) recyclerView.createDefaultEmptyView(R.layout.wave_empty_view);
        }
        mWWEmptyView.setImage(getResources().getDrawable(R.drawable.wave_kongyemian_icon_search));
        mWWEmptyView.setText("无结果");
    }

    public void actionKey(final int keyCode) {
        // Instrumentation.sendKeyDownUpSync cannot be called on the main thread, hence the new
        // thread. The injected key then reaches the focused window like a real key press. Failures
        // are only printed.
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void setData(List<IBaseData> datalist, String key) {
        // The key is stored before the refresh so that rows bound by notifyDataSetChanged
        // highlight it; the list is kept by reference.
        adapter.setSearchString(key);
        adapter.setList(datalist);
        adapter.notifyDataSetChanged();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ICommandCallBack getCallBack() {
        if (mCallBack != null) {
            return mCallBack;
        } else {
            // The call_back extra holds a Class from which the callback is built. If creation
            // yields null, nothing is cached and it is tried again on the next click.
            Class<ICommandCallBack> clazz = (Class<ICommandCallBack>) getIntent().getSerializableExtra("call_back");
            mCallBack = CommandCallBackCreator.createCallBack(clazz);
            return mCallBack;
        }
    }
}
