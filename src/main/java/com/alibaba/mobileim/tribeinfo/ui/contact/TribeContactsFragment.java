/*
 * Lists the account's tribes and rooms in a two-tab screen, one tab for tribes the account created
 * and one for tribes it joined. onCreateView builds the adapter and selects the created tab. It
 * then fills the list from the service's getAllTribes and asks the server for the full list. The
 * server's list replaces the shown one on the main thread. Every tab switch or data change ends in
 * refresh, which swaps between the list and the empty view.
 */
package com.alibaba.mobileim.tribeinfo.ui.contact;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribeinfo.TribeErrorToast;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.sdk.android.tribe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's tribes and rooms, in two tabs: those it created and those it joined. Shows the
 * tribes kept on the device, then those the server lists. The account is the host activity's
 * "user_context" extra.
 */
public class TribeContactsFragment extends Fragment {

    /**
     * The one list the adapter is built from; showTribes clears and refills it and then refreshes
     * the adapter.
     */
    private final List<IXTribeItem> mTribes = new ArrayList<IXTribeItem>();
    /**
     * Bound to the main looper so the server's answer can be shown from whatever thread the
     * callback runs on.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private TribeAndRoomAdapter mAdapter;
    private ListView mListView;
    private View mEmptyView;
    private View mCreatedTab;
    private View mJoinedTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aliwx_tribe_contacts_fragment, container, false);
        UserContext userContext = getActivity().getIntent().getParcelableExtra("user_context");
        mListView = (ListView) view.findViewById(R.id.aliwx_tribe_list);
        mEmptyView = view.findViewById(R.id.aliwx_tribe_list_empty);
        mCreatedTab = view.findViewById(R.id.aliwx_tribes_created);
        mJoinedTab = view.findViewById(R.id.aliwx_tribes_joined);

        mAdapter = new TribeAndRoomAdapter(getActivity(), new TribeAndRoomList(mTribes),
                (YWIMKit) userContext.getIMKit(), userContext);
        mListView.setAdapter(mAdapter);
        mCreatedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showType(1);
            }
        });
        mJoinedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showType(2);
            }
        });
        // Makes the created tab the selected one and sets the adapter's type before any tribes are
        // loaded.
        showType(1);

        IYWTribeService tribeService = userContext.getIMCore().getTribeService();
        // Shows the tribes known at once, so the screen is not empty while the server request
        // runs.
        showTribes(tribeService.getAllTribes());
        // Taken now so the error toast still has a context if the fragment is no longer attached
        // when the server answers.
        final Context appContext = getActivity().getApplicationContext();
        tribeService.getAllTribesFromServer(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The first result is expected to be the list of YWTribe.
                final List<YWTribe> tribes = (List<YWTribe>) result[0];
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showTribes(tribes);
                    }
                });
            }

            @Override
            public void onError(int code, String info) {
                // No title is passed, so the toast carries only what TribeErrorToast makes of the
                // code.
                TribeErrorToast.show(appContext, "", code);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        return view;
    }

    /**
     * 1 the tribes the account created, 2 those it joined.
     */
    private void showType(int type) {
        mCreatedTab.setSelected(type == 1);
        mJoinedTab.setSelected(type == 2);
        // The adapter is told the tab number, 1 or 2, and refresh recounts what it then shows.
        mAdapter.setType(type);
        refresh();
    }

    /**
     * Null (no account yet) leaves the list as it is.
     */
    private void showTribes(List<YWTribe> tribes) {
        if (tribes == null) {
            return;
        }
        mTribes.clear();
        for (YWTribe tribe : tribes) {
            // Each YWTribe is cast to IXTribeItem, so the service's tribes must implement it, as
            // WxTribe does.
            mTribes.add((IXTribeItem) tribe);
        }
        refresh();
    }

    private void refresh() {
        mAdapter.notifyDataSetChangedWithAsyncLoad();
        // The count is read after notifying the adapter, so switching to a tab with no tribes
        // shows the empty view instead of an empty list.
        boolean empty = mAdapter.getCount() == 0;
        mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
