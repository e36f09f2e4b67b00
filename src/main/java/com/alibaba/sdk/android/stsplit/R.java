package com.alibaba.sdk.android.stsplit;

/**
 * 转发 com.alibaba.sdk.android.R 中的资源id值
 */
public final class R {
    public static final class drawable{
        public static int aliwx_head_default= com.alibaba.sdk.android.R.drawable.aliwx_head_default;

        public static int aliwx_tribe_head_default = com.alibaba.sdk.android.R.drawable.aliwx_tribe_head_default;

        public static int aliwx_room_head_default = com.alibaba.sdk.android.R.drawable.aliwx_room_head_default;
        public static int aliwx_s001 = com.alibaba.sdk.android.R.drawable.aliwx_s001;


        public static int aliwx_s002 = com.alibaba.sdk.android.R.drawable.aliwx_s002;
        public static int aliwx_s003 = com.alibaba.sdk.android.R.drawable.aliwx_s003;
        public static int aliwx_s004 = com.alibaba.sdk.android.R.drawable.aliwx_s004;
        public static int aliwx_s005 = com.alibaba.sdk.android.R.drawable.aliwx_s005;
        public static int aliwx_s006 = com.alibaba.sdk.android.R.drawable.aliwx_s006;
        public static int aliwx_s007 = com.alibaba.sdk.android.R.drawable.aliwx_s007;
        public static int aliwx_s008 = com.alibaba.sdk.android.R.drawable.aliwx_s008;
        public static int aliwx_s009 = com.alibaba.sdk.android.R.drawable.aliwx_s009;
        public static int aliwx_s010 = com.alibaba.sdk.android.R.drawable.aliwx_s010;
        public static int aliwx_s011 = com.alibaba.sdk.android.R.drawable.aliwx_s011;
        public static int aliwx_s012 = com.alibaba.sdk.android.R.drawable.aliwx_s012;
        public static int aliwx_s013 = com.alibaba.sdk.android.R.drawable.aliwx_s013;
        public static int aliwx_s014 = com.alibaba.sdk.android.R.drawable.aliwx_s014;
        public static int aliwx_s015 = com.alibaba.sdk.android.R.drawable.aliwx_s015;
        public static int aliwx_s016 = com.alibaba.sdk.android.R.drawable.aliwx_s016;
        public static int aliwx_s017 = com.alibaba.sdk.android.R.drawable.aliwx_s017;
        public static int aliwx_s018 = com.alibaba.sdk.android.R.drawable.aliwx_s018;
        public static int aliwx_s019 = com.alibaba.sdk.android.R.drawable.aliwx_s019;
        public static int aliwx_s020 = com.alibaba.sdk.android.R.drawable.aliwx_s020;
        public static int aliwx_s021 = com.alibaba.sdk.android.R.drawable.aliwx_s021;
        public static int aliwx_s022 = com.alibaba.sdk.android.R.drawable.aliwx_s022;
        public static int aliwx_s023 = com.alibaba.sdk.android.R.drawable.aliwx_s023;
        public static int aliwx_s024 = com.alibaba.sdk.android.R.drawable.aliwx_s024;
        public static int aliwx_s025 = com.alibaba.sdk.android.R.drawable.aliwx_s025;
        public static int aliwx_s026 = com.alibaba.sdk.android.R.drawable.aliwx_s026;
        public static int aliwx_s027 = com.alibaba.sdk.android.R.drawable.aliwx_s027;
        public static int aliwx_s028 = com.alibaba.sdk.android.R.drawable.aliwx_s028;
        public static int aliwx_s029 = com.alibaba.sdk.android.R.drawable.aliwx_s029;
        public static int aliwx_s030 = com.alibaba.sdk.android.R.drawable.aliwx_s030;
        public static int aliwx_s031 = com.alibaba.sdk.android.R.drawable.aliwx_s031;
        public static int aliwx_s032 = com.alibaba.sdk.android.R.drawable.aliwx_s032;
        public static int aliwx_s033 = com.alibaba.sdk.android.R.drawable.aliwx_s033;
        public static int aliwx_s034 = com.alibaba.sdk.android.R.drawable.aliwx_s034;
        public static int aliwx_s035 = com.alibaba.sdk.android.R.drawable.aliwx_s035;
        public static int aliwx_s036 = com.alibaba.sdk.android.R.drawable.aliwx_s036;
        public static int aliwx_s037 = com.alibaba.sdk.android.R.drawable.aliwx_s037;
        public static int aliwx_s038 = com.alibaba.sdk.android.R.drawable.aliwx_s038;
        public static int aliwx_s039 = com.alibaba.sdk.android.R.drawable.aliwx_s039;
        public static int aliwx_s040 = com.alibaba.sdk.android.R.drawable.aliwx_s040;
        public static int aliwx_s041 = com.alibaba.sdk.android.R.drawable.aliwx_s041;
        public static int aliwx_s042 = com.alibaba.sdk.android.R.drawable.aliwx_s042;
        public static int aliwx_s043 = com.alibaba.sdk.android.R.drawable.aliwx_s043;
        public static int aliwx_s044 = com.alibaba.sdk.android.R.drawable.aliwx_s044;
        public static int aliwx_s045 = com.alibaba.sdk.android.R.drawable.aliwx_s045;
        public static int aliwx_s046 = com.alibaba.sdk.android.R.drawable.aliwx_s046;
        public static int aliwx_s047 = com.alibaba.sdk.android.R.drawable.aliwx_s047;
        public static int aliwx_s048 = com.alibaba.sdk.android.R.drawable.aliwx_s048;
        public static int aliwx_s049 = com.alibaba.sdk.android.R.drawable.aliwx_s049;
        public static int aliwx_s050 = com.alibaba.sdk.android.R.drawable.aliwx_s050;
        public static int aliwx_s051 = com.alibaba.sdk.android.R.drawable.aliwx_s051;
        public static int aliwx_s052 = com.alibaba.sdk.android.R.drawable.aliwx_s052;
        public static int aliwx_s053 = com.alibaba.sdk.android.R.drawable.aliwx_s053;
        public static int aliwx_s054 = com.alibaba.sdk.android.R.drawable.aliwx_s054;
        public static int aliwx_s055 = com.alibaba.sdk.android.R.drawable.aliwx_s055;
        public static int aliwx_s056 = com.alibaba.sdk.android.R.drawable.aliwx_s056;
        public static int aliwx_s057 = com.alibaba.sdk.android.R.drawable.aliwx_s057;
        public static int aliwx_s058 = com.alibaba.sdk.android.R.drawable.aliwx_s058;
        public static int aliwx_s059 = com.alibaba.sdk.android.R.drawable.aliwx_s059;
        public static int aliwx_s060 = com.alibaba.sdk.android.R.drawable.aliwx_s060;
        public static int aliwx_s061 = com.alibaba.sdk.android.R.drawable.aliwx_s061;
        public static int aliwx_s062 = com.alibaba.sdk.android.R.drawable.aliwx_s062;
        public static int aliwx_s063 = com.alibaba.sdk.android.R.drawable.aliwx_s063;
        public static int aliwx_s064 = com.alibaba.sdk.android.R.drawable.aliwx_s064;
        public static int aliwx_s065 = com.alibaba.sdk.android.R.drawable.aliwx_s065;
        public static int aliwx_s066 = com.alibaba.sdk.android.R.drawable.aliwx_s066;
        public static int aliwx_s067 = com.alibaba.sdk.android.R.drawable.aliwx_s067;
        public static int aliwx_s068 = com.alibaba.sdk.android.R.drawable.aliwx_s068;
        public static int aliwx_s069 = com.alibaba.sdk.android.R.drawable.aliwx_s069;
        public static int aliwx_s070 = com.alibaba.sdk.android.R.drawable.aliwx_s070;
        public static int aliwx_s071 = com.alibaba.sdk.android.R.drawable.aliwx_s071;
        public static int aliwx_s072 = com.alibaba.sdk.android.R.drawable.aliwx_s072;
        public static int aliwx_s073 = com.alibaba.sdk.android.R.drawable.aliwx_s073;
        public static int aliwx_s074 = com.alibaba.sdk.android.R.drawable.aliwx_s074;
        public static int aliwx_s075 = com.alibaba.sdk.android.R.drawable.aliwx_s075;
        public static int aliwx_s076 = com.alibaba.sdk.android.R.drawable.aliwx_s076;
        public static int aliwx_s077 = com.alibaba.sdk.android.R.drawable.aliwx_s077;
        public static int aliwx_s078 = com.alibaba.sdk.android.R.drawable.aliwx_s078;
        public static int aliwx_s079 = com.alibaba.sdk.android.R.drawable.aliwx_s079;
        public static int aliwx_s080 = com.alibaba.sdk.android.R.drawable.aliwx_s080;
        public static int aliwx_s081 = com.alibaba.sdk.android.R.drawable.aliwx_s081;
        public static int aliwx_s082 = com.alibaba.sdk.android.R.drawable.aliwx_s082;
        public static int aliwx_s083 = com.alibaba.sdk.android.R.drawable.aliwx_s083;
        public static int aliwx_s084 = com.alibaba.sdk.android.R.drawable.aliwx_s084;
        public static int aliwx_s085 = com.alibaba.sdk.android.R.drawable.aliwx_s085;
        public static int aliwx_s086 = com.alibaba.sdk.android.R.drawable.aliwx_s086;
        public static int aliwx_s087 = com.alibaba.sdk.android.R.drawable.aliwx_s087;
        public static int aliwx_s088 = com.alibaba.sdk.android.R.drawable.aliwx_s088;
        public static int aliwx_s089 = com.alibaba.sdk.android.R.drawable.aliwx_s089;
        public static int aliwx_s090 = com.alibaba.sdk.android.R.drawable.aliwx_s090;
        public static int aliwx_s091 = com.alibaba.sdk.android.R.drawable.aliwx_s091;
        public static int aliwx_s092 = com.alibaba.sdk.android.R.drawable.aliwx_s092;
        public static int aliwx_s093 = com.alibaba.sdk.android.R.drawable.aliwx_s093;
        public static int aliwx_s094 = com.alibaba.sdk.android.R.drawable.aliwx_s094;
        public static int aliwx_s095 = com.alibaba.sdk.android.R.drawable.aliwx_s095;
        public static int aliwx_s096 = com.alibaba.sdk.android.R.drawable.aliwx_s096;
        public static int aliwx_s097 = com.alibaba.sdk.android.R.drawable.aliwx_s097;
        public static int aliwx_s098 = com.alibaba.sdk.android.R.drawable.aliwx_s098;
        public static int aliwx_s099 = com.alibaba.sdk.android.R.drawable.aliwx_s099;
    }

    public static final class string {
        public static int merge_msg_degrade_info = com.alibaba.sdk.android.R.string.merge_msg_degrade_info;


        //阿里认证相关
        public static int security_tips = com.alibaba.sdk.android.R.string.security_tips;
        public static int id_verification = com.alibaba.sdk.android.R.string.id_verification;
        public static int no_verification = com.alibaba.sdk.android.R.string.no_verification;
        public static int pwd_verification = com.alibaba.sdk.android.R.string.pwd_verification;




        public static int app_name = com.alibaba.sdk.android.R.string.app_name;
        public static int hupan_wangxin_team_account = com.alibaba.sdk.android.R.string.hupan_wangxin_team_account;

        public static int public_wangxin_team_account = com.alibaba.sdk.android.R.string.public_wangxin_team_account;

        public static int aliwx_insert_sdcard = com.alibaba.sdk.android.R.string.aliwx_insert_sdcard;
        /**
         * Upload info.
         */
        public static int wxlib_token_failed = com.alibaba.sdk.android.R.string.wxlib_token_failed;
        /**
         * Upload info.
         */
        public static int wxlib_uploading = com.alibaba.sdk.android.R.string.wxlib_uploading;
        /**
         * Upload info.
         */
        public static int wxlib_upload_success = com.alibaba.sdk.android.R.string.wxlib_upload_success;
        /**
         * Upload info.
         */
        public static int wxlib_upload_failed = com.alibaba.sdk.android.R.string.wxlib_upload_failed;


        public static int tcms_msg_no_login_error = com.alibaba.sdk.android.R.string.tcms_msg_no_login_error;
        public static int unsupport_msg_type_tips = com.alibaba.sdk.android.R.string.unsupport_msg_type_tips;
        public static int tribe_type_work = com.alibaba.sdk.android.R.string.tribe_type_work;




        public static int tcms_msg_param_error = com.alibaba.sdk.android.R.string.tcms_msg_param_error;

        public static int order_info = com.alibaba.sdk.android.R.string.order_info;

        public static int tcms_msg_no_network_error = com.alibaba.sdk.android.R.string.tcms_msg_no_network_error;


        public static int tcms_msg_type_error = com.alibaba.sdk.android.R.string.tcms_msg_type_error;
        public static int account_is_null = com.alibaba.sdk.android.R.string.account_is_null;
        public static int goods_info = com.alibaba.sdk.android.R.string.goods_info;


        public static int weitao = com.alibaba.sdk.android.R.string.weitao;

        public static int card_msg = com.alibaba.sdk.android.R.string.card_msg;
        public static int greeting_card = com.alibaba.sdk.android.R.string.greeting_card;
        public static int audio_msg = com.alibaba.sdk.android.R.string.audio_msg;

        public static int tcms_more_info = com.alibaba.sdk.android.R.string.tcms_more_info;


        public static int can_not_access_image = com.alibaba.sdk.android.R.string.can_not_access_image;
        public static int contacts_in_undefined_group = com.alibaba.sdk.android.R.string.contacts_in_undefined_group;
        public static int glideTag = com.alibaba.sdk.android.R.string.glideTag;
        public static int cloud_msg_fail = com.alibaba.sdk.android.R.string.cloud_msg_fail;
        public static int close_audio_to_text = com.alibaba.sdk.android.R.string.close_audio_to_text;
        public static int block = com.alibaba.sdk.android.R.string.block;
        public static int latest_contact_time = com.alibaba.sdk.android.R.string.latest_contact_time;
        public static int long_click_to_transfer_audio_to_text = com.alibaba.sdk.android.R.string.long_click_to_transfer_audio_to_text;

        public static int wxlib_album = com.alibaba.sdk.android.R.string.wxlib_album;

        //IM登录错误
        public static int login_fail_retry_later = com.alibaba.sdk.android.R.string.login_fail_retry_later;
        public static int login_err_token_invalid = com.alibaba.sdk.android.R.string.login_err_token_invalid;
        public static int login_err_timeout = com.alibaba.sdk.android.R.string.login_err_timeout;
        public static int login_err_wrong_pwd = com.alibaba.sdk.android.R.string.login_err_wrong_pwd;
        public static int login_err_account_not_exist = com.alibaba.sdk.android.R.string.login_err_account_not_exist;
        public static int login_err_already_login = com.alibaba.sdk.android.R.string.login_err_already_login;
        public static int login_err_old_version = com.alibaba.sdk.android.R.string.login_err_old_version;
        public static int login_err_unknown = com.alibaba.sdk.android.R.string.login_err_unknown;
        public static int login_err_system_lock = com.alibaba.sdk.android.R.string.login_err_system_lock;
        public static int login_err_disable_appkey = com.alibaba.sdk.android.R.string.login_err_disable_appkey;
        public static int login_err_kickoff = com.alibaba.sdk.android.R.string.login_err_kickoff;
        public static int login_err_not_fit_server = com.alibaba.sdk.android.R.string.login_err_not_fit_server;
        public static int login_err_trusttoken_expired = com.alibaba.sdk.android.R.string.login_err_trusttoken_expired;
        public static int login_err_default = com.alibaba.sdk.android.R.string.login_err_default;

        public static int my_withdraw_msg = com.alibaba.sdk.android.R.string.my_withdraw_msg;
        public static int target_withdraw_msg = com.alibaba.sdk.android.R.string.target_withdraw_msg;

        public static int ask_to_add_yout_as_friend = com.alibaba.sdk.android.R.string.ask_to_add_yout_as_friend;
        public static int add_you_as_friend = com.alibaba.sdk.android.R.string.add_you_as_friend;
        public static int accept_your_friend_request = com.alibaba.sdk.android.R.string.accept_your_friend_request;
        public static int recommend_to_you = com.alibaba.sdk.android.R.string.recommend_to_you;
        public static int your_recommend_to_friend = com.alibaba.sdk.android.R.string.your_recommend_to_friend;
        public static int your_recommend_to_tribe = com.alibaba.sdk.android.R.string.your_recommend_to_tribe;
        public static int file_msg = com.alibaba.sdk.android.R.string.file_msg;
        public static int image_msg = com.alibaba.sdk.android.R.string.image_msg;
        public static int geo_msg = com.alibaba.sdk.android.R.string.geo_msg;
        public static int video_msg = com.alibaba.sdk.android.R.string.video_msg;

        //IM SDK发消息错误
        public static int wxsdk_send_message_degradeMessage = com.alibaba.sdk.android.R.string.wxsdk_send_message_degradeMessage;
        public static int wxsdk_token_out_data = com.alibaba.sdk.android.R.string.wxsdk_token_out_data;
        public static int wxsdk_root = com.alibaba.sdk.android.R.string.wxsdk_root;
        public static int wxsdk_not_login = com.alibaba.sdk.android.R.string.wxsdk_not_login;
        public static int wxsdk_data_error = com.alibaba.sdk.android.R.string.wxsdk_data_error;
        public static int wxsdk_wantu_not_bind = com.alibaba.sdk.android.R.string.wxsdk_wantu_not_bind;
        public static int wxsdk_file_length_illegal = com.alibaba.sdk.android.R.string.wxsdk_file_length_illegal;
        public static int wxsdk_not_open_cloud_message = com.alibaba.sdk.android.R.string.wxsdk_not_open_cloud_message;
        public static int wxsdk_upload_file_error = com.alibaba.sdk.android.R.string.wxsdk_upload_file_error;
        public static int wxsdk_logout_by_other = com.alibaba.sdk.android.R.string.wxsdk_logout_by_other;
        public static int wxsdk_send_video_msg = com.alibaba.sdk.android.R.string.wxsdk_send_video_msg;
        public static int wxsdk_filter_message = com.alibaba.sdk.android.R.string.wxsdk_filter_message;

        //subscribe添加好友验证
        public static int wxsdk_subscribed = com.alibaba.sdk.android.R.string.wxsdk_subscribed;
        public static int wxsdk_vip_members = com.alibaba.sdk.android.R.string.wxsdk_vip_members;
        public static int wxsdk_high_members = com.alibaba.sdk.android.R.string.wxsdk_high_members;
        public static int wxsdk_extreme_members = com.alibaba.sdk.android.R.string.wxsdk_extreme_members;
        public static int wxsdk_fracture = com.alibaba.sdk.android.R.string.wxsdk_fracture;
        public static int wxsdk_normal_members = com.alibaba.sdk.android.R.string.wxsdk_normal_members;
        public static int wxsdk_expiry_date = com.alibaba.sdk.android.R.string.wxsdk_expiry_date;
        public static int wxsdk_can_subscribe = com.alibaba.sdk.android.R.string.wxsdk_can_subscribe;
        public static int wxsdk_conditionstr_1 = com.alibaba.sdk.android.R.string.wxsdk_conditionstr_1;
        public static int wxsdk_conditionstr_2 = com.alibaba.sdk.android.R.string.wxsdk_conditionstr_2;
        public static int wxsdk_conditionstr_3 = com.alibaba.sdk.android.R.string.wxsdk_conditionstr_3;
        public static int wxsdk_offline = com.alibaba.sdk.android.R.string.wxsdk_offline;
        public static int wxsdk_integral = com.alibaba.sdk.android.R.string.wxsdk_integral;
        public static int wxsdk_free_shipping = com.alibaba.sdk.android.R.string.wxsdk_free_shipping;
        public static int wxsdk_offline_status = com.alibaba.sdk.android.R.string.wxsdk_offline_status;
        public static int not_logout = com.alibaba.sdk.android.R.string.not_logout;
        public static int normal_logout = com.alibaba.sdk.android.R.string.normal_logout;
        public static int already_logout = com.alibaba.sdk.android.R.string.already_logout;

        //IMSDK服务端登录信息
        public static int wxsdk_getdegradetext = com.alibaba.sdk.android.R.string.wxsdk_getdegradetext;
        public static int wxsdk_safe_link = com.alibaba.sdk.android.R.string.wxsdk_safe_link;

        //IMSDK登录失败信息
        public static int wxsdk_login_fail_time_out = com.alibaba.sdk.android.R.string.wxsdk_login_fail_time_out;
        public static int wxsdk_login_fail_token_invalid = com.alibaba.sdk.android.R.string.wxsdk_login_fail_token_invalid;
        public static int wxsdk_logon_fail_longid_prohibited = com.alibaba.sdk.android.R.string.wxsdk_logon_fail_longid_prohibited;
        public static int wxsdk_logon_fail_wanghao_prohibited = com.alibaba.sdk.android.R.string.wxsdk_logon_fail_wanghao_prohibited;
        public static int wxsdk_logon_fail_invalidparam = com.alibaba.sdk.android.R.string.wxsdk_logon_fail_invalidparam;
        public static int wxsdk_logon_fail_invalidserver = com.alibaba.sdk.android.R.string.wxsdk_logon_fail_invalidserver;
        public static int wxsdk_logon_fail_invaliduser = com.alibaba.sdk.android.R.string.wxsdk_logon_fail_invaliduser;
        public static int wxsdk_logon_fail_invalidpwd = com.alibaba.sdk.android.R.string.wxsdk_logon_fail_invalidpwd;
        public static int wxsdk_logon_fail_invalid_wanghao = com.alibaba.sdk.android.R.string.wxsdk_logon_fail_invalid_wanghao;
        public static int wxsdk_logon_fail_old_version = com.alibaba.sdk.android.R.string.wxsdk_logon_fail_old_version;
        public static int wxsdk_logon_fail_not_fit_server = com.alibaba.sdk.android.R.string.wxsdk_logon_fail_not_fit_server;
        public static int wxsdk_logon_fail_unknown = com.alibaba.sdk.android.R.string.wxsdk_logon_fail_unknown;
        public static int wxsdk_logon_fail_ssotoken_invalid_parameter = com.alibaba.sdk.android.R.string.wxsdk_logon_fail_ssotoken_invalid_parameter;
        public static int wxsdk_logon_fail_trusttoken_expired = com.alibaba.sdk.android.R.string.wxsdk_logon_fail_trusttoken_expired;
        public static int wxsdk_logon_fail_sysblock = com.alibaba.sdk.android.R.string.wxsdk_logon_fail_sysblock;
        public static int wxsdk_logon_fail_not_support = com.alibaba.sdk.android.R.string.wxsdk_logon_fail_not_support;
        public static int wxsdk_login_fail_unbind = com.alibaba.sdk.android.R.string.wxsdk_login_fail_unbind;
        public static int wxsdk_login_fail_invalidsso = com.alibaba.sdk.android.R.string.wxsdk_login_fail_invalidsso;

        public static int wxsdk_appid_wangxin = com.alibaba.sdk.android.R.string.wxsdk_appid_wangxin;
        public static int wxsdk_appid_swp = com.alibaba.sdk.android.R.string.wxsdk_appid_swp;
        public static int wxsdk_appid_ct = com.alibaba.sdk.android.R.string.wxsdk_appid_ct;
        public static int wxsdk_appid_mc = com.alibaba.sdk.android.R.string.wxsdk_appid_mc;
        public static int wxsdk_appid_smt = com.alibaba.sdk.android.R.string.wxsdk_appid_smt;
        public static int wxsdk_appid_dgb = com.alibaba.sdk.android.R.string.wxsdk_appid_dgb;
        public static int wxsdk_appid_myt = com.alibaba.sdk.android.R.string.wxsdk_appid_myt;
        public static int wxsdk_appid_tm = com.alibaba.sdk.android.R.string.wxsdk_appid_tm;
        public static int wxsdk_appid_tb = com.alibaba.sdk.android.R.string.wxsdk_appid_tb;
        public static int wxsdk_appid_sc = com.alibaba.sdk.android.R.string.wxsdk_appid_sc;
        public static int wxsdk_appid_trip_openim = com.alibaba.sdk.android.R.string.wxsdk_appid_trip_openim;
        public static int wxsdk_appid_qianniu = com.alibaba.sdk.android.R.string.wxsdk_appid_qianniu;
        public static int wxsdk_appid_atm = com.alibaba.sdk.android.R.string.wxsdk_appid_atm;
        public static int wxsdk_appid_lx = com.alibaba.sdk.android.R.string.wxsdk_appid_lx;
        public static int wxsdk_appid_alicar = com.alibaba.sdk.android.R.string.wxsdk_appid_alicar;


        //优惠券相关
        public static int get_discount_coupon = com.alibaba.sdk.android.R.string.get_discount_coupon;
        public static int new_discount_coupon = com.alibaba.sdk.android.R.string.new_discount_coupon;
        public static int no_discount_coupon = com.alibaba.sdk.android.R.string.no_discount_coupon;


        public static int wxsdk_unknow = com.alibaba.sdk.android.R.string.wxsdk_unknow;

        public static int upgrade_version_tips = com.alibaba.sdk.android.R.string.upgrade_version_tips;

        public static int today = com.alibaba.sdk.android.R.string.today;
        public static int yesterday = com.alibaba.sdk.android.R.string.yesterday;
        public static int the_day_before_yesterday = com.alibaba.sdk.android.R.string.the_day_before_yesterday;

        //发起会话失败
        public static int customer_service_offline = com.alibaba.sdk.android.R.string.customer_service_offline;
        public static int your_customer_service = com.alibaba.sdk.android.R.string.your_customer_service;

        //多端同步Sender显示格式
        public static int tcms_single_sender_format = com.alibaba.sdk.android.R.string.tcms_single_sender_format;
        public static int tcms_multi_sender_format = com.alibaba.sdk.android.R.string.tcms_multi_sender_format;

        //群类型
        public static int tribe_type_fz = com.alibaba.sdk.android.R.string.tribe_type_fz;
        public static int tribe_type_tribe = com.alibaba.sdk.android.R.string.tribe_type_tribe;
        public static int tribe_type_enterprise = com.alibaba.sdk.android.R.string.tribe_type_enterprise;
        public static int tribe_type_group = com.alibaba.sdk.android.R.string.tribe_type_group;
        public static int tribe_type_hj = com.alibaba.sdk.android.R.string.tribe_type_hj;
        public static int tribe_type_amp = com.alibaba.sdk.android.R.string.tribe_type_amp;

        //添加好友时，用户已在黑名单中
        public static int user_in_black_list = com.alibaba.sdk.android.R.string.user_in_black_list;
        public static int only_receive = com.alibaba.sdk.android.R.string.only_receive;
        public static int receive_and_remind = com.alibaba.sdk.android.R.string.receive_and_remind;
        public static int nobody_join = com.alibaba.sdk.android.R.string.nobody_join;


    }
}
