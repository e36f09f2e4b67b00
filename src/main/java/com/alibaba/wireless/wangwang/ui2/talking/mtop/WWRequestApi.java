/*
 * Static helpers that each build one MTOP request, fill its fields from the arguments, and pass it
 * to a new AliApiProxy for an asynchronous call, together with the response class to parse into
 * and the caller's listener. The methods share no state and return nothing. Results and failures
 * reach the caller only through the listener, so any ordering between calls is up to the caller.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.AliApiProxy;

import java.util.HashMap;
import java.util.Map;

public class WWRequestApi {
   public static void requestTradeInfo(String bugerWWNick,NetDataListener listener){
       AliApiProxy proxy=new AliApiProxy();

       Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoRequest request=new Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoRequest();
       // The nick argument goes into the buyer nick field as given; TalkingBussnessImp passes a
       // conversation id here.
       request.setBuyerWWNick(bugerWWNick);
       proxy.asyncApiCall(request,Mtop1688WbcWwcompanyinfoserviceQueryWinportInfoResponse.class,listener);
   }

    public static void reqestSSoLogin(String url,NetDataListener listener){
        Mtop1688NagaSsologinRequest request=new Mtop1688NagaSsologinRequest();
        request.setUrl(url);
        // The token is the fixed literal shown and does not depend on the url or the caller.
        request.setToken("token");
        AliApiProxy proxy=new AliApiProxy();
        proxy.asyncApiCall(request,Mtop1688NagaSsologinResponse.class,listener);
    }

    /**
     * Sends exactly the same request as requestOffer, with the same type and ids params and method
     * createBusinessPage. The two differ only in the response class, so the caller chooses how the
     * reply is parsed by choosing the method.
     */
    public static void requestCoupon(String type,String ids ,NetDataListener listener){
        AliApiProxy proxy=new AliApiProxy();

        Mtop1688KaleServiceRequest request=new Mtop1688KaleServiceRequest();
        Map<String,String> paramMap=new HashMap<>();
        paramMap.put("type",type);
        paramMap.put("ids",ids);
        // The map is built fresh for each call, so callers never share params; a null type or ids
        // is stored as a null value.
        request.setParams(paramMap);
        request.setMethod("createBusinessPage");
        proxy.asyncApiCall(request,Mtop1688KaleCouponServiceResponse.class,listener);

    }

    /**
     * Same request as requestCoupon, but parsed as an offer response.
     */
    public static void requestOffer(String type,String ids ,NetDataListener listener){
        AliApiProxy proxy=new AliApiProxy();

        Mtop1688KaleServiceRequest request=new Mtop1688KaleServiceRequest();
        Map<String,String> paramMap=new HashMap<>();
        paramMap.put("type",type);
        paramMap.put("ids",ids);
        request.setParams(paramMap);
        request.setMethod("createBusinessPage");
        proxy.asyncApiCall(request,Mtop1688KaleOfferServiceResponse.class,listener);
    }

    /**
     *  请求用户Id
     * @param userId
     * @param listener
     */
    public static void requestUserId(String userId,NetDataListener listener){
        AliApiProxy proxy=new AliApiProxy();
        Mtop1688WbcWwuserinfoserviceQueryUserInfoRequest request=new Mtop1688WbcWwuserinfoserviceQueryUserInfoRequest();
        // The user id is sent in the buyer nick field of the user-info request, the same field
        // requestTradeInfo fills.
        request.setBuyerWWNick(userId);
        proxy.asyncApiCall(request,Mtop1688WbcWwuserinfoserviceQueryUserInfoResponse.class,listener);
    }

    /**
     * The chat title bar's data for findLoginId; type is 1 when the peer is an Ali member.
     */
    public static void getAliIdentity(String findLoginId, long type, NetDataListener listener){
        AliApiProxy proxy=new AliApiProxy();
        ChattitlebarinfoRequest request=new ChattitlebarinfoRequest();
        request.setFindLoginId(findLoginId);
        request.setType(type);
        proxy.asyncApiCall(request,ChattitlebarinfoResponse.class,listener);
    }

    /**
     * The channels the user has subscribed (isSubscribe) or may subscribe.
     */
    public static void asyncSubscribList(boolean isSubscribe, NetDataListener listener){
        AliApiProxy proxy=new AliApiProxy();
        GetSubscribeListRequest request=new GetSubscribeListRequest();
        request.setIsSubscribe(isSubscribe);
        proxy.asyncApiCall(request,GetSubscribeListResponse.class,listener);
    }

    /**
     * One channel's subscription state and notice switches.
     */
    public static void asyncDistributeInfo(String channelId, NetDataListener listener){
        AliApiProxy proxy=new AliApiProxy();
        GetDistributeInfoRequest request=new GetDistributeInfoRequest();
        request.setChannelId(channelId);
        proxy.asyncApiCall(request,GetDistributeInfoResponse.class,listener);
    }

    /**
     * Sets one channel's subscription flag; the boolean is sent as is, so true and false both go
     * through this single call.
     */
    public static void asyncSubscribeSwitch(String channelId, boolean isSubscribe, NetDataListener listener){
        AliApiProxy proxy=new AliApiProxy();
        GetSubscribeSwitchRequest request=new GetSubscribeSwitchRequest();
        request.setChannelId(channelId);
        request.setIsSubscribe(isSubscribe);
        proxy.asyncApiCall(request,GetSubscribeSwitchResponse.class,listener);
    }

    /**
     * Each call changes one switch, named by key, on one channel; changing several switches takes
     * several calls.
     */
    public static void asyncDistributeSwitch(String channelId, String key, boolean status, NetDataListener listener){
        AliApiProxy proxy=new AliApiProxy();
        GetDistributeSwitchRequest request=new GetDistributeSwitchRequest();
        request.setChannelId(channelId);
        request.setKey(key);
        request.setStatus(status);
        proxy.asyncApiCall(request,GetDistributeSwitchResponse.class,listener);
    }

}
