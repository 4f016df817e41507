package com.zennoria.androidhealthappboss.constants;

import android.content.Context;

import com.zennoria.androidhealthappboss.base.MyApp;

import java.io.File;

/**
 * Addresses of the backend and local storage paths.
 * GET addresses carry their parameters as String.format placeholders in the order the callers pass them;
 * POST addresses take a urlencoded form. Every answer is {code, message, data, ext}.
 */
public class Constant {

    /** Base address of the backend, from system property app.server. */
    public static final String BASE = System.getProperty("app.server", "http://localhost:8089");

    /** Prefix for relative file paths the server returns (e.g. "files/img/x.png"). */
    public static final String BASIC_PATH_NEW = BASE + "/";

    /** Local cache directory (update.apk lands here; "clear cache" empties it). */
    public static final String cachepath = storageDir(false);
    /** Directory for downloaded videos; created with mkdir, so its parent exists. */
    public static final String VEDIOPATH = storageDir(true) + File.separator + "video";

    private static String storageDir(boolean files) {
        try {
            Context ctx = MyApp.getContext();
            if (ctx != null) {
                File dir = files ? ctx.getFilesDir() : ctx.getCacheDir();
                if (dir != null) {
                    dir.mkdirs();
                    return dir.getAbsolutePath();
                }
            }
        } catch (Throwable ignored) {
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), files ? "app-files" : "app-cache");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // ---- boss session (token = SP "token") ----
    /** POST mobile, password */
    public static final String LOGIN = BASE + "/boss/login";
    /** POST mobile */
    public static final String GET_SMS = BASE + "/boss/sms";
    /** POST mobile, code, password */
    public static final String FIND_PWD = BASE + "/boss/password/reset";
    /** POST oldPwd, newPwd, token */
    public static final String MODIFY_PWD = BASE + "/boss/password/change";
    /** GET token */
    public static final String CURRENT_SHOP = BASE + "/boss/shop/current?token=%s";
    /** GET token, all */
    public static final String SHOP_LIST = BASE + "/boss/shops?token=%s&all=%s";
    /** GET token, shopId */
    public static final String SHOP_ITEM_SELECT = BASE + "/boss/shop/select?token=%s&shopId=%s";
    /** POST shopId, token, timeSlot */
    public static final String HOME_DATA = BASE + "/boss/home";
    /** POST token, timeSlot */
    public static final String NEW_HOME_DATA = BASE + "/boss/home/all";
    /** POST token, shopId, timeSlot (yyyy-MM) */
    public static final String ANALYSE = BASE + "/boss/analyse";
    /** GET token */
    public static final String SHOP_BOND_MESSAGE = BASE + "/boss/bond?token=%s";
    /** GET token, timeSlot */
    public static final String COUNT_SHOP_BOND_MESSAGE = BASE + "/boss/bond/count?token=%s&timeSlot=%s";
    /** GET token, timeSlot, id, isRefresh */
    public static final String SHOP_BOND_DETAILED = BASE + "/boss/bond/detail?token=%s&timeSlot=%s&id=%s&isRefresh=%s";
    /** GET token, id, mode, time */
    public static final String CROSS_SHOP_DETAIL = BASE + "/boss/bond/cross?token=%s&id=%s&mode=%s&time=%s";
    /** GET token, key, shopId */
    public static final String CUSTOM_MESSAGE_LIST = BASE + "/boss/customers?token=%s&key=%s&shopId=%s";
    /** GET token, userId, shopId */
    public static final String CUSTOM_MESSAGE_DETILE = BASE + "/boss/customer?token=%s&userId=%s&shopId=%s";
    /** GET token, userId, shopId */
    public static final String CUSTOM_CONSUME_ANALYSE = BASE + "/boss/customer/analyse?token=%s&userId=%s&shopId=%s";
    /** GET token, userId, pageNo, shopId */
    public static final String CUSTOM_CONSUME_HISTORY = BASE + "/boss/customer/bills?token=%s&userId=%s&pageNo=%s&shopId=%s";
    /** POST token, shooId */
    public static final String PROJECT_LOOK = BASE + "/boss/projects";
    /** POST token, shopId, name */
    public static final String STAFF_MAIL = BASE + "/boss/staff";
    /** GET token, id, isRefresh */
    public static final String MESSAGE_LIST = BASE + "/boss/messages?token=%s&id=%s&isRefresh=%s";
    /** GET token, id */
    public static final String MESSAGE_READ = BASE + "/boss/message/read?token=%s&id=%s";
    /** GET */
    public static final String ABOUTUS = BASE + "/boss/about";
    /** POST token, remark */
    public static final String FEEDBACK = BASE + "/boss/feedback";
    /** POST content, token */
    public static final String Log = BASE + "/chain/crash";

    // ---- chain session (token = SP "chain_token") ----
    /** POST mobile, password, machineCode */
    public static final String CHAIN_LOGIN = BASE + "/chain/login";
    /** POST mobile */
    public static final String CHAIN_TEST_MOBILE = BASE + "/chain/mobile/check";
    /** POST mobile */
    public static final String CHAIN_REGISTER_GET_CODE = BASE + "/chain/register/code";
    /** POST mobile, password, code, inviteCode, machineCode, machineType */
    public static final String CHAIN_REGISTER = BASE + "/chain/register";
    /** GET */
    public static final String CHAIN_USER_AGREEMENT = BASE + "/chain/agreement";
    /** POST mobile */
    public static final String CHAIN_FORGET_GET_CODE = BASE + "/chain/password/code";
    /** POST mobile, code, password */
    public static final String CHAIN_FORGET_SUBMIT = BASE + "/chain/password/reset";
    /** POST mobile, oldPwd, newPwd, token */
    public static final String CHAIN_CHANGE_PWD = BASE + "/chain/password/change";
    /** GET token */
    public static final String CHAIN_OUT_LOGIN = BASE + "/chain/logout?token=%s";
    /** POST type, version, token */
    public static final String CHAIN_CHECK_VERSION = BASE + "/chain/version";
    /** POST token, remarks */
    public static final String CHAIN_FEED_BACK = BASE + "/chain/feedback";
    /** GET */
    public static final String CHAIN_PROBLEM_HELP = BASE + "/chain/help";
    /** GET id */
    public static final String CHAIN_PROBLEM_DITLE = BASE + "/chain/help/detail?id=%s";
    /** GET */
    public static final String CHAIN_MINEPROBLEM_HELP = BASE + "/chain/help/web";
    /** POST token, lastId */
    public static final String CHAIN_MESSAGE_LIST = BASE + "/chain/messages";
    /** POST token, id */
    public static final String CHAIN_MESSAGE_DITLE = BASE + "/chain/message";
    /** POST id, token */
    public static final String CHAIN_DELETE_MESSAGE = BASE + "/chain/message/delete";
    /** POST token; URL: token */
    public static final String CHAIN_MY_USER = BASE + "/chain/team?token=%s";
    /** POST token */
    public static final String CHAIN_TEAM_RECORD = BASE + "/chain/team/record";
    /** POST token, lastId */
    public static final String CHAIN_PAY_HISTORY = BASE + "/chain/recharges";
    /** GET token */
    public static final String CHAIN_VIP_SELECT = BASE + "/chain/vip?token=%s";
    /** POST payType, isVipPay, token [, password, deviceNo] */
    public static final String CHAIN_VIP_PAY = BASE + "/chain/vip/pay";
    /** GET token */
    public static final String CHAIN_SHARE = BASE + "/chain/share?token=%s";
    /** GET token */
    public static final String CHAIN_SHARE_CONTENT = BASE + "/chain/share/content?token=%s";
    /** GET token */
    public static final String CHAIN_SHARE_COUNT = BASE + "/chain/share/count?token=%s";
    /** GET token */
    public static final String CHAIN_GET_PARENTDATA = BASE + "/chain/inviter?token=%s";
    /** POST token, inviteCode */
    public static final String CHAIN_UPDATAE_USERCODE = BASE + "/chain/inviter/change";
    /** multipart POST: token, file */
    public static final String CHAIN_UPDATA_HEADPHOTO = BASE + "/chain/avatar";
    /** POST token, name, gender, birthday, city, photoUrl */
    public static final String CHAIN_CHANGE_USERMSG = BASE + "/chain/profile";
    /** GET token */
    public static final String CHAIN_MY_WALLET = BASE + "/chain/wallet?token=%s";
    /** POST pageNum, token */
    public static final String CHAIN_WALLET_DETAILED = BASE + "/chain/wallet/detail";
    /** GET token */
    public static final String CHAIN_LOOK_PWD = BASE + "/chain/tradepwd?token=%s";
    /** POST token, password */
    public static final String CHAIN_SETTING_NEWTRA_PWD = BASE + "/chain/tradepwd/set";
    /** POST token, password */
    public static final String CHAIN_VFT_OLDPWD = BASE + "/chain/tradepwd/verify";
    /** GET token */
    public static final String CHAIN_SEND_CODE = BASE + "/chain/tradepwd/code?token=%s";
    /** POST token, code */
    public static final String CHAIN_VTF_CODE = BASE + "/chain/tradepwd/code/verify";
    /** POST token */
    public static final String CHAIN_BANK_LIST = BASE + "/chain/cards";
    /** POST token, id */
    public static final String CHAIN_BANKCARD_DETILE = BASE + "/chain/card";
    /** POST token, id */
    public static final String CHAIN_RELIEVE_BANKCARD = BASE + "/chain/card/delete";
    /** POST token */
    public static final String CHAIN_CHECK_BANKCARD = BASE + "/chain/banks";
    /** POST name, cardNo, idCard, bankName, bankId, token, mobile */
    public static final String CHAIN_LOCK_BANKCARD = BASE + "/chain/card/add";
    /** POST token, cardId */
    public static final String CHAIN_WITHDRAWALS_DATA = BASE + "/chain/withdraw/info";
    /** POST amount, cardId, tradePassword, token */
    public static final String CHAIN_WITHDRAWALS = BASE + "/chain/withdraw";
    /** POST token */
    public static final String CHAIN_MINE = BASE + "/chain/mine";
    /** POST token */
    public static final String CHAIN_ISVIP = BASE + "/chain/isvip";

    // ---- chain videos, lecturers, courses ----
    /** GET token, offset ("-1" = first page) */
    public static final String CHAIN_HOME = BASE + "/chain/home?token=%s&offset=%s";
    /** GET */
    public static final String CHAIN_HOTVIDEO_TYPE_NEW = BASE + "/chain/search/hot";
    /** GET key (urlencoded), page */
    public static final String CHAIN_SEARCH = BASE + "/chain/search?key=%s&page=%s";
    /** POST id */
    public static final String INFO_VEDIO = BASE + "/chain/type/info";
    /** POST typeId, pageNum, pageSize */
    public static final String FIND_VEDIO = BASE + "/chain/type/find";
    /** POST typeId, pageNum */
    public static final String ALL_VEDIO = BASE + "/chain/type/all";
    /** GET typeId, lastId */
    public static final String CHAIN_VIDEOTYPE_LIST = BASE + "/chain/type/videos?typeId=%s&lastId=%s";
    /** GET token, videoId, videoGroupId */
    public static final String CHAIN_VIDEO_PLAY_AND_RECOMMEND = BASE + "/chain/video?token=%s&videoId=%s&videoGroupId=%s";
    /** GET videoGroupId, videoId, token */
    public static final String CHAIN_VIDEO_PLAY_AND_FETCH_INFO = BASE + "/chain/video/info?videoGroupId=%s&videoId=%s&token=%s";
    /** POST token, videoId, videoGroupId */
    public static final String CHAIN_VIDEO_PLAY = BASE + "/chain/video/play";
    /** GET token, lastId */
    public static final String CHAIN_VIDEO_PLAY_RECORD = BASE + "/chain/playlog?token=%s&lastId=%s";
    /** POST token, ids */
    public static final String CHAIN_VIDEO_RECORD_DELETE = BASE + "/chain/playlog/delete";
    /** POST token, videoId, videoGroupId */
    public static final String CHAIN_ADD_OR_REMOVE_COLLECT = BASE + "/chain/collect/toggle";
    /** GET token, lastId */
    public static final String CHAIN_COLLECT = BASE + "/chain/collect?token=%s&lastId=%s";
    /** POST token, favoriteIds */
    public static final String CHAIN_COLLECT_DELETE = BASE + "/chain/collect/delete";
    /** POST token, videoId */
    public static final String PRAISE_V = BASE + "/chain/praise";
    /** POST token, videoId */
    public static final String PRAISE_V_CANEL = BASE + "/chain/praise/cancel";
    /** GET id */
    public static final String CHAIN_TEACHER_PRESENT = BASE + "/chain/teacher?id=%s";
    /** GET id, page */
    public static final String CHAIN_GET_TEACHERVIDEO = BASE + "/chain/teacher/videos?id=%s&page=%s";
    /** GET */
    public static final String LecIndex = BASE + "/chain/lecturers/index";
    /** POST pageNum [, name] */
    public static final String MORE_LEC = BASE + "/chain/lecturers";
    /** GET status ("0" open / "1" closed), page */
    public static final String CHAIN_COURSE_LIST = BASE + "/chain/courses?status=%s&page=%s";
    /** GET token, id */
    public static final String CHAIN_COURSE_DETAIL = BASE + "/chain/course?token=%s&id=%s";
    /** GET token, courseId, name (urlencoded), phone */
    public static final String CHAIN_COURSE_ENR0LL = BASE + "/chain/course/enroll?token=%s&courseId=%s&name=%s&phone=%s";
    /** GET token, page */
    public static final String CHAIN_ORDER_HISTORY = BASE + "/chain/course/orders?token=%s&page=%s";

    // ---- agent ----
    /** GET token */
    public static final String Agent = BASE + "/agent?token=%s";
    /** GET */
    public static final String Help = BASE + "/agent/help";
    /** GET token, page, size */
    public static final String DetailView = BASE + "/agent/profits?token=%s&page=%s&size=%s";
    /** GET token */
    public static final String GiveAgent = BASE + "/agent/give?token=%s";
    /** POST token, mobile, level */
    public static final String PhoneGiveAgent = BASE + "/agent/give/phone";
    /** GET token, page, size */
    public static final String GivenDetail = BASE + "/agent/given?token=%s&page=%s&size=%s";
    /** GET token, id */
    public static final String BackGiven = BASE + "/agent/given/back?token=%s&id=%s";
    /** GET token */
    public static final String CHAIN_OPEN_AGENT = BASE + "/agent/levels?token=%s";
    /** POST payType, amount, proxyBusinessId, proxyLevel, sellerAccountId, deviceNo, token [, password] */
    public static final String CHAIN_OPEN_AGENT_PAY = BASE + "/agent/pay";
    /** GET token, page */
    public static final String CHAIN_PAY_AGENT_HISTORY = BASE + "/agent/orders?token=%s&page=%s";
    /** GET token, payId */
    public static final String CHAIN_PAY_AGENT_MESSAGE = BASE + "/agent/order?token=%s&payId=%s";
    /** POST token, type ("vip"/"agent"), money, level, sellerId, payId; data = trade number */
    public static final String UNIONPAY_TN = BASE + "/pay/unionpay/tn";
}
