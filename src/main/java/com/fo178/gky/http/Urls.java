/*
 * Holds the server endpoint strings the app requests, each one a path joined onto a single base
 * address. The base comes from the fo178.server system property, read once when the class is
 * initialized, else a built-in default; setting the property afterwards changes nothing, so it
 * must be set before Urls is first used. Most fields are final, but a few list and image-path
 * fields are plain static and can be reassigned without touching the rest. Some entries carry
 * fixed query strings, and entries ending in a slash expect a file name appended.
 */
package com.fo178.gky.http;

/**
 * Fields are initialized in declaration order when the class loads, so SERVER_IP has to stay above
 * every field that concatenates it; Java rejects such a forward reference by simple name. Because
 * the default base ends in a slash, each path is written without a leading one, for example
 * GET_LOGIN is the base followed directly by wes/user/login.do; a property value lacking the
 * trailing slash would run host and path together.
 */
public class Urls {

	/**
	 * 更新文件缓存
	 */
	public static final String ALLCACHE_FILE = "/yqs_aclient";

    /**服务器地址: system property "fo178.server" points the app at another server*/
    public static final String SERVER_IP = System.getProperty("fo178.server", "http://203.0.113.10:8080/");
    /**接口地址*/
    /**登录记录*/
    public static final String GET_LOGIN = SERVER_IP +"wes/user/login.do";

    /**获取手机验证码*/
    public static final String GET_SENDVERCODE = SERVER_IP +"wes/user/getSendVerCode.do";

    /**注册 通过手机*/
    public static final String GET_REGISTERUSER = SERVER_IP +"wes/user/registerUser.do";

    /**注册 通过邮箱*/
    public static final String GET_REGISTERWITHEMAIL = SERVER_IP +"/wes/user/registerUserByactivation.do";
    /**
     * 有信息新闻列表查询
     * len =30
     * moreOrLess = less
     * startdate=
     * enddate=
     * infotype=NEWS
     * organId=7
     * columnid=null
     * pageNumber=1
     */
    public static String GET_NEWS = SERVER_IP +"wes/news/getManyNewsList.do";
    /**视频列表查询*/
    public static String GET_VIDEOS_TEACH = SERVER_IP +"wes/news/getManyVideoList.do";
    /**解盘回看列表接口 pageNumber=1*/
    public static final String GET_RECORDLIST = SERVER_IP +"wes/liveroom/getSpeechList.do";
    /**发送解盘语音*/
    public static final String GET_SENDRECORD = SERVER_IP +"wes/liveroom/sendSpeech.do";
    /**图文分析*/
    public static String NEWS_IMG_URL = SERVER_IP +"dasein/include/commentanalysis/img/";
    /**
     * Not final, like GET_NEWS and NEWS_IMG_URL, so code may reassign it; the value is still built
     * from SERVER_IP at class load, and a reassignment affects only this field. The trailing slash
     * lets a file name be appended directly.
     */
    public static String GET_VIDEOS = SERVER_IP +"dasein/include/video/image/";
    /**
     * Also a reassignable prefix under dasein/include; a name is concatenated onto it, since it
     * already ends in a slash.
     */
    public static String REQUIREDNEWS_URL = SERVER_IP +"dasein/include/requirednews/";
    /**
     * Final prefix for files under wes/include/liveroom/speech/; as with GET_USER_IMG_URL, a name
     * appended to it resolves inside that directory because the value ends in a slash.
     */
    public static final String SPEECH_PATH = SERVER_IP +"wes/include/liveroom/speech/";
    /**图文分析列表查询*/
    public static final String GET_TUWEN = SERVER_IP +"wes/news/getCommentAnalysisList.do";
    /**分析师列表*/
    public static final String GET_ANALYSTLIST = SERVER_IP +"wes/documentary/getIncomeTop.do";
    /**商品报价行情数据*/
    public static final String GET_QUOTATIONS = SERVER_IP +"wes/market/getCodesLastMarket.do";
    /**商品当天分时阶段数据*/
    public static final String GET_TS_DATA = SERVER_IP +"wes/market/getCodeTodayMinMarket.do";
    /**获取商品k线历史行情数据
     * 参数:stockcode=&KLinereportstyle=日K&len=100*/
    public static final String GET_K_DATA = SERVER_IP +"wes/market/getCodeKLine.do";
    /**用户订阅
     * member_id
     * product_ids
     * organid
     * */
    public static final String GET_MY_ORDER = SERVER_IP +"wes/user/submitMySubscription.do";
    /**修改订阅
     * member_id
     * product_ids
     * organId*/
    public static final String GET_UPDATA_MYSUBSCRIPTION = SERVER_IP +"wes/user/updateMySubscription.do";
    /**商品推荐列表
     * organId=7
     * classname=
     * pageNumber=1*/
    public static final String GET_PRODUCTS = SERVER_IP +"wes/product/getProductList.do";
    /**获取最新一条etf数据*/
    public static final String GET_ETFANDCFTC = SERVER_IP +"wes/etf/getLastOneETF.do";
    /**获取ETF & 获取cftc 历史数据*/
    public static final String GET_ETF = SERVER_IP +"wes/etf/getETF.do";
    /**
     * Shares the history comment above with GET_ETF and differs only in the last path segment,
     * getCFTC.do instead of getETF.do.
     */
    public static final String GET_CFTC = SERVER_IP +"wes/etf/getCFTC.do";
    /**经济日历数据接口
     * @param <MonDate>时间
     * @param <organId>机构id
     * @param <PageNumber>页数
     * @param <Len>每页条数*/
    public static final String GET_DAYECONOMICINDEX = SERVER_IP +"wes/calendar/getDayEconomicIndex.do";
    /**交易所列表*/
    public static final String GET_EXCHANGE_GROUP = SERVER_IP +"wes/exchange/getExchangeList.do";

    /**交易所详情*/
    public static final String GET_EXCHANGE_LIST = SERVER_IP +"wes/exchange/getExchangeNoticeByExchangeId.do";

    /**组织机构获取app*/
    public static final String GET_ORGANAPP = SERVER_IP +"wes/onlineUpgrade/appSet.do";
    /**
     * Unlike most entries this one already holds its query string and stops at organId=, so the
     * caller appends the id: appending 7 gives
     * ...showAppImageAdInfo.do?type=PROTOCOL&count=1&organId=7. It targets the same endpoint as
     * GET_ABOUTOURSDETIAL and JIFEN_URL, which differ only in parameters; JIFEN_URL fixes organId
     * to 7 instead of leaving it open.
     */
    public static final String GET_CONTRACT = SERVER_IP +"wes/onlineUpgrade/showAppImageAdInfo.do?type=PROTOCOL&count=1&organId=";
    /**关于我们详情*/
    public static final String GET_ABOUTOURSDETIAL = SERVER_IP +"wes/onlineUpgrade/showAppImageAdInfo.do";
    /**获取模拟盘可交易商品*/
    public static final String GET_COMMODITY = SERVER_IP +"wes/simulationExchange/commodity.do";
    /**获取模拟持仓详情*/
    public static final String GET_MONI_MOPOSITION = SERVER_IP +"wes/simulationExchange/holdPositionDetail.do";
    /**获取模拟委托详情*/
    public static final String GET_MONI_ENTRUST = SERVER_IP +"wes/simulationExchange/getEntrustDetail.do";
    /**获取模拟盘账户信息*/
    public static final String GET_MONI_INFO = SERVER_IP +"wes/simulationExchange/getAccountInfo.do";
    /**获取历史成交*/
    public static final String GET_MONI_HISTORYDEAL = SERVER_IP +"wes/simulationExchange/getHistoryDeal.do";
    /**开仓*/
    public static final String GET_MONI_CREATEPOSITION = SERVER_IP +"wes/simulationExchange/createPosition.do";
    /**平仓*/
    public static final String GET_MONI_OFFSETPOSITION = SERVER_IP +"wes/simulationExchange/offsetPosition.do";
    /**加资金
     * accountId member_id money organId*/
    public static final String GET_MONI_ADDMONEY = SERVER_IP +"wes/simulationExchange/addMoney.do";
    /**撤销挂单*/
    public static final String GET_ENTRUST_CANCEL = SERVER_IP +"wes/simulationExchange/revokeEntrust.do";
    /**1.1 注销登录接口*/
    public static final String CANCEL_LOGIN=SERVER_IP +"wes/user/cancellationUser.do";
    /**重置密码*/
    public static final String GET_FORGET=SERVER_IP +"wes/user/resetPassword.do";
    /**获取推送消息接口*/
    public static final String GET_NOWNOTICE =SERVER_IP +"wes/pricewarn/showlist.do";
    /**获取历史推送消息*/
    public static final String GET_HISTORYNOTICE =SERVER_IP +"wes/pricewarn/showhistorylist.do";
    /**设置新的推送输入*/
    public static final String GET_ADD_PRICENOTICE =SERVER_IP +"wes/pricewarn/add.do";
    /**删除提交推送设置*/
    public static final String GET_DEL_PRICENOTICE =SERVER_IP +"wes/pricewarn/del.do";
    /**推送消息******修改时跳转界面*/
    public static final String GET_MSGCONTENT =SERVER_IP +"wes/pushcontent/getpushinfobyid.do";
    /**
     * id
     * content
     * type
     * memberId
     * rempvindex
     * organId*/
    public static final String GET_MSGCONTENT_P =SERVER_IP +"wes/pushcontent/getpushinfobyidprofile.do";
    /**1.3 获取注册用户信息接口*/
    public static final String GET_MEMBERINFO=SERVER_IP +"wes/user/getMemberInfo.do";
    /*机构APP 更新*/
    public static final String GET_UPDATA=SERVER_IP +"wes/onlineUpgrade/showAPPInfo.do?clientcode=1";
    /**下载*/
    public static final String UPDATA_DOWNLOAD=SERVER_IP +"uaams/download/";

    /**用户图片上传服务*/
    public static final String GET_USER_SENDMSG= SERVER_IP +"wes/liveroom/sendHinteractionFromUser.do";

    /**老师上传服务*/
    public static final String GET_TEACHER_SENDMSG= SERVER_IP +"wes/liveroom/sendHinteractionFromTeach.do";

    /**
     * List counterpart to GET_USER_SENDMSG within wes/liveroom; the extra spaces after = sit
     * outside the string and do not change the value.
     */
    public static final String GET_LIVEROOM_USERMSG=    SERVER_IP +"wes/liveroom/getHallinteractionUserList.do";

    /**
     * Teacher-side list, paired with GET_TEACHER_SENDMSG the way GET_LIVEROOM_USERMSG pairs with
     * GET_USER_SENDMSG.
     */
    public static final String GET_LIVEROOM_TEACHERMSG= SERVER_IP +"wes/liveroom/getHallinteractionTeachList.do";
    /**文件上传
     * 图片 username
     * 视频
     * 图片直播间QRPic
     * 语音
     * 语音 teacherid
     *
     * */
    public static final String SEND_COMMONFILE=SERVER_IP +"wes/content/uploadCommonFile.do";


    /**获取用户头像服务 路径前 +filename*/
    public static final String GET_USER_IMG_URL= SERVER_IP +"wes/include/member/image/";
    /**申请为老师*/
    public static final String GET_APPLAY_ANALYST = SERVER_IP +"wes/user/applyAnalysts.do";
    /**申请机构*/
    public static final String GET_APPLY_FOLLOW= SERVER_IP +"wes/documentary/saveDocumentaryApply.do";
    /**用户涨跌预测发出请求接口
     * type 预测类型 1盘中 2隔夜
     * codeId 预测标的；
     * sellormmp 涨跌预测，1涨,2跌
     * memberid 用户id
     * sell_money 预测点数
     * timeOut 预测周期  type=1时，代表分钟周期；type=2时，代表天数
     * */
    public static final String GET_UPORDOWN_DO=SERVER_IP +"wes/user/guessQuotation.do";

    /**
     * 用户预测信息
     * memberid 用户id
     * type 预测类型 1盘中 2隔夜
     * organid 机构id
     * */
    public static final String GET_UPORDOWN_LIST= SERVER_IP +"wes/user/guessQuotationInfo.do";

    /**用户修改信息*/
    public static final String GET_UPDATA_USERINFO=SERVER_IP +"wes/user/updateUser.do";
    /*积分*/
    public static final String JIFEN_URL= SERVER_IP +"wes/onlineUpgrade/showAppImageAdInfo.do?type=INTEGRAL&count=1&organId=7";
    /*零花钱 */
    public static final String POINT_POINT=SERVER_IP +"wes/user/littleMoney.do";
    /*每日签到信息*/
    public static final String GET_SIGNIN=SERVER_IP +"wes/user/signinInfo.do";
    /*派钱*/
    public static final String GET_SIGNIN_DO=SERVER_IP +"wes/user/signin.do";
    /*adbe插件在线引导下载*/
    public static final String GET_ADOBE_FLASH="http://gdown.baidu.com/data/wisegame/fa36ee0f18487fd6/AdobeFlashPlayer111_111115081.apk";

    /**必读新闻列表*/
    public static final String GET_REQUIRENEWSLIST = SERVER_IP +"wes/news/getRequireNewsList.do";
    /**直播追踪*/
    public static final String GET_VIDEO=SERVER_IP +"wes/news/getManyVideoList.do";
    /**
     * (分析类型) type
     * 0 直播追踪
     * 1 交易周志
     * 2 市场快讯
     * 3 奇葩评论
     * 4 集中评论
     * 5 小资策略
     * 6 高手评论
     * 7 解盘
     * 8 避险品种分析推送
     * 9 原创新闻
     * 10 尽在掌握
     * 11 图文分析
     * 12 买卖股份机会*/
    public static final String GET_COMMENTS = SERVER_IP +"wes/news/getCommentContent.do";
    /**
     * Same path as GET_NEWS, but final: reassigning GET_NEWS at runtime leaves this value on the
     * original endpoint.
     */
    public static final String GET_NEWSLIST = SERVER_IP +"wes/news/getManyNewsList.do";
    /**
     * Same path as GET_VIDEOS_TEACH and GET_VIDEO, so all three name one endpoint; only
     * GET_VIDEOS_TEACH can be reassigned.
     */
    public static final String GET_VIDEO_JIEPAN = SERVER_IP +"wes/news/getManyVideoList.do";
}
