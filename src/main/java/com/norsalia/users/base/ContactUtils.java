/*
 * Holds app-wide state and constants: the mutable session values (user key, last location, service
 * phone), int request and result codes, server module and method names, string response and type
 * codes, local storage paths and builders for web page addresses. USERKEY defaults to "0", which
 * BaseFragment treats as logged out. getWebViewWapUrl and getShareUrl read USERKEY when they are
 * called, so they carry the user only after something assigns a real key.
 */
package com.norsalia.users.base;

import android.os.Environment;

import com.amap.api.location.AMapLocation;

public class ContactUtils {
    /**
     * Both "0" and the empty string mean no user in BaseFragment.startActivityIfLogined; the value
     * is appended unchanged to web addresses.
     */
    public static String USERKEY = "0";
    /**
     * Null until some code assigns it, as for any static object field.
     */
    public static AMapLocation baseLocation;
    /**
     * Empty until assigned, so a dial action built from it before then has no number.
     */
    public static String SERVICE_TEL = "";

    /**
     * These flags and the result codes below take the values 1 to 9, 16 and 17, with no two the
     * same, so a handler can switch on them without overlap.
     */
    public static  final  int  REGISTER_FRAGMENT_CLICK_FLAG = 1;
    public static  final  int PHONE_CHECK_COMMIT_FLAG = 2;
    public static  final  int PHONE_CHECK_BACK_FLAG = 3;
    public static  final  int SET_PASSWORD_FINISH_FLAG = 4;
    public static  final  int UPDATE_PASSWORD_FINISH_FLAG = 5;
    public static  final  int BIND_FINISH_FLAG = 17;
    /**
     * This is the request code BaseFragment passes when it redirects to LoginAct.
     */
    public static  final  int LOGIN_RESULT = 6;
    public static  final  int CHOOSE_ADDRESS_RESULT = 7;
    public static  final  int MODIFY_ADDRESS_RESULT = 8;

    public static final String APP_SECRET = "APP_SECRET_PLACEHOLDER";

    // 请求接口相关常量
    public static final int ON_SUCCESS = 10000;
    /**
     * ON_SUCCESS and ON_FAIL, at 10000 and 10001, sit well away from the small request and flag
     * codes above.
     */
    public static final int ON_FAIL = 10001;
    /**接口返回成功标志**/
    public static final String INTERFACE_SUCCESS = "0";
    /**外卖店铺已打烊*/
    public static final String SHOP_CLOSE_CODE = "1003";
    /**
     * Like INTERFACE_SUCCESS and SHOP_CLOSE_CODE, this code is a string, so leading zeros matter:
     * "0002" and "2" differ under equals.
     */
    public static final String W_ORDER_NOFOUND = "0002";
    /**
     * Result codes for map address selection; they continue the int sequence above, skipping 10 to
     * 15.
     */
    public static final int CHOOSE_MAP_ADDRESS_RESULT = 9;
    public static final int SEARCH_MAP_ADDRESS_RESULT = 16;

    /**外卖店铺**/
    public static final String SHOP_TYPE_WAIMAI = "1";
    /**团购店铺**/
    public static final String SHOP_TYPE_TUANGOU = "2";
    /**商城**/
    public static final String SHOP_TYPE_MALL = "3";

    /**
     * Link type codes are the strings "1" to "6", so they are compared with equals rather than as
     * numbers.
     */
    public static final String LINK_TYPE_WAP = "1";
    public static final String LINK_TYPE_URL = "2";
    public static final String LINK_TYPE_WAIMAI_SHOP = "3";
    public static final String LINK_TYPE_WAIMAI_TYPE = "4";
    public static final String LINK_TYPE_GROUP_SHOP = "5";
    public static final String LINK_TYPE_GROUP_TYPE = "6";

    /**
     * Names of the separate search-history stores for group-buy and takeaway searches.
     */
    public static final String TUANGOU_SEARCH_HISTORY_DBNAME = "tuangou_search_history";
    public static final String WAIMAI_SEARCH_HISTORY_DBNAME = "waimai_search_history";

    /**相关常量模块*/
    public static final String SUCCESS_CODE = "0";
    /**
     * Module names that group the server method names defined below.
     */
    public static final String REGISTER_MODULAR = "register";
    public static final String SEND_CODE_MOUDLAR = "sms";
    /**
     * Holds the same value as COMMENT_MOUDLAR below; the two are separate fields, so changing one
     * does not change the other.
     */
    public static final String COMMECT_MOUDLAY = "commect";//评价模块
    public static final String ORDER_MOUDLAY = "order";
    public static final String ORDER_AFTER_MOUDLAY = "orderafter";
    public static final String COLLECT_MOUDLAR = "collect";
    public static final String USER_CENTER_MODULAR = "useraccount";
    public static final String WUSER_ACCOUNT = "wuseraccount";
    public static final String VERSION_MODULAR = "version";
    public static final String FEED_BACK_MODULAR = "feedback";
    public static final String ADDRESS_MODULAR = "address";
    public static final String WRITE_MODULAR = "writeShop";
    public static final String SEND_TIME_MODULAR = "sendtime";
    public static final String GOODS_MODULAR = "goods";
    public static final String PAY_MOUDLAY = "pay";
    public static final String HOME_MODULAY = "home";
    public static final String COMMENT_MOUDLAR = "commect";
    public static final String MESSAGE_MOUDLAY = "message";
    public static final String APP_ORDER_MOUDLAY = "apporder";
    public static final String GROUP_ORDER_MODULAY = "grouporder";
    public static final String GROUP_SHOP_MODULAR = "rtShop";
    public static final String GROUP_GOOD_MODULAR = "rtgoods";
    public static final String READ_SHOP_MODULAR = "readShop";
    public static final String LOGIN_MODULAR = "login";
    /**
     * 用户注册
     */
    public static final String USER_REGISTER = "addUserAccount";


    /*校验验证码合法性*/
    public static final String CHECK_CODE = "queryCodeByAccount";
    /**发送短信验证码*/
    public static final String SEND_CODE = "sendSms";

    public static final String LOOK_BACK_PASSWORD = "updateUserPassword";




    public static final String READ_REFUND_REASON = "readRefundReason";

    /**************服务端接口*****************/

    /*用户第三方登陆*/
    public static final String THIRD_LOGIN = "ThirdLogin";
    /*根据分类拿到相应的商家*/
    public static final String QUERY_APP_SHOP_LIST = "queryAppShopList";
    /*用户登录*/
    public static final String USER_APP_LOGIN = "userAppLogin";

    /**
     * 获取APP用户基本信息
     */
    public static final String QUERY_USER_INFO = "queryUserInfo";

    /**
     * From here on, the values are server method names paired with the module names above.
     */
    public static final String QUERY_USER_EXIST = "queryUserExist";
    /*我的评论*/
    public static final String QUERY_MY_COMMENTS = "appMyComments";
    /*我的收藏*/
    public static final String QUERY_MY_COLLECTS = "queryAppIsCollect";
    /*添加店铺收藏*/
    public static final String ADD_SHOP_COLLECT = "addShopCollect";
    /*删除店铺收藏*/
    public static final String DELETE_SHOP_COLLECT = "delShopCollect";

    public static final String ADD_FEED_BACK = "addFeedBack";

    public static final String DELETE_ADDRESS = "delAddress";

    public static final String QUERY_ADDRESS_LIST = "queryAddressList";

    public static final String QUERY_HOT_WORDS_LIST = "queryHotWordsList";

    public static final String FEED_BACK_LIST = "queryTypeList";

    public static final String ADD_ADDRESS = "addAddress";
    public static final String UPDATE_ADDRESS = "updateAddress";
    /**
     * 查询用户最近地址
     */
    public static final String QUERY_LAST_ADDRESS = "queryLastAddress";


    public static final String QUERY_RECOMMEND_SHOP_LIST = "queryRecommendShopList";

    /*根据时间类型查询发送时间段*/
    public static final String QUERY_SEND_TIME_LIST = "querySendTimeList";

    public static final String ADD_COMMENT = "addComment";

    public static final String ADD_T_COMMENT = "addTComment";

    public static final String ADD_ORDER_AFTER = "addOrderAfter";

    public static final String QUERY_USER_COLLECTION = "queryUserCollection";

    public static final String QUERY_GOODS_DETAIL = "queryGoodsDetail";

    public static final String QUERY_SHOP_INFO = "queryShopInfo";

    public static final String CHECK_ORDER = "checkOrder";

    public static final String US_QUERY_GOODS_LIST = "us_queryGoodsList";

    public static final String NEW_ORDER_BY_WM = "newOrderByWm";

    public static final String COMMENT_LIST = "queryShopCommectList";

    public static final String GOTO_PAY = "gotoPay";

    public static final String PRE_PAY = "prePay";

    public static final String GET_ORDER_DETAIL_COORDINATE = "getOrderDetailCoordinate";

    public static final String ORDER_HELP_LIST = "qOrderAssistant";

    public static final String Q_USER_NEW_MESSAGE = "qUserNewMessage";

    public static final String MESSAGE_CENTER = "messageCenter";

    public static final String QUERY_GROUP_APP = "queryGroupBuyHomeApp";

    public static final String GROUP_SHOP_LIST = "queryTShopListByType";

    public static final String HINT_GROUP_SHOP_LIST = "tSearchList";

    public static final String QUERY_GROUP_MAIN = "queryTgBySearchValue";

    public static final String QUERY_GROUP_HOME_SELECT_BUSINESS = "queryGroupBuySelectBusiness";

    /**
     * Holds the same value as QUERY_GROUP_HOME_SELECT_BUSINESS.
     */
    public static final String QUERY_GROUP_SHOP_LIST = "queryGroupBuySelectBusiness";

    public static final String QUERY_HOME_SELECT_BUSINESS = "queryHomeSelectBusiness";

    public static final String QUERY_APP_MESSAGE_LIST = "queryAppMessageList";

    public static final String APP_QUERY_MESSAGE_BY_ID = "appQueryMessageById";

    public static final String APP_ORDER_LIST = "appOrderList";

    /**申请退款*/
    public static final String APPLY_REFUND = "applyRefund";

    /**查询退款详情*/
    public static final String QUERY_REFUND_DETAIL = "queryRefundDetail";

    public static final String APP_ORDER_TRACK = "appOrderTrack";

    public static final String APP_ORDER_DETAIL = "appOrderDetail";

    public static final String HOME_QUERY = "homeQuery";

    public static final String CALCULATE_AFTER_CHANGE = "calculateAfterChange";

    public static final String UPDATE_ACCOUNT_BY_USERKEY = "updateAccountByUserKey";

    public static final String CANCEL_ORDER = "cancelOrder";

    public static final String REMINDER_ORDER = "reminderOredr";

    public static final String CHECK_GROUP_CODE = "checkCouponCode";

    public static final String DEL_GROUP_ORDER = "delGroupOrder";

    public static final String COMMIT_GROUP_ORDER = "groupNewOrder";

    public static final String GROUP_ORDER_COUNT = "groupOrderCount";

    public static final String CLOSE_PRE_NEW_USER_ORDER = "closePreNewUserOrder";

    public static final String GROUP_ORDER_LIST = "groupOrderList";

    public static final String GET_FIRSTTWO_EVALUATE_ORDER = "getFirstTwoEvaluateOrder";

    public static final String QUERY_REASON_LIST = "queryReasonList";

    public static final String CHECK_VERSION_UPDATE = "checkVersionUpdate";

    public static final String QUERY_MY_INFO = "queryUserInfoByUserKey";

    /**
     * Holds the same value as QUERY_REFUND_DETAIL.
     */
    public static final String QUERY_GROUP_REFUND_DETAIL = "queryRefundDetail";

    /**
     * Holds the same value as READ_SHOP_MODULAR.
     */
    public static final String READ_SHOP = "readShop";

    public static final String QUERY_HOME_APP = "queryHomeApp";

    public static final String QUERY_TAKE_AWAY_HOMME_APP = "queryTakeAwayHomeApp";

    public static final String GROUP_SHOP_DETAIL = "queryTShopDetails";

    public static final String GROUP_SHOP_APPRISE_LIST = "queryAppCommectsList";

    public static final String GROUP_ORDER_DETAIL = "groupOrderDetail";

    public static final String GROUP_GOOD_DETAIL = "queryUserTGoods";

    public static final String GROUP_ORDER = "queryGroupOrderInfo";

    public static final String CLOSE_ORDER = "closeOrder";

    public static final String AFFIRM_REFUSE = "affirmRefuse";

    public static final String APPLY_GROUP_REFUND = "applyGroupRefund";

    public static final String DEL_ORDER = "delOrder";

    public static final String COLLECT_OR_SHARE = "updateClickOrSharing";

    public static final String SHARE_CODE = "queryInviteCode";

    public static final String HOT_WORDS = "hotWords";

    public static final String UPDATE_APPRISE_STATUS = "updateIsLookByUserKey";
    //点击相关为客户添加数据
    public static final String UPDATE_ADVERTISECLICK = "updateAdvertiseClick";
    //获取相关广告信息列表
    public static final String BASE_ADVERTISE = "baseAdvertise";
    //-----------------------------------------PATH-----------------------------------------
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/XTWL_CITY1/";
    /**
     * The directories are computed from external storage once, when the class is initialised. Each
     * one ends with a slash, so concatenation nests them: TAB_IMG_DIR is ROOT_DIR followed by
     * FILES/TABIMG/.
     */
    public static final String FILES_DIR = ROOT_DIR + "FILES/";
    public static final String TAB_IMG_DIR = FILES_DIR + "TABIMG/";

    /**
     * 添加appType和userKey参数
     */
    public static String getWebViewWapUrl(String url) {
        // A null url throws NullPointerException in the StringBuilder constructor. The separator
        // depends on whether a query string exists: "page" becomes "page?appType=1&userKey=0" and
        // "page?id=5" becomes "page?id=5&appType=1&userKey=0" with the default key.
        StringBuilder urlBuffer = new StringBuilder(url);

        if (url.contains("?")) {
            urlBuffer.append("&");
        } else {
            urlBuffer.append("?");
        }
        urlBuffer.append("appType=1").append("&").append("userKey=").append(ContactUtils.USERKEY);
        return urlBuffer.toString();
    }


    /**
     * The id is concatenated without encoding, so a null id becomes the text "null" in the path.
     */
    public static String getWaimaiShopWapUrl(String shopid){
       return "https://m.citylife.example/takeout/shop/"+shopid;
    }

    public static String getTuangouShopWapUrl(String shopid){
       return "https://m.citylife.example/group/shop/"+shopid;
    }

    public static String getCouponDetailWapUrl(String shopId, String couponId) {
        return "https://m.citylife.example/group/coupon/"+shopId+"/"+couponId;

    }

    /**
     * Builds the same path pattern as getCouponDetailWapUrl, with mealKey in the coupon id
     * position.
     */
    public static String getMealDetailWapUrl(String shopId, String mealKey) {


        return "https://m.citylife.example/group/coupon/"+shopId+"/"+mealKey;
    }

    /**
     * These fixed addresses carry the same appType=1 that getWebViewWapUrl appends.
     */
    public static String getProtocolWapUrl(){
        return "https://m.citylife.example/protocol?appType=1";
    }

    public static String getSmsHelpUrl(){
        return "https://m.citylife.example/codehelp?appType=1";
    }

    public static String getShareUrl(String inviteCode) {
        // Joins the invite code and the current USERKEY with a comma; for code "ab" and the
        // default key, the path ends in "ab,0".
        return "https://m.citylife.example/user/invitepage/" + inviteCode+","+ContactUtils.USERKEY;
    }
    public static String getShopJoinUrl(){
        return "https://m.citylife.example/user/queryshopenter?appType=1";
    }


    public static String getGroupShopUrl(String shopKey) {
        return "https://m.citylife.example//group/shop/"+shopKey;
    }

}
