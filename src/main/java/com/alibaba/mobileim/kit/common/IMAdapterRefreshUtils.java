/*
 * Static helpers run when a list stops scrolling, to fetch online status, contact info, avatars
 * and tribe info for the rows in view. Callers pass insertion-ordered id sets; each helper first
 * trims them to the last N ids and skips ids still pending in isLoadingInfoSet. Contact and tribe
 * fetches are also throttled through the static time maps, which every caller shares. Success
 * callbacks drop ids from the caller's sets and notify the adapter or callback, so the same sets
 * must be passed again on the next scroll stop.
 */
package com.alibaba.mobileim.kit.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IMAdapterRefreshUtils {
    private static final String TAG = "IMAdapterRefreshUtils";
    /**
     * A contact or tribe requested at time t is skipped by the throttled helpers until t + 60000
     * ms.
     */
    private static final long DURATION = 60 * 1000;//1分钟刷新一次
    /**
     * 存储已经拉去过用户信息的用户，避免重复
     * key为云旺id,value为请求时间
     **/
    private static Map<String, Long> sRefreshContactTimeMap = new HashMap<String, Long>();
    /**
     * 存储已经拉去过用户信息的群，避免重复
     * key为tribe id,value为请求时间
     **/
    private static Map<Long, Long> sRefreshTribeTimeMap = new HashMap<Long, Long>();

    /**
     * 刷新在线状态信息，由于要对总数做截取操作，所以不再新建列表，而采取对传进来的unloadGroupSet集合做截取规则进行后进行总数控制
     *
     * @param unloadGroupSet
     * @param loadUserMax
     * @param contactManager
     * @param callback
     */
    public static void refreshAdapterOnlineStatus(Set<String> unloadGroupSet, int loadUserMax, IContactManager contactManager,
                                                    IWxCallback callback) {
        if(unloadGroupSet==null||unloadGroupSet.size()<=0||contactManager==null)
            return;
        //只保留最后loadUserMax个拉取在线状态
        if(unloadGroupSet.size()>loadUserMax){
            // Example: 30 ids with loadUserMax 20 gives removeCount 10, so the first 10 in
            // iteration order are dropped and the last 20 kept. Ids are copied to an array before
            // removal because removing inside the for-each would throw
            // ConcurrentModificationException.
            int removeCount = unloadGroupSet.size()-loadUserMax;
            String[] needRemoveIds = new String[removeCount];
            int i=0;
            for(String id:unloadGroupSet){
                if(i>=removeCount)
                    break;
                needRemoveIds[i] = id;
                i++;
            }
            for(String needRemoveId:needRemoveIds){
                unloadGroupSet.remove(needRemoveId);
            }
        }
        List<String> onLineList = new ArrayList<String>();
        // The online cache maps an id to its last request time. The time is written before the
        // sync is sent, so an id is not asked for again within the interval even if the sync
        // fails.
        Map<String, Long> wwFriendOnlineCache = contactManager.getOnlineCache();

        for (String friend : unloadGroupSet) {
            Long l = wwFriendOnlineCache.get(friend);
            if (l == null) {
                //从来没有拉去过，设定为0，当前肯定大于0
                l = Long.valueOf(0L);
            }
            if (System.currentTimeMillis() - l.longValue() > IMUtil.getWWOnlineInterval()) {
                onLineList.add(friend);
                wwFriendOnlineCache.put(friend, System.currentTimeMillis());
            }
        }
        if(onLineList.size()>0)
            contactManager.syncContactsOnlineStatus(onLineList, callback);
        // The caller's set is emptied on every call that passes the guard, including ids that were
        // skipped for being recent.
        unloadGroupSet.clear();
    }

    /**
     * 列表停止滚动时，系统会自动调用该方法刷新一屏所显示用户的信息
     * 要截取相应的用户做刷新操作
     *
     * @param userContext
     * @param noHeadSet         需要判重和需要进行拉去的用户集合
     * @param isLoadingInfoSet  存储集合用来记录拉取过信息没有取回的用户，超过20个时不再拉取
     * @param adapter
     * @param activity
     * @param headPortraitMax
     */
    public static void refreshAdapterWwUser(final UserContext userContext, final Set<String> noHeadSet, final Set<String> isLoadingInfoSet
            , final IWwAsyncBaseAdapter adapter, final Activity activity, int headPortraitMax) {
        // With more than 20 requests already in flight, the whole refresh is skipped. This check
        // tolerates null, which the next guard then rejects.
        if(isLoadingInfoSet != null && isLoadingInfoSet.size() > 20)
            return;
        if(noHeadSet==null||noHeadSet.size()<=0||isLoadingInfoSet==null||activity==null)
            return;
        //删除需要保留的个数后，剩下的是本次刷新停止滚动后需要的。
        removeLinkedHashSet(noHeadSet, headPortraitMax);

        final List<String> ids = new ArrayList<String>();//联系人id
        final List<String> notifyIds = new ArrayList<String>();//话题id
        // An id is requested only if it is not pending and not asked for in the last minute. Its
        // timestamp and pending mark are set before the request goes out.
        for(final String str:noHeadSet){
            if(!isLoadingInfoSet.contains(str)){
                //距离上次刷新时间一分钟内不重复刷新同一个用户
                Long time = sRefreshContactTimeMap.get(str);
                if(time!=null&& System.currentTimeMillis()-time<DURATION)
                    continue;
                sRefreshContactTimeMap.put(str,System.currentTimeMillis());
                // Ids with these two prefixes are fetched one request each through getCasContact.
                // All other ids go out in one batched loadContactInfo call.
                if(!TextUtils.isEmpty(str)&&(str.startsWith("cnnotify")||str.startsWith("cnalibiz"))){
                    notifyIds.add(str);
                }else{
                    ids.add(str);
                }
                isLoadingInfoSet.add(str);
            }
        }
        if(!ids.isEmpty()){
            userContext.getIMCore().getContactManager().loadContactInfo(ids, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    // On success the ids leave both sets, so they are not fetched again. The
                    // adapter is refreshed only while the activity is still running.
                    for(String str:ids){
                        isLoadingInfoSet.remove(str);
                        //刷新头像完成则不需要再次刷新
                        noHeadSet.remove(str);
                    }
                    if (adapter != null && !activity.isFinishing()) {
                        adapter.notifyDataSetChangedWithAsyncLoad();
                    }
                }
                @Override
                public void onError(int errCode, String description) {
                    // On error only the pending mark is cleared. The id stays in noHeadSet and can
                    // be retried once its one-minute window has passed.
                    for(String str:ids){
                        isLoadingInfoSet.remove(str);
                    }
                }
                @Override
                public void onProgress(int i) {
                }
            });
        }

        for(final String str:notifyIds){
            userContext.getIMCore().getWXContactManager().getCasContact(str, new IWxCallback() {//取话题头像
                @Override
                public void onSuccess(Object... result) {
                    isLoadingInfoSet.remove(str);
                    //刷新头像完成，不需要再次刷新
                    noHeadSet.remove(str);
                    if (adapter != null && !activity.isFinishing()) {
                        adapter.notifyDataSetChangedWithAsyncLoad();
                    }

                }

                @Override
                public void onError(int i, String s) {
                    isLoadingInfoSet.remove(str);
                }

                @Override
                public void onProgress(int i) {

                }
            });
        }
    }

    /**
     * 旺信用户头像信息刷新
     *
     * @param noHeadSet
     * @param isLoadingInfoSet
     * @param callback
     * @param manager
     * @param activity
     * @param headPortraitMax
     */
    public static void refreshAdapterHead(Set<String> noHeadSet, Set<String> isLoadingInfoSet, IWxCallback callback
            , IContactManager manager, Activity activity, int headPortraitMax) {
        // Unlike refreshAdapterWwUser, this path has no one-minute throttle and no cap on ids in
        // flight. Only ids already pending are skipped.
        if(noHeadSet==null||noHeadSet.size()<=0||isLoadingInfoSet==null||activity==null)
            return;
        //删除需要保留的个数后，剩下的是本次刷新停止滚动后需要的。
        removeLinkedHashSet(noHeadSet, headPortraitMax);

        List<String> ids = new ArrayList<String>();
        for(String str:noHeadSet){
            if(!isLoadingInfoSet.contains(str)){
                ids.add(str);
                isLoadingInfoSet.add(str);
            }
        }
        //同步回话用户信息，无论请求成功还是失败都要删除相关引用
        manager.syncContactsInfo(ids, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                for(String str:ids){
                    isLoadingInfoSet.remove(str);
                }
                //清空会话列表需要刷新的用户集合
                noHeadSet.clear();
                // The callback is called with no arguments and only on success. A failure never
                // reaches the caller.
                if(!activity.isFinishing()){
                    callback.onSuccess();
                }
            }
            @Override
            public void onError(int errCode, String description) {
                for(String str:ids){
                    isLoadingInfoSet.remove(str);
                }
            }
            @Override
            public void onProgress(int i) {
            }
        });
    }
    /**
     * 删除前面多出的元素，只保留最后remainSize个
     * 只对LinkedHashSet队列类型使用
     * @param set
     * @param remainSize  保留的元素数量
     */
    public static void removeLinkedHashSet(Set set, int remainSize){
        // Null or a set of size at most remainSize is left alone. Example: size 5 with remainSize
        // 3 removes the first two iterated elements. "Last" means last inserted only for
        // insertion-ordered sets such as LinkedHashSet.
        if(set!=null&&set.size()>remainSize){
            int removeCount = set.size()-remainSize;
            Object[] needRemoveIds = new Object[removeCount];
            int i=0;
            for(Object id:set){
                if(i>=removeCount)
                    break;
                needRemoveIds[i] = id;
                i++;
            }
            for(Object needRemoveId:needRemoveIds){
                set.remove(needRemoveId);
            }
        }
    }

    /**
     * Main-looper handler shared by all tribe refresh callbacks.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 停止滚动后刷新信息
     *
     * @param userContext      userContext
     * @param noHeadTribeSet   tribeSet
     * @param adapter          adapter
     */
    public static void refreshTribeHeadInfo(final UserContext userContext,
                                            final Set<Long> noHeadTribeSet, final IWwAsyncBaseAdapter adapter) {
        if (userContext == null || noHeadTribeSet == null || adapter == null || noHeadTribeSet.isEmpty()) {
            return;
        }
        // Weak references let the set and adapter be collected while requests are outstanding. A
        // callback that finds them gone does nothing.
        final WeakReference<Set<Long>> tribeIdSet = new WeakReference<Set<Long>>(noHeadTribeSet);
        final WeakReference<IWwAsyncBaseAdapter> adapterWeakReference =
                new WeakReference<IWwAsyncBaseAdapter>(adapter);
        // One getTribeFromServer request is sent per tribe id not requested within the last
        // minute. Unlike the contact paths, this set is not trimmed.
        for (final Long tribeId : noHeadTribeSet) {
            //距离上一次刷新一分钟内不在刷新该信息
            Long timeStamp = sRefreshTribeTimeMap.get(tribeId);
            if (timeStamp != null && System.currentTimeMillis() - timeStamp < DURATION) {
                continue;
            }
            sRefreshTribeTimeMap.put(tribeId, System.currentTimeMillis());
            IYWTribeService tribeService = userContext.getIMCore().getTribeService();
            tribeService.getTribeFromServer(new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    // The set is changed and the adapter notified on the main thread, which keeps
                    // those steps off the callback thread.
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Set<Long> tempSet = tribeIdSet.get();
                            if (tempSet != null) {
                                tempSet.remove(tribeId);
                            }
                            IWwAsyncBaseAdapter tempAdapter = adapterWeakReference.get();
                            if (tempAdapter != null) {
                                tempAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                // On error the tribe id stays in the set and its timestamp stays, so it is retried
                // only after the one-minute window.
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onProgress(int i) {

                }
            }, tribeId);
        }
    }
}
