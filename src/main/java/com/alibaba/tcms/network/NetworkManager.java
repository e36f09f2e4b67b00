/*
 * Tracks the device's active data network as a CommuType and tells registered listeners when it
 * changes. init registers a connectivity receiver and records the starting type. Each connectivity
 * broadcast classifies the active network again, notifies listeners only when the type differs
 * from the last one, and passes the type code to SysUtil. Classification also stores a location id
 * as a side effect: the Wi-Fi SSID, a cell string or an unknown marker. recycle unregisters the
 * receiver and drops the listeners.
 */
package com.alibaba.tcms.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.track.SdkBaseInfoHelper;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.SysUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络管理类
 */
public class NetworkManager {
    private static final String TAG = "NetworkManager";

    private ConnectivityManager mConnectionManager;

    private static NetworkManager instance = new NetworkManager();
    private DataNetworkReceiver mDataNetworkReceiver = new DataNetworkReceiver();
    /**
     * lastCommuType is the type listeners were last told about, or the startup type;
     * currentCommuType is the latest type seen by the receiver and stays COMMU_NULL until the
     * first broadcast.
     */
    private CommuType lastCommuType = CommuType.COMMU_NULL;
    private CommuType currentCommuType = CommuType.COMMU_NULL;
    /**
     * Copy-on-write, so listeners can be added while a notification loop iterates without a
     * ConcurrentModificationException.
     */
    private List<NetworkChangedListener> networkChangedListeners = new CopyOnWriteArrayList<NetworkChangedListener>();
    private Context context;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    /**
     * 初始化
     *
     * @param ctx
     */
    public void init(Context ctx) {
        // The context is stored before fetchActiveDataNetworkType runs, because the mobile branch
        // needs it for the cell lookup.
        this.mConnectionManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ctx.registerReceiver(mDataNetworkReceiver, filter);
        this.context = ctx;
        lastCommuType = fetchActiveDataNetworkType();
        SysUtil.setDataNetworkTypeOfTcp(lastCommuType.getTypeCode());
    }

    public CommuType getLastCommuType() {
        return lastCommuType;
    }

    /**
     * 回收
     */
    public void recycle() {
        if (this.context != null) {
            try {
                // Unregistering a receiver that is not registered throws, so any error is
                // swallowed; the receiver reference is then dropped.
                this.context.unregisterReceiver(mDataNetworkReceiver);
            } catch (Throwable e) {
            }
            if (networkChangedListeners != null) {
                networkChangedListeners.clear();
            }
            mDataNetworkReceiver = null;
        }
    }

    /**
     * 网络变更监听
     *
     * @param networkChangedListener
     */
    public void addNetworkChangedListener(NetworkChangedListener networkChangedListener) {
        networkChangedListeners.add(networkChangedListener);
    }

    /**
     * 网络变化事件
     */
    public void notifyNetworkChanged() {
        PushLog.d(TAG, "last commu Type:" + lastCommuType.getType() + "---current commu Type:" + currentCommuType.getType());
        // Listeners fire only on a real change: last WIFI and current WIFI notifies no one, while
        // WIFI to COMMU_NULL notifies each listener and then makes COMMU_NULL the new last type.
        if (networkChangedListeners != null && lastCommuType != currentCommuType) {
            for (int i = 0; i < networkChangedListeners.size(); i++) {
                NetworkChangedListener l = networkChangedListeners.get(i);
                l.changeNetwork(currentCommuType);
            }
            lastCommuType = currentCommuType;
            SdkBaseInfoHelper.getInstance().setNetwork(currentCommuType);
        }
        // With no listeners registered, the event is counted and TCMSService is stopped and
        // started again; this check runs on every call, whether the type changed or not.
        if (networkChangedListeners == null || networkChangedListeners.size() == 0) {
            PushLog.d(TAG, "networkChangedListeners is null!");
            AppMonitorWrapper.counterCommit("Tcms", "Connection", "networkChangedListeners is null", 1);
            restartTCMSService();
        }
    }

    private void restartTCMSService() {
        Intent intent = new Intent(SysUtil.sApp, TCMSService.class);
        SysUtil.sApp.stopService(intent);
        SysUtil.sApp.startService(intent);
    }

    /**
     * 网络监听
     */
    private class DataNetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // The TCP layer gets the new type's code only after the listeners have run.
                currentCommuType = fetchActiveDataNetworkType();
                PushLog.d(TAG, "searchCommuType = " + currentCommuType);
                notifyNetworkChanged();
                SysUtil.setDataNetworkTypeOfTcp(currentCommuType.getTypeCode());
            }
        }
    }

    /**
     * 获取当前活动网络的类型
     *
     * @return
     */

    private CommuType fetchActiveDataNetworkType() {
        // No ConnectivityManager or no active network gives COMMU_NULL and Wi-Fi gives COMMU_WIFI.
        // A mobile network is classified by its lower-cased extra info, where an empty value,
        // "#777" or an unrecognized name gives COMMU_NET. Any other network type gives
        // COMMU_UNKNOWN.
        CommuType commuType = CommuType.COMMU_NULL;

        // Falls back to the application context when init has not run yet.
        if (this.mConnectionManager == null) {
            this.mConnectionManager = (ConnectivityManager) SysUtil.sApp.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (this.mConnectionManager == null) {
                PushLog.d(TAG, "mConnectionManager fetchActiveDataNetworkType() is null!!!");
                return commuType;
            }
        }

        NetworkInfo networkInfo = null;
        try {
            networkInfo = this.mConnectionManager.getActiveNetworkInfo();
        } catch (Exception e) {
            PushLog.e(TAG, e);
        }
        if (networkInfo != null) {
            int type = networkInfo.getType();

            commuType = CommuType.COMMU_UNKNOWN;
            // Overwritten as a side effect: a type number n first gives "unknown" followed by n,
            // which the Wi-Fi and mobile branches replace; with no active network the previous
            // value is kept.
            mLocationInfo = "unknown" + type;
            if (type == ConnectivityManager.TYPE_WIFI) {
                commuType = CommuType.COMMU_WIFI;
                mLocationInfo = getSSID();
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                String extraInfo = networkInfo.getExtraInfo();

                if (extraInfo == null || "".equals(extraInfo)) {
                    commuType = CommuType.COMMU_NET;
                } else {
                    extraInfo = extraInfo.toLowerCase(Locale.getDefault());
                    PushLog.d(TAG, "extraInfo = " + extraInfo);
                    if (extraInfo.equals("cmwap")) {
                        commuType = CommuType.COMMU_CMWAP;
                    } else if (extraInfo.equals("uniwap")) {
                        commuType = CommuType.COMMU_UNIWAP;
                    } else if (extraInfo.equals("ctwap")) {
                        commuType = CommuType.COMMU_CTWAP;
                    } else if (extraInfo.equals("3gwap")) {
                        commuType = CommuType.COMMU_3GWAP;
                    } else if (extraInfo.equals("#777")) {
                        commuType = CommuType.COMMU_NET;
                    } else if (extraInfo.equals("3gnet")) {
                        commuType = CommuType.COMMU_3GNET;
                    } else if (extraInfo.equals("cmnet")) {
                        commuType = CommuType.COMMU_CMNET;
                    } else if (extraInfo.equals("uninet")) {
                        commuType = CommuType.COMMU_UNINET;
                    } else {
                        commuType = CommuType.COMMU_NET;
                    }
                }
                mLocationInfo = getBaseStationInfo();
            }
        } else {
            PushLog.d(TAG, "networkInfo in fetchActiveDataNetworkType() is null!!!");
            commuType = CommuType.COMMU_NULL;
        }
        return commuType;
    }

    /**
     * Last location id set by fetchActiveDataNetworkType; empty until the first classification.
     */
    private String mLocationInfo = "";

    public String getLocationId() {
        return mLocationInfo;
    }

    private String getSSID() {
        // Any failure returns the placeholder "unknown-ssid"; otherwise the SSID is returned as
        // the Wi-Fi info reports it.
        String locationId = "unknown-ssid";

        try {
            WifiManager wifi_service = (WifiManager) SysUtil.sApp.getSystemService(Context.WIFI_SERVICE);
            if (wifi_service != null) {
                WifiInfo wifiInfo = wifi_service.getConnectionInfo();
                BaseLog.i(TAG, "wifi ssid:bssid " + wifiInfo.getSSID() + ":" + wifiInfo.getBSSID());
                locationId = wifiInfo.getSSID();
            }
        } catch (Throwable e) {
        }
        return locationId;
    }

    private String getBaseStationInfo() {
        // Builds "mcc:mnc:lac:cellId", where each part stays 0 when its lookup fails; operator
        // "12345" gives mcc 123 and mnc 45, so a GSM cell with lac 10 and cid 20 yields
        // "123:45:10:20".
        int mcc = 0, mnc = 0, lac = 0, cellId = 0;
        TelephonyManager mTelephonyManager = null;
        try {
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager != null) {
                String operator = mTelephonyManager.getNetworkOperator();
                mcc = Integer.parseInt(operator.substring(0, 3));
                mnc = Integer.parseInt(operator.substring(3));
            }
        } catch (Throwable e) {

        }
        // CDMA制式时按CDMA基站读取，其余按GSM基站读取
        if (mTelephonyManager != null && mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            try {
                // The CDMA cell is read only when checkPermission passes, and its network id and
                // base station id are written to lac and cellId.
                if (checkPermission("android.permission.ACCESS_FINE_LOCATION")) {
                    CdmaCellLocation cdmaCellLocation;
                    cdmaCellLocation = (CdmaCellLocation) mTelephonyManager.getCellLocation();
                    lac = cdmaCellLocation.getNetworkId();
                    cellId = cdmaCellLocation.getBaseStationId();
                }
            } catch (Throwable e) {

            }

        } else if (mTelephonyManager != null) {
            try {
                // A null or non-GSM cell location throws inside the try, leaving lac and cellId at
                // 0.
                GsmCellLocation loc = (GsmCellLocation) mTelephonyManager.getCellLocation();
                lac = loc.getLac();
                cellId = loc.getCid();
            } catch (Throwable e) {
            }

        }
        StringBuffer buf = new StringBuffer();
        buf.append(mcc).append(":").append(mnc).append(":").append(lac).append(":").append(cellId);
        return buf.toString();
    }

    private boolean checkPermission(String permission) {
        // At SDK 23 and below this returns true without a check; above that, the result comes from
        // checkSelfPermission.
        if (Build.VERSION.SDK_INT <= 23) {
            return true;
        }
        int perm = SysUtil.sApp.checkSelfPermission(permission);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
