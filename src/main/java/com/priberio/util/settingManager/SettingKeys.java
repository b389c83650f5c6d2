/*
 * Builds the preference key names for every setting by appending a fixed suffix to
 * IMConfig.loginPassword, so each login value gets its own set of keys. All strings are computed
 * in field initializers when the single instance is constructed, and Java strings do not change
 * afterwards, so later changes to IMConfig.loginPassword leave these keys as they were. If that
 * value is null, Java concatenation yields keys beginning with the text null. The constructor is
 * private and the one instance lives in the nested holder.
 */
package com.priberio.util.settingManager;

import com.priberio.common.IMConfig;

/**
 * 设置项重复信息key对应集合
 */
public class SettingKeys {
    /*******************
     *消息声音
     *******************/
    public  String messageAudioKey = IMConfig.loginPassword+"settings_message_audio";    //消息声音设置项前缀
    /*******************
     *接收新消息设置
     *******************/
    public String receiveNewMsgNotionKey = IMConfig.loginPassword+"Recevier_New_Msg_Notion_Checkbox_Boolean";    //接收新消息通知

    /*******************
     *声音通知设置
     *******************/
    public String soundNotionKey = IMConfig.loginPassword+"Sound_Notion_Checkbox_Boolean";    //声音通知

    /*******************
     *震动通知设置
     *******************/
    public String vibrationNotionKey = IMConfig.loginPassword+"Vibration_Notion_Checkbox_Boolean";    //震动通知

    /*******************
     *朋友圈动态通知
     *******************/
    public String friendDycKey = IMConfig.loginPassword+"Friend_Dyc_Checkbox_Boolean";    //朋友圈动态通知

    /*******************
     *免打扰模式
     *******************/
    public String notDisturbModeKey = IMConfig.loginPassword+"not_disturb_model_checkbox_Boolean";    //免打扰模式
    /**
     * The start and end times are split into hour and minute under separate keys, so a reader
     * needs both halves to rebuild either time.
     */
    public String startTimeHourKey = IMConfig.loginPassword+"start_time_hour";            //起始时间（小时）
    public String startTimeMinuteKey = IMConfig.loginPassword+"start_time_minute";        //起始时间（分钟）
    public String endTimeHourKey = IMConfig.loginPassword+"end_time_hour";                //结束时间（小时）
    public String endTimeMinuteKey = IMConfig.loginPassword+"end_time_minute";            //结束时间（分钟）

    /*******************
     *加好友需要验证
     *******************/
    public String needVerifyKey = IMConfig.loginPassword+"need_verify_checkbox_boolean";    //加好友需要验证


    //加入黑名单
    public  String privateBlacklistKey = IMConfig.loginPassword+"private_blacklist_checkbox_boolean";

    //允许通过问聊号搜索
    public  String needAccountSearchKey = IMConfig.loginPassword+"need_account_search_checkbox_boolean";

    //允许通过邮箱搜索
    public  String needMailSearchKey = IMConfig.loginPassword+"need_mail_search_checkbox_boolean";

    ////////////////其他用途//////////////////////////

    //下载朋友圈动态更新
    public String friendDycNetworkUpdateKey = IMConfig.loginPassword+"network_of_friend_dyc_updata";

    //最新朋友圈动态标志
    public String newestFriendsDynamicFlagKey = IMConfig.loginPassword+"newestFriendsDynamicFlag";

    ////////////////绑定手机//////////////////////
    //引导是否显示
    public String guideShowFlagKey = IMConfig.loginPassword+"isGuideShowFlag";
    //是否绑定手机
    public String boundTelPhoneKey = IMConfig.loginPassword+"isBaundTelPhone";
    //更新绑定手机信息标志
    public String boundTelPhoneFlagKey = IMConfig.loginPassword+"isBaundTelPhoneFlag";
    //更新绑定联系人列表标志
    public String telPhoneListFlagKey = IMConfig.loginPassword+"isTelPhoneListFlag";

    ///////////////拍摄引导，首次自动对焦时间//////
    public String cameraAutoFocusTimeKey = IMConfig.loginPassword+"cameraAutoFocusTime";

    //WidgetBallView Position
    public String floatBallPositionKey=IMConfig.loginPassword + "floatBallPosition";

    public String newFriendsUnreadNumKey = IMConfig.loginPassword+"newFriendsUnreadNum";

    /**
     * Private so that only the holder below creates an instance.
     */
    private SettingKeys() {
    }

    /**
     * The JVM initializes this nested class on its first access, under class-initialization
     * locking, so the keys are built once and only when needed.
     */
    private static class SettingsKeysHolder {
        /**
         * Keys are fixed at this point, so IMConfig.loginPassword must already hold its value
         * before this holder is first touched.
         */
        public static SettingKeys instance = new SettingKeys();
    }
}
