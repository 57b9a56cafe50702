/*
 * Collects the app's fixed settings as interface constants: storage folder and database names, the
 * base address and the relative endpoint paths joined to it, numeric codes, page sizes,
 * input-format regular expressions and a few JSON strings used as built-in lists. All fields are
 * implicitly public static final, and primitive and String values are inlined into the classes
 * that use them, so a change only takes effect where those classes are recompiled. The endpoint
 * paths all start with "/" so they can be appended directly to a base that has no trailing slash.
 */
package com.qx.config;

public interface ApplicationConfig {

    /**
     * SDCARD在根目录下的文件名称
     */
    String SD_FIEL_NAME = "com.welrerel.phone";
    /**
     * This value repeats SD_FIEL_NAME as literal text with "/app" appended rather than building on
     * it, so changing the folder name means changing both constants.
     */
    String SD_FIEL_NAME_FILE = "com.welrerel.phone/app";
    /**
     * 数据库
     */
    String DB_NAME = "rdkl_qx";
    int DB_VERSION = 1;
    /**
     * 基础常量
     */
    String Edit_Code = "UTF-8";//字符编码格式
    String APP_HTML = "/API/APIService.aspx";
    /**
     * 4.9E-324 is the literal for Double.MIN_VALUE, the smallest positive double, not zero;
     * because the literal parses to exactly that value, an == comparison against a returned
     * coordinate is exact, and a plain 0.0 check would not catch it.
     */
    double APP_BD_ERROR_LOCAL = 4.9E-324;//百度默认错误经纬度
    int APP_SUCESS_CODE = 0;//成功码
    String APP_OFFICE_HTMl = "https://view.officeapps.live.com/op/view.aspx?src=";//微软文档在线预览
    String APP_VSERSION = "1.0.1";
    /**
     * Evaluates to 240000; if the interval is read in milliseconds, as 60000 per minute suggests,
     * that is four minutes.
     */
    int APP_INFO_TIME = 4 * 60000;//app 动态 在界面刷新的时间
    int APP_INVALIDATE_TOKEN = 114;//token 失效

    String APP_IMG_CODE = "/getImgCode";//获取图形验证码

    String APP_QX_SITE = "app.qx.site";//全局变量site name
    String APP_QX_LOGIN = "app.qx.login";//全局变量的登录账号
    String APP_COMMON_QX_L = "app_common_qx_l";//存用户信息
    String IMG_MATCH_SIGN = "match-sign";//图片报名
    String SHARD_IMG_TITLE = "邀请你一同加入示例应用";
    String STEP_INFO_UPLOAD = "/baseStepInfo/save";//上传步数信息

    int SHARD_DETAILS = 130;//分享动态详情

    /**
     * Both page sizes are Strings rather than ints, so they can be put straight into string-valued
     * request fields; any arithmetic on them needs Integer.parseInt first.
     */
    String APP_PAGE_SIZE = "10";
    String APP_PAGE_MAX_SIZE = "1000";
    String APP_INFO_TRANS = "info";
    String APP_KEY_TRANS = "key";
    String APP_INFO_TWO_TRANS = "info_two";
    int VERIFICATIONCONTENTSTR_SIZE = 6;//验证码长度

    /**
     * The paths below start with "/" and this base has no trailing slash, so simple concatenation
     * gives exactly one separator, while MSG_DSN_PATH on the next line is already a complete
     * address and must not be prefixed with this base.
     */
    String NET_DSN_PATH= "https://app.example/front";
    String MSG_DSN_PATH= "https://app.example/msg/sysmessage/getLatestNewsCount";

    String CHANGE_PWD = "/user/changePwd";//修改密码
    String UPLOAD_IMAGE = "/uploadimage";//上传图片
    String APP_APPLY_REFUND = "/pay/applyRefund";//申请退款

    /**-------体育场地------------*/
    String VENUE_RECOMMEND_LIST = "/venue/recommendList";//推荐场地列表
    String VENUE_SEARCH_CONDITION = "/venue/searchCondition";//筛选条件
    String VENUE_EVENT_LIST = "/venue/getSportEventList";//赛事数据
    String VENUE_LIST = "/venue/pageList";//场地列表
    String VENUE_DETAIL = "/venue/detail";//场地详情
    String WEEK_DATE_LIST = "/venue/getweekdatelist";//本周时间
    String VENUE_FIELD = "/venue/getPriceByTime";//场地预定
    String OUT_DOOR_ACT_LIST = "/activity/pageList";//娱乐活动列表
    String SUB_VENUE_RESERVAT = "/venue/subvenuereservat";//提交场馆预订

    /**-------体育场地   个人信息------------*/

    String VENUE_PERSONAL_LIST = "/venuePersonal/pageList";//个人场地列表
    String VENUE_PERSONAL_DETAIL = "/venuePersonal/detail";//个人场地详情
    String VENUE_CANCEL_ORDER = "/venuePersonal/cancelOrder";//取消订单

    String USER_DETAIL = "/user/detail";//用户详情
    String ACT_TYPE_LIST = "/activity/searchCondition";//活动筛选条件

    /**-------体育活动列表解析------------*/
    String ACT_LEADER_LIST = "/actLeader/list";//发起人列表
    String ACT_LEADER_DETAIL = "/actLeader/detail";//发起人详情
    String ACT_CLUB_LIST = "/actClub/list";//俱乐部列表
    String ACT_CLUB_DETAIL = "/actClub/detail";//俱乐部详情
    String ACT_PERSONAL_LIST = "/actPersonal/appPageList";//我的活动列表 个人信息 中心
    String APP_ACT_SIGN_LIST = "/actPersonal/appActSignDetail";//我的活动 查看 资料

    String ACTIVITY_DETAIL = "/activity/detail";//活动详情
    String RECOMMEND_MATCH_LIST = "/match/recommendList";//推荐赛事

    /**-------体育赛事列表解析------------*/
    String MATCH_TYPE_LIST = "/match/searchCondition";//赛事筛选
    /**
     * An HTML fragment with a {0} placeholder in MessageFormat style: formatting it with 25 gives
     * the same markup with 25 inside the font tag, and the text only shows as coloured where the
     * receiving view renders HTML.
     */
    String MATCH_REGIS_NUM = "报名人数:<font color='#fe7e00'>{0}</font>人";
    String MATCH_SIGN_FORM = "/match/getAppSignForm";//赛事报名 获取报名
    String MATCH_LIST = "/match/pageList";//赛事列表
    String MATCH_DETAL = "/match/detail";//赛事详情
    String MATCH_ORDER_CONFIRM = "/matchPersonal/orderConfirm";//生成订单
    String APP_PAY_PARAM = "/pay/getAppPayParam";//付款 创建交易订单
    String APP_PAY_CHECK = "/pay/checkOrder";//查询订单支付状态
    String APP_FREEPAY = "/pay/freePay";//免费支付
    String APP_FIT_MAP = "/relfile/json/fitmap.json";//政策列表
    String MATCH_SAVE_PLAYER = "/match/signUp";//赛事报名 保存
    String MATCH_PERSONAL_LIST = "/matchPersonal/pageList";//获取我的赛事信息
    String MATCH_PERSONAL_DETAIL = "/matchPersonal/detail";//赛事报名详情
    String MATCH_PERSONAL_USER_UPDATE = "/matchPersonal/user/update";//修改赛事报名信息
    String MATCH_PERSONAL_CANCEL = "/matchPersonal/cancel";//取消赛事报名信息

    String APP_HTML_PROGRESS_HINT = "加载数据...";

    int PERIPHERY_TYPE = 1057;//点击周边场馆进入
    int MAC_HEIGHT = 300;//默认高度
    int MAC_WEIGHT = 300;//默认宽度

    String FITMAP_LIST = "/fitmap/list";// 政策技术解读 列表
    int FIT_MAP_TYPE = 801;//政策 与 技术解读 参数
    /**-------实名认证------------*/
    String ID_CIDENTITY_VERIFY = "/user/identityVerify";//实名认证
    String ID_CARD_OCR_VERIFY = "/user/idCardOCRVerify";//身份证识别
    /**
     * Each card side has a String form ("1", "2") and a separate int form (107, 108); the two are
     * not interchangeable, so code must use the form its own comment names.
     */
    String ID_CARD_UP = "1";//身份证正面--服务器到默认值
    String ID_CARD_DOWN = "2";//身份证反面--服务器到默认值
    int ID_CARD_UP_NUM = 107;//服务器认证正面
    int ID_CARD_DOWN_NUM = 108;//服务器认证反面

    /**-------首页公共消息------------*/
    String NOTICE_TYPE_LIST = "/content/conClass/list";//公共消息类型
    String NOTICE_ALL_LIST = "/content/pageList";//公共消息列表(详情)
    String NOTICE_LIST = "/content/list";//搜索公共消息列表
    String NOTICE_DETAIL = "/content/detail";//公共消息详情
    String OPERATE_MOTORAT_TEND = "/community/operateMotoratTend";//社区操作动态

    String GLOBAL_SEARCH = "/globalSearch";

    /**
     * Unlike its neighbours, this is a dotted name with no leading slash, so it is not an endpoint
     * path and should not be appended to NET_DSN_PATH.
     */
    String UPDATE_CITY = "android.qx.zhty.updatecity";//更新城市
    /*******活动********/
    String ACT_RECOMMEND_LIST = "/activity/recommendList";//推荐活动列表
    String ACT_SAVE_SIGN_UP = "/activity/saveSignUp";//活动报名 保存

    /***交易***/
    String ORDER_DETAIL = "/getOrderDetail";//订单详情
    String DELETE_ORDER = "/deleteOrder";//删除订单
    /***官网***/
    String SITE_LIST = "/site/list";//官网列表

    /***社区****/
    String COMMUNITY_LIST = "/community/list";//社区列表
    String MOTORCYCLE_DETAILS = "/community/getMotorcycleDetails";//社区-获取自行车详情
    String DEL_PUB_COMM_TREND = "/community/delPubCommTrend";//社区删除已发布的动态

    /***评论****/
    String DISCUSS_LIST = "/comment/pageList";//评论列表

    String CANCEL_COMM_INVITE = "/communityPersonal/cancelCommInvite";//取消邀请参加
    String FEEDBACK_SEND = "/interLeavWord/save";//意见反馈

    String MOTOR_TREND_LIST = "/community/getMotorTrendList";//社区-获取自行车动态列表
    String MOTOR_MY_PUB_TREND_LIST = "/community/getMotormyPubTrendList";//获取我发布的动态列表

    String PUB_COMMENT = "/community/pubComment";//评论回复
    String PUB_PRAISE = "/praise/pubpraise";//点赞

    String MESS_LIST = "/message/getHistoryMesslist";//  消息列表
    String APP_NEW_MESS = "/message/getusernewmess";  //有新消息提醒
    String PUB_MOTOR_INVITE = "/community/pubMotorInvite";//自行车约骑发布
    String PUB_MOTOR_TREND = "/community/pubMotorTrend";//发布动态

    /**
     * 自行车邀约
     **/
    String MOTOR_INVITE_LIST = "/community/getMotorInviteList";//自行车约骑列表

    String LOGIN = "/ui/login";//登录
    String MESSAGE_LOGIN = "/smsLogin";//短信登录
    String RESET_PWD = "/resetPwd";//重置密码
    String PASSWORD_LOGIN = "/passwordLogin";  //密码登录
    String REGISTER = "/register";//新用户
    String SEND_SMS = "/sendSms";//发送验证码
    String INVITE_CODE = "/invite/inviteQRCode";//我的邀请码
    String MY_INVITE_LIST = "/invite/myInvite";//好友邀请列表
    String INVITE_COMMENT_LIST = "/community/getInviteCommentList";//邀请评论列表
    String MY_PUB_SIGN_INVITELIST = "/communityPersonal/getMyPubSignInviteList";//发起邀请采纳
    String COMMON_USER_LIST = "/matchPersonal/commonUserList";// 常用用户列表
    String SAVE_COMMON_USER = "/matchPersonal/saveCommonUser";// 保存常用用户
    String DELETE_COMMON_USER = "/matchPersonal/deleteCommonUser";// 删除常用用户

    String MY_PUB_INVITE_USER_LIST = "/communityPersonal/getMyPubInviteUserList";//查询我发出邀请的人列表

    String MATCH_SAVE_VOLUNTEER = "/match/savevolunteerMobile";//志愿者报名

    String SAVE_COMM = "/comment/saveComm";//保存评论
    String OPERATE_SIGN_INVITE = "/community/operateSignInvite";//操作运动邀请评论 点赞 or 取消点赞

    String SMS_LOGOFF = "/user/smsLogoff";//短信注销

    int MATCH_ADD_USER_BTN = 1401;

    String UPDATE_USER_INFO = "/user/updateUserInfo";//修改用户信息

    String UPLOAD_PHOTO = "/user/uploadPhoto";//上传照片
    String REAL_HEAD_IMG = "real_head_img";
    String FAVOURITE_COLLECT_LIST = "/favourite/getCollectList";//收藏列表
    String COLLECTION_CONTENT = "/favourite/collectioncontent";//收藏内容
    String UPDATE_MESS_IS_READ = "/message/updateMessIsRead";//修改消息为已读
    String DELETE_MESS = "/message/deleteMess";//删除消息

    String APP_MATCH_ADD_COMMON = "app_match_add_common";//健跑添加常用用户

    /**
     * Anchored with ^ and $, so the whole input must be 11 digits: a 1, then a two-digit group
     * from the listed alternatives, then eight more digits; for example 1 then 66 then eight
     * digits matches, while 1 then 20 fails because no alternative begins with 2.
     */
    String MOBLIE_FORMAT = "^1([358][0-9]|4[579]|66|7[0135678]|9[89])[0-9]{8}$";//手机号格式

    /**
     * The doubled backslashes are Java string escapes, so the regex sees \w. The pattern has no
     * anchors: String.matches still requires the whole input to fit, but Matcher.find would accept
     * an address embedded in longer text. The domain part needs at least one label ending in a
     * dot, so an address with a bare host and no dot fails.
     */
    String APP_EMAIL = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";//邮箱格式

    int FIELD_NUMBER = 4;
    /**
     * A JSON array of two objects with class_id, type and class_name, in fixed order 1 then 2;
     * MOTION_DETAIL_TYPE_LIST below has the same shape, so one parser can read both.
     */
    String MOTION_TITLE_LIST = "[{\"class_id\":1,\"type\":1,\"class_name\":\"所有圈子\"},{\"class_id\":2,\"type\":2,\"class_name\":\"我关注的圈子\"}]";
    String MOTION_DETAIL_TYPE_LIST = "[{\"class_id\":1,\"type\":1,\"class_name\":\"邀请\"},{\"class_id\":2,\"type\":2,\"class_name\":\"动态\"}]";
    /**
     * Shaped like a full server reply: code, msg and data.list with four entries, class_id 0 to 3,
     * each with parent_id 0. Here code is the JSON string "0", while APP_SUCESS_CODE is the int 0,
     * so comparing the two needs a conversion.
     */
    String ACT_DETAIL_TYPE_LIST = "{\"code\":\"0\",\"msg\":\"业务成功\",\"data\":{\"list\":[{\"class_id\":0,\"class_name\":\"活动详情\",\"parent_id\":0},{\"class_id\":1,\"class_name\":\"报名方式\",\"parent_id\":0},{\"class_id\":2,\"class_name\":\"费用说明\",\"parent_id\":0},{\"class_id\":3,\"class_name\":\"注意事项\",\"parent_id\":0}]}}";

}
