/*
 * Live search screen over contacts, conversations, tribes and a network entry. Each edit of the
 * input runs search, which fans a key_word request out to four pipelines through DataEngine; the
 * subscriber turns each source's response into a card, swaps it into the result container at that
 * card's sort index, and picks the result or no-data state when all pipelines finish.
 * searchGeneration ties callbacks to the search that started them, so results of older keystrokes
 * are dropped. Three helpers switch the same four containers between empty, result and no-data
 * layouts, and the tribe list is fetched in the background on creation.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.model.DataEngine;
import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.model.observable.IDataSubscriber;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.callback.WWCallBack;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.widget.EditText_;

import java.util.List;
import java.util.Map;

/**
 * 全文搜索页面
 */
public class AllSearchActivity extends WWBaseActivity {
    protected EditText_ input;
    private InputMethodManager inputMethodManager;
    protected LinearLayout linearLayout;
    /**
     * Bumped on every call to search, empty input included; each callback compares its captured
     * value with this field and returns early once a newer search has started.
     */
    private int searchGeneration = 0;


    /**
     * 启动搜索界面
     */
    public static void startSearch(Context context) {
        // Contexts that are not an Activity are ignored.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, AllSearchActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_all_search);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View back = findViewById(R.id.tv_cancel);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                finish();
            }
        });
        input = (EditText_) findViewById(R.id.search_text);
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, so each keystroke starts a full search.
                search();
            }
        });
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming the Enter key-down keeps it from reaching the edit text; searching
                // happens only through text changes.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        linearLayout = (LinearLayout) findViewById(R.id.ll_result);
        // The empty state is shown first, before any input.
        initData();
        setEmptyView();
    }

    /**
     * 后台从服务器拉取群列表
     * */
    protected void initData() {
        // Tribes are requested from the server off the main thread; the callback only hands the
        // result to its superclass.
        AliThreadPool.instance().runTaskInBackground(new Runnable() {
            @Override
            public void run() {
                IYWTribeService iywTribeService = MultiAccountServiceManager.getInstance().getMainAccount().getYWTribeService();
                if (iywTribeService != null) {
                    iywTribeService.getAllTribesFromServer(new WWCallBack() {
                        @Override
                        public void onSuccess(Object... result) {
                            super.onSuccess(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * 搜索
     */
    public void search() {
        if (input != null) {
            final String key = input.getText().toString();
            // Example: typing "a" then "ab" makes generations 1 and 2, and any late callback from
            // the "a" search sees 1 != 2 and is ignored.
            final int generation = ++searchGeneration;
            if (TextUtils.isEmpty(key)) {
                // Clearing the input has still advanced the generation, so results still arriving
                // from the last non-empty search are discarded.
                setEmptyView();
            } else {
                Request request = Request.create();
                // "key_word" is the parameter name ContactPipeline reads back.
                request.addParam("key_word", key);
                //根据不同数据源(网络,本地数据库)分别构建数据，保存到response中
                DataEngine.create()
                        .setRequest(request)
                        .async(new NetPipeline())
                        .async(new ContactPipeline())
                        .async(new TribePipeline())
                        .async(new ConversationPipeline())
                        .subscribe(new IDataSubscriber() {
                            // Counts the local sources (contact, conversation, tribe) whose data
                            // came back null or empty; the net source is not counted.
                            private int count = 0;

                            @Override
                            public void onPrepare() {
                                count = 0;
                            }

                            @Override
                            public void onAsyncResult(Response... responses) {
                                if (generation != searchGeneration) {
                                    return;
                                }
                                // Only the first response of each callback is examined, and it is
                                // dispatched on its source tag.
                                if (null != responses && responses.length > 0) {
                                    Response response = responses[0];
                                    if (null != response) {
                                        Object data = response.data;
                                        String source = response.source;
                                        switch (source) {
                                            case "net":
                                                // The net source only refreshes the network-search
                                                // entry with the key; its data is not used.
                                                setNetData(key);
                                                break;
                                            case "contact":
                                                // Each local result is passed to a card even when
                                                // empty, so the card at that index always reflects
                                                // the latest key.
                                                notifyDataSetChange("contact",(List<AllSearchBaseResultData>) data, key);
                                                if( data==null || ((List)data).size()==0)
                                                    count++;
                                                break;
                                            case "conversation":
                                                notifyDataSetChange("conversation",(List<AllSearchBaseResultData>) data, key);
                                                if( data==null || ((List)data).size()==0)
                                                    count++;
                                                break;
                                            case "tribe":
                                                notifyDataSetChange("tribe",(List<AllSearchBaseResultData>) data, key);
                                                if( data==null || ((List)data).size()==0)
                                                    count++;
                                                break;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onSyncResult(Response... responses) {

                            }

                            @Override
                            public void onCompleted() {
                                if (generation != searchGeneration) {
                                    return;
                                }
                                // All three local sources empty gives the no-data text; otherwise
                                // the result area is shown. count is reset here and in onPrepare.
                                if(count==3){
                                    setNoDataView();
                                    count=0;
                                }else{
                                    setDataView();
                                }
                            }
                        }).run();
            }
        }
    }

    /**
     * 设置网络搜索
     */
    private void setNetData(final String key) {
        TextView view = (TextView) findViewById(R.id.tv_net_search);
        if (view != null) {
            // The label shows the key after a fixed prefix, and the click handler captures that
            // same key for the network search screen.
            view.setText("网络查找联系人：" + key);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //去网络搜索界面
                    WWNavUtil.goNetSearch(AllSearchActivity.this, key);
                }
            });
        }
    }

    /**
     * 刷新数据
     */
    protected void notifyDataSetChange(String source, List<AllSearchBaseResultData> allSearchBaseResultData, String key) {
        if (!TextUtils.isEmpty(source)) {
            //构建搜索结果卡片以及数据
            AllSearchActivity.ISearchCard card = AllSearchCardFactory.getCard(source, allSearchBaseResultData, AllSearchActivity.this, getLayoutInflater(), key,null);
            if (card != null) {
                int index = card.getSortIndex();
                View cardView = card.getCardView();
                //先删除原position上的view,在加入新view
                linearLayout.removeViewAt(index);
                linearLayout.addView(cardView, index);
            }
        }
    }

    /**
     * 显示默认view
     */
    protected void setEmptyView() {
        findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_net).setVisibility(View.GONE);
        findViewById(R.id.ll_result).setVisibility(View.GONE);
        findViewById(R.id.no_data_view).setVisibility(View.GONE);
    }

    /**
     * 显示查询结果
     */
    protected void setDataView() {
        findViewById(R.id.ll_net).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
        //输入框不为空，隐藏默认供选view
        findViewById(R.id.ll_empty).setVisibility(View.GONE);
        findViewById(R.id.no_data_view).setVisibility(View.GONE);
    }

    /**
     * 显示无数据文案
     */
    protected void setNoDataView() {
        // Unlike setDataView, this hides the result container but keeps the network entry visible.
        findViewById(R.id.no_data_view).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_net).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_empty).setVisibility(View.GONE);
        findViewById(R.id.ll_result).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen stops being visible.
        hideSoftInput();
    }

    private void hideSoftInput() {
        if (inputMethodManager != null) {
            // Relies on input having been set in onCreate, since its window token identifies which
            // window owns the keyboard.
            inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /**
     * 头部搜索
     * 联系人（公司）
     * 会话
     * 群
     * <p>
     * 搜索结果卡片接口
     */
    public interface ISearchCard {
        /**
         * 构建数据和view
         */
        void build(Activity activtiy, Object object, LayoutInflater layoutInflater, String key);

        /**
         * 获取卡片所在层级
         */
        int getSortIndex();

        /**
         * 获取卡片界面
         */
        View getCardView();

        /**
         * 设置params
         */
        void setParams(Map<String, Boolean> map);
    }
}
