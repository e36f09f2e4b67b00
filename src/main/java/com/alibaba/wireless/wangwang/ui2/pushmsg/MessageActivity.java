/*
 * Shows the messages of one system-message channel in a pull-to-refresh list with pinned date
 * headers, loading pages either from the local database or from the server depending on the
 * channel's store type. onCreate reads the channel id and title from the intent, builds the views,
 * then loadMessages marks the channel read and looks up its ChannelDefine, which picks the source
 * for the first load, pull-down refresh and pull-up paging. mCurrentPageNum holds the next page to
 * request and is reset on refresh. Server loads run on AliThreadPool and come back through a
 * Handler_ callback registered under GET_MESSAGES_OF_CHANNEL, which onDestroy releases. Deleting
 * selected rows removes them from the adapter at once and from storage on a background thread.
 */
package com.alibaba.wireless.wangwang.ui2.pushmsg;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.sysmsg.db.ChannelDefineDAO;
import com.alibaba.wireless.wangwang.sysmsg.db.MessageDAO;
import com.alibaba.wireless.wangwang.sysmsg.enums.ChannelStoreTypeEnum;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelMessage;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.pull.GetAllMessagesOfChannelResponse;
import com.alibaba.wireless.wangwang.sysmsg.pull.MessageCenterBO;
import com.alibaba.wireless.wangwang.sysmsg.util.TypeUtil;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.widget.pulltorefresh.PinnedHeaderListView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshPinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends WWBaseActivity implements AbsListView.OnScrollListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SystemMessageListAdapter.OnItemSelectedChangedListener {
    
    /**
     * Tag that pairs the request sent in loadMessageFromServer with the Handler_ callback that
     * receives it; onDestroy uses the same tag to release that callback.
     */
    private static final String GET_MESSAGES_OF_CHANNEL = "get_messages_of_channel";
    
    public final static String KEY_FROM_NOTIFY = "key_from_notify";
    
    private PullToRefreshPinnedHeaderListView           mPullToRefreshPinnedHeaderListView; // 下拉刷新
    private PinnedHeaderListView                  mListView;
    private SystemMessageListAdapter mMessageListAdapter;
    private Button                  mBtnDelete;
    private RelativeLayout          mMessageDeleteView;              // 批量删除按钮
    
    private ChannelMessage mChannelMessage;
    private ChannelDefine mChannelDefine;
    
    private String                  mTitle;
    private Handler_ handler = Handler_.getInstance();

    
    /**
     * Next page a pull-up load asks for; pages start at 1, so after a refresh reads page 1 this
     * becomes 2, and each later pull-up adds one.
     */
    private int           mCurrentPageNum = 1;
    private Object object;
    
    /**
     * True when the last loaded page came back full, holding exactly SystemMessage.DEF_M_PAGESIZE
     * items; both load paths write it.
     */
    private boolean dataSizeMatched;
    
    private boolean mFromNotify;
    /**
     * Set when a server request is sent and cleared when its callback runs; onItemLongClick checks
     * it.
     */
    private boolean isLoadingMessage;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wave_sys_msg_detail);
        // handleIntent must run first: initView needs mTitle and loadMessages needs the channel id
        // it stores in mChannelMessage.
        handleIntent();
        initView();
        loadMessages();
    }
    
    private void handleIntent() {
    	String chanelId = getIntent().getStringExtra("key_systemmsg_id");
    	mTitle = getIntent().getStringExtra("key_systemmsg_name");
        mChannelMessage = new ChannelMessage();
        mChannelMessage.setChannelId(chanelId);
    }

    private void initView() {
    	if(TextUtils.isEmpty(mTitle)){
    		titleView.setTitle("消息详情");
    	}else{
    		titleView.setTitle(mTitle);
    	}
        mPullToRefreshPinnedHeaderListView = (PullToRefreshPinnedHeaderListView) (Object) findViewById(R.id.common_ptr_listview);
        mListView = mPullToRefreshPinnedHeaderListView.getRefreshableView();
        // Inflating with the list as parent but attachToRoot false gives the header layout params
        // from the list without adding it as a row; the list draws it as the pinned header.
        View pinnerView = getLayoutInflater().inflate(R.layout.v5_message_list_pinner_head, mListView, false);
        mListView.setPinnedHeaderView(pinnerView);
        mMessageDeleteView = (RelativeLayout) findViewById(R.id.layout_delete_view_msg_center);
        mBtnDelete = (Button)mMessageDeleteView.findViewById(R.id.btn_delete_msg_center);
        mBtnDelete.setOnClickListener(this);
        // The activity is passed as the adapter's OnItemSelectedChangedListener, so each adapter
        // data change calls back onItemSelectedStateChanged to update the delete button.
        mMessageListAdapter = new SystemMessageListAdapter(this, this);
        mListView.setAdapter(mMessageListAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mListView.setOnItemLongClickListener(this);
        if (mPullToRefreshPinnedHeaderListView != null){
            mPullToRefreshPinnedHeaderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh() {                    
                    onRefreshList();
                }
                @Override
                public void onPullUpToRefresh() {
                	// Pull-up reads page mCurrentPageNum from the source matching the store type;
                	// with no ChannelDefine, or a type that is neither PERSIST nor NONE, nothing
                	// is loaded.
                	if(null != mChannelDefine){
                		if(TypeUtil.isContainType(ChannelStoreTypeEnum.PERSIST.toString(), mChannelDefine.getStoreType())){
                			loadMessageFromDatabase(false,mCurrentPageNum);
                		} else if(TypeUtil.isContainType(ChannelStoreTypeEnum.NONE.toString(), mChannelDefine.getStoreType())){
                			loadMessageFromServer(false,mCurrentPageNum);
                		} 
                	}	
                }
            });
        }
    }
    
    /**
     * 首次加载消息，以页码1来加载
     */
    private void loadMessages() {
    	
    	//置已读
    	WWServiceManager.getConversationService().markReaded(mChannelMessage.getChannelId());
    	
    	//是否持久化存储消息
    	mChannelDefine = ChannelDefineDAO.instance().findChannelDefineById(mChannelMessage.getChannelId());
    	// With no ChannelDefine stored for the channel nothing loads; any store type other than
    	// PERSIST goes to the server here, whereas refresh and pull-up need NONE for a server
    	// load.
    	if(null != mChannelDefine){
    		if(TypeUtil.isContainType(ChannelStoreTypeEnum.PERSIST.toString(), mChannelDefine.getStoreType())){
        		loadMessageFromDatabase(true,1);
        	} else{
        		loadMessageFromServer(true,1);
        	}	
    	}
    }
    
    /**
     * Hides the pinned header for the refresh; each loader shows it again when done, and when no
     * source matches the refresh is ended and the header restored right here.
     */
    protected void onRefreshList() {
        mMessageListAdapter.setHideHeadSection(true);
        if(null != mChannelDefine){
    		if(TypeUtil.isContainType(ChannelStoreTypeEnum.PERSIST.toString(), mChannelDefine.getStoreType())){
        		loadMessageFromDatabase(true,1);
        		return;
        	} else if(TypeUtil.isContainType(ChannelStoreTypeEnum.NONE.toString(), mChannelDefine.getStoreType())){
        		loadMessageFromServer(true,1);
        		return;
        	}	
    	}
        mPullToRefreshPinnedHeaderListView.onRefreshComplete();
        mMessageListAdapter.setHideHeadSection(false);
    }
    
	/**
	 * Reads a page from MessageDAO on the calling thread. A refresh clears the list and sets the
	 * next page to 2, since page 1 was just read; paging adds one. Example: refresh reads page 1,
	 * then two pull-ups read pages 2 and 3 and leave mCurrentPageNum at 4.
	 */
	private void loadMessageFromDatabase(boolean isRefresh, int pageNum) {
		
		List<SystemMessage> resultList = MessageDAO.instance().findMessageWithChannelIdByPage(mChannelMessage.getChannelId(), pageNum);
		dataSizeMatched = resultList != null && resultList.size() == SystemMessage.DEF_M_PAGESIZE;
		if(isRefresh){
			mCurrentPageNum=2;
			mMessageListAdapter.clearDatas();
		}else{
			++mCurrentPageNum;
		}
		mMessageListAdapter.echoList(resultList);
		mPullToRefreshPinnedHeaderListView.onRefreshComplete();
		mMessageListAdapter.setHideHeadSection(false);
		// The empty view is attached once a load has finished, so it can show only after a result
		// is in.
		mListView.setEmptyView(findViewById(R.id.v5_message_list_emptyview));
	}
	
    /**
     * Registers the result callback under GET_MESSAGES_OF_CHANNEL, then sends the request on
     * AliThreadPool; MessageCenterBO gets the handler and tag so the reply arrives as a Message
     * whose obj is a NetResult. The callback is set before the request starts so a fast reply
     * still finds it.
     */
    private void loadMessageFromServer(boolean isRefresh, int pageNum) {
        isLoadingMessage = true;
        handler.setCallback(new Handler_.HandlerCallback(GET_MESSAGES_OF_CHANNEL) {
            @Override
            public void handleMessage(Message msg) {
                // This cleanup runs whether or not the API call succeeded, so the refresh spinner
                // stops and the header returns on failure as well.
                isLoadingMessage = false;
                mPullToRefreshPinnedHeaderListView.onRefreshComplete();
                mListView.setEmptyView(findViewById(R.id.v5_message_list_emptyview));
                mMessageListAdapter.setHideHeadSection(false);
                NetResult apiResult = (NetResult)msg.obj;
                if(apiResult.isApiSuccess()){
                    if(isRefresh){
                        mMessageListAdapter.clearDatas();
                        // Refresh resets to 1 and the increment below makes it 2; paging just adds
                        // one, matching the page counting of loadMessageFromDatabase.
                        mCurrentPageNum=1;
                    }
                    ++mCurrentPageNum;
                    GetAllMessagesOfChannelResponse response = (GetAllMessagesOfChannelResponse)apiResult.getData();
                    List<SystemMessage> resultList = response.getResult();
                    changeTimeToSecond(resultList);
                    // A short or null page leaves this false; both paths compare against
                    // DEF_M_PAGESIZE, the same size sent in the request.
                    dataSizeMatched = resultList!=null && resultList.size()==SystemMessage.DEF_M_PAGESIZE;
                    mMessageListAdapter.echoList(resultList);
                }
            }
        });
            
        AliThreadPool.runNow(new Runnable() {
            @Override
    		public void run() {
                MessageCenterBO.instance().getAllMessagesOfChannel(LoginStorage.getInstance().getUserId(), mChannelMessage.getChannelId(), pageNum, SystemMessage.DEF_M_PAGESIZE, handler, GET_MESSAGES_OF_CHANNEL);
    		}
        });
    }
    
    private void changeTimeToSecond(List<SystemMessage> resultList) {
    	if(null != resultList && resultList.size() != 0){
    		for(int i= 0; i<resultList.size(); i++){
        		resultList.get(i).setTimeModified(resultList.get(i).getTimeModified());
        	}
    	}
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the callback set in loadMessageFromServer, using the same tag it was registered
        // under.
        if (handler != null){
            handler.onDestroy(GET_MESSAGES_OF_CHANNEL);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without a detail URL do nothing on tap; otherwise the URL is parsed and handed to
        // Nav for routing.
        SystemMessage dto = (SystemMessage)parent.getAdapter().getItem(position);
        String detailUrl = dto.getDetailUrl();
        if (!TextUtils.isEmpty(detailUrl)) {
            Nav.from(this).to(Uri.parse(detailUrl));
        }
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isLoadingMessage) {
            SystemMessage dto = (SystemMessage)parent.getAdapter().getItem(position);
        }
        // Returning true consumes the long press, so Android does not also deliver a normal item
        // click for it.
        return true;
    }
    
    
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.btn_delete_msg_center){
            // Selected rows are removed from the adapter on the UI thread right away; storage
            // deletion runs in the background only when mChannelDefine is known. PERSIST channels
            // delete from the local database, all others ask the server through MessageCenterBO.
            final List<SystemMessage> list = mMessageListAdapter.getSelectedItems();
            if (list.size() > 0) {
                if (mChannelDefine != null) {

                    AliThreadPool.runNow(new Runnable() {
                        @Override
                        public void run() {
                        	trackDeleteMessages(list);
                        	//是否持久化存储消息
                        	if(TypeUtil.isContainType(ChannelStoreTypeEnum.PERSIST.toString(), mChannelDefine.getStoreType())){
                        		MessageDAO.instance().deleteMessage(list);
                        	} else{
                        		MessageCenterBO.instance().removeMessageByIds(LoginStorage.getInstance().getUserId(), list);
                        	}
                        }
                    });
                }
                mMessageListAdapter.deleteSelectedItems(list); 
            }
        }
    }
    
    @Override
    public void onItemSelectedStateChanged() {
        // Called on every adapter data change and checkbox toggle; the delete button is enabled
        // only while at least one row is selected.
        int selectedCount = mMessageListAdapter.getSelectedItemsCount();
        mBtnDelete.setEnabled(selectedCount>0);
    }
    
	private void trackDeleteMessages(List<SystemMessage> list) {
		List<Long> ids = new ArrayList<Long>();
		for (SystemMessage message : list) {
			ids.add(Long.valueOf(message.getMessageId()));
		}

	}
	
}
