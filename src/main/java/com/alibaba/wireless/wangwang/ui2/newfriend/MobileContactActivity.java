/*
 * Screen listing phone contacts matched to accounts, backed by the MobileContactService singleton.
 * onCreate builds the list and empty view, registers a listener with the service, then asks the
 * service to refresh if READ_CONTACTS is granted, or requests the permission first.
 * Pull-to-refresh and a later grant also trigger refresh. When the service reports data, the
 * listener reads its result list, rebuilds the section indexer, gives the list to MobileAdapter
 * and hides the loading view. If the permission is denied, the activity finishes.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.listener.DataChangedListener;
import com.alibaba.wireless.wangwang.model.MobileModel;
import com.alibaba.wireless.wangwang.service2.contact.MobileContactService;
import com.alibaba.wireless.wangwang.service2.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsRecycleView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.ContactsSectionIndexer;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 通讯录匹配后 用户列表
 */
public class MobileContactActivity extends WWBaseActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * Request code for the READ_CONTACTS request; EasyPermissions hands it back to the callbacks
     * below, which do not check it.
     */
    private static final int RESULT_CODE = 124;

    private MobileAdapter mAdapter;
    private BaseContactsRecycleView recyclerView;
    private Loading1688Layout loading;
    private WWEmptyView mWWEmptyView;
    /**
     * Created with this activity and shared with the adapter, which sends its add requests through
     * it.
     */
    private AddFriendHelper mHelper = new AddFriendHelper(this);

    @Override
    protected String getCommonTitle() {
        return "手机联系人";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_mobile_contact);
        loading = (Loading1688Layout) findViewById(R.id.loading_layout);
        mAdapter = new MobileAdapter(this, mHelper);
        recyclerView = (BaseContactsRecycleView)findViewById(R.id.tribe_listview);
        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Fast scroll uses the section indexer that the data listener installs once contacts
        // arrive.
        recyclerView.setFastScrollEnabled(true);
        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                MobileContactService.getInstance().refresh();
            }
        });
        // Must follow the recyclerView lookup, since the empty view is created from the list.
        createEmptyView();
        // Registered before any refresh call, so a result that the first refresh delivers reaches
        // the listener.
        MobileContactService.getInstance().registerDataChangedListener(dataChangedListener);
        if (EasyPermissions.hasPermissions(this , Manifest.permission.READ_CONTACTS)) {
            refresh();
        } else {
            EasyPermissions.requestPermissions(this, "应用必须的权限", RESULT_CODE, Manifest.permission.READ_CONTACTS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate; otherwise the singleton service would keep
        // this anonymous listener, and through it this activity.
        MobileContactService.getInstance().removerDataChangedListener(dataChangedListener);
    }

    private DataChangedListener dataChangedListener = new DataChangedListener() {
        @Override
        public void refresh(Object data) {
            // The list comes from the service, not from the data argument. On a null or empty
            // result the earlier indexer stays in place, and the adapter still gets that null or
            // empty list.
            List<MobileModel> contacts = MobileContactService.getInstance().getResultContacts();
            // The section indexer is rebuilt from each non-empty result, so the letters follow the
            // contacts.
            if (contacts != null && contacts.size() > 0) {
                ContactsSectionIndexer indexer = new ContactsSectionIndexer(contacts);
                recyclerView.setSectionIndexer(indexer);
            }
            // setList only swaps the reference, so the explicit notify is what redraws the rows.
            mAdapter.setList(contacts);
            mAdapter.notifyDataSetChanged();
            loading.hide();
        }

        @Override
        public void loadMore(Object data) {

        }

        @Override
        public void clear(Object data){

        }
    };

    private void refresh() {
        MobileContactService.getInstance().refresh();
    }

    /**
     * Builds the empty view only once; later calls just reset its image and text.
     */
    protected void createEmptyView() {
        if (mWWEmptyView == null) {
            mWWEmptyView = (WWEmptyView) recyclerView.createDefaultEmptyView(R.layout.wave_empty_view);
        }
        mWWEmptyView.setImage(getResources().getDrawable(R.drawable.wave_kongyemian_icon_shouji));
        mWWEmptyView.setText("通讯录中没有匹配的旺旺");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        refresh();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When the denial is permanent, EasyPermissions shows a dialog with the given buttons, and
        // the listener finishes the activity. Otherwise the call returns false, and the activity
        // shows a toast and finishes at once.
        if (!EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                "应用必须的权限",
                R.string.ok, R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                },
                perms)) {
            ToastUtil.showToast("缺少必要权限");
            finish();
        }
    }
}
