/*
 * Holds the order status codes, service type codes and relative server paths the app uses, all as
 * static fields with no behaviour. Paths containing %s or %d are templates for String.format,
 * whose arguments fill the placeholders left to right; a %d slot needs an integer-typed argument
 * or format throws IllegalFormatConversionException. Paths ending in a slash or an open query
 * parameter are completed by appending a value. Most fields are final constants, but several path
 * fields are plain static Strings that any code can reassign.
 */
package com.galvoro.app;

public final class ConstICare {
	public static final String VALUE_URL_JKB = "http://www.health-portal.example/";//详细介绍的URL
    /**
     * Order status values are plain ints compared with ==; the set skips 2 and 3, so a status of
     * either value matches none of these constants.
     */
    public static final int STATUS_BILL_NOT_PAY = 0;//未支付
    public static final int STATUS_BILL_PAY = 1;//已支付
    public static final int STATUS_BILL_TAKLING = 4;//会话中
    public static final int STATUS_BILL_CANCELL = 5;//已取消
    public static final int STATUS_BILL_REFUND = 6;//已退回
    public static final int STATUS_BILL_END = 7;//已结束
    public static final int STATUS_BILL_COMMONT = 8;//已评论
    public static final int STATUS_BILL_CHECKED = 9;//已核对
    /**
     * Values 10 to 13 continue the same numbering for the group hospital service, keeping each
     * code distinct from the ones above.
     */
    public static final int STATUS_BILL_TO_OPERATE = 10;//集团医院服务新增状态,表示待手术
    public static final int STATUS_BILL_OPERATE_FAIL = 11;//集团医院服务新增状态,表示手术失败
    public static final int STATUS_BILL_VISIT = 12;//集团医院服务新增状态,表示已上门
    public static final int STATUS_BILL_REFUNDING = 13;//集团医院服务新增状态,表示退款中
    public static final int STATUS_BILL_PAYED_BY_LEDOU = 14;//ENTITY文件里面定死的状态

    /**
     * Service type codes are Strings, not ints, so compare them with equals, since == tests
     * identity and a code parsed from a response can be a different String object even when its
     * text is "1".
     */
    public static final String CODE_TXT_IMG = "1";//图文服务
    public static final String CODE_TEL = "2";//电话服务
    public static final String CODE_VIDEO = "3";//视频服务
    public static final String CODE_APPOINTMENT = "4";//预约服务
    public static final String CODE_FREE = "5";//免费服务
    public static final String CODE_QUICK = "6";//快问快答

    /**
     * Compile-time constant, so the compiler copies its value into each class that reads it;
     * changing it takes recompiling those classes.
     */
    public static final boolean AES_OR_NOT = true; //是否采用AES加密  true表示加密 false表示不加密

    /**
     * Two %s slots become path segments in order; e.g. String.format(API_CHANGE_PHONE_DOCT, "u1",
     * "p2") gives mhealth/dhccApi/user/tel/2/u1/p2.
     */
    public static final String API_CHANGE_PHONE_DOCT="mhealth/dhccApi/user/tel/2/%s/%s";//修改电话

    /**
     * Takes int, String, int, int in that order: String.format(API_MY_FIND_PAT, 0, "u1", 1, 15)
     * yields mhealth/dhccApi/doc/findPat/0/u1/1/15; a String in a %d slot throws
     * IllegalFormatConversionException.
     */
    public static final String API_MY_FIND_PAT = "mhealth/dhccApi/doc/findPat/%d/%s/%d/%d";//我关注的病情
    public static final String API_MY_PRIV_SERV = "mhealth/dhccApi/consultation/doctorSupply/%s?typeId=%s";//我的私人服务
    public static final String API_APPOINT_INFO = "mhealth/dhccApi/doc/findRecord/%s"; //查看预约详情
    public static final String API_APPOINT_UPDATE = "mhealth/dhccApi/doc/updateRecord"; //修改预约时间
    public static final String API_APPOINT_APPLY = "mhealth/dhccApi/doctorService/saveApply"; //保存预约申请
    /**
     * Constants ending in a slash carry no placeholder; the caller concatenates the identifier,
     * e.g. API_BANK_LIST + "42" gives mhealth/dhccApi/doctor/account/42.
     */
    public static final String API_BANK_LIST = "mhealth/dhccApi/doctor/account/"; //银行卡列表
    public static final String API_DELETE_BANK = "mhealth/dhccApi/doctor/deleteAccount/"; //删除银行卡
    public static final String API_MESSAGE_UPDATE = "mhealth/dhccApi/message/updateStatus/1/%s"; //修改消息读取状态
    public static final String API_MESSAGE_UPDATE_BYORDER = "mhealth/dhccApi/message/updateStatusByOrderNo/1/%s/%s"; //修改消息读取状态-根据订单号
    public static final String API_MESSAGE_UPDATEENABLE = "mhealth/dhccApi/message/updateEnable/%s"; //删除单条消息
    public static final String API_MESSAGE_UPDATEALL = "mhealth/dhccApi/message/updateStatusByUserId/%s"; //修改全部消息读取状态
    /**
     * After String.format fills the two path segments the result still ends at params=, so the
     * parameter value is appended to the formatted string.
     */
    public static final String API_MESSAGE_LIST = "mhealth/dhccApi/message/messageList/%s/%s?params="; //消息列表-type-userId
    public static final String API_VIDEO_CHECK_ORDER = "mhealth/dhccApi/order/checkOrder"; //进行视频通话前订单校验
    public static final String API_DEFAULT_BANK = "mhealth/dhccApi/doctor/defaultAccount/"; //设置默认银行卡
    /**
     * Takes a String then two ints, e.g. String.format(API_DOC_ISSUING, "u1", 2, 15) gives
     * mhealth/dhccApi/doc/issuingRecords/u1/2/15.
     */
    public static final String API_DOC_ISSUING = "mhealth/dhccApi/doc/issuingRecords/%s/%d/%d"; //历史发放-分页查询
    public static final String API_FINDREASON = "mhealth/dhccApi/doc/findReason"; //查询充值详情
    public static final String API_DOC_BALANCE = "mhealth/dhccApi/doc/balance/"; //医师余额
    public static final String API_DOC_INCOMEDETAIL = "mhealth/dhccApi/doc/incomeDetail/%s/%s"; //收入明细

    /**
     * Eight %s slots: the first fills the path segment and the other seven fill id, bankCardNo,
     * accountName, accountSubName, bank, idCard and defaultFlag in that order. String.format
     * inserts text verbatim, so values holding &, = or spaces change the query unless escaped
     * before formatting.
     */
    public static final String API_ADD_OR_DEFAULR_BANK = "mhealth/dhccApi/doctor/updateAccount/%s?id=%s&bankCardNo=%s&accountName=%s&accountSubName=%s&bank=%s&idCard=%s&defaultFlag=%s"; //添加或修改银行卡
    public static final String API_QUERYDISEASE = "mhealth/dhccApi/evalute/disease";//查询无症疾病
    public static final String API_QUERYDISEASEQUESTION = "mhealth/dhccApi/evalute/riskitem"; //疾病问题查询
    /**
     * Complete path with its query string; nothing is formatted into or appended to it.
     */
    public static final String API_PROTOCOL = "mhealth/footer/info.htm?BLHMI=Protocoldoctorinfo"; //协议
    /**
     * API_FILE_DEL and API_FILE_UPLOAD share the muploadCtrl.htm path and differ only in the BLHMI
     * value.
     */
    public static final String API_FILE_DEL = "mhealth/mupload/muploadCtrl.htm?BLHMI=mdel"; //删除上次头像
    public static final String API_FILE_UPLOAD = "mhealth/mupload/muploadCtrl.htm?BLHMI=msave"; //上传图片
    public static final String API_ASK_ATTACHMENT = "mhealth/dhccApi/adv/attachment/"; //添加附件
    public static final String API_ASK_BILL_SAVE = "mhealth/dhccApi/consultation/save/"; //账单提交
    public static final String API_ASK_LIST_MSG = "mhealth/dhccApi/adv/reply/"; //咨询消息查询
    /**
     * Identical text to API_LIST_REPLY below, so the two constants are interchangeable wherever
     * used.
     */
    public static final String API_ASK_SAVE_MSG = "mhealth/dhccApi/adv/sendreply";//发送聊天消息doc1
    /**
     * Ends with a bare ?, so the caller appends its query parameters directly after it.
     */
    public static final String API_CONSULTATION = "mhealth/dhccApi/consultation/disease?"; //疾病类型  get
    public static final String API_DUIHUAN = "mhealth/js/dhcc/appstaticjsp/scoreIntroduction.jsp";//T币服务介绍
    /**
     * Unlike most paths here, it has no mhealth/ prefix.
     */
    public static final String API_HB_URL = "js/dhcc/appstaticjsp/doctorhelpInfo.jsp"; //红包
    public static final String API_LIST_REPLY = "mhealth/dhccApi/adv/sendreply"; //发送聊天信息1
    public static final String API_ROOM_SETTING = "mhealth/dhccApi/doctor/roomSetting/"; //查询出诊设置
    public static final String API_SCHEDULE_DELETE = "mhealth/dhccApi/doctor/roomSetting/scheduleDelete/%s/%s"; //删除出诊安排
    /**
     * Six %s slots: the first is the path segment, then scheduleDay, dayDesc, place, scheduleType
     * and id as query values in that order.
     */
    public static final String API_SCHEDULE_SAVE = "mhealth/dhccApi/doctor/roomSetting/scheduleSave/%s?scheduleDay=%s&dayDesc=%s&place=%s&scheduleType=%s&id=%s"; //修改或添加出诊安排
    public static final String API_STOP_TIMR_CHANGE = "mhealth/dhccApi/doctor/roomSetting/stopTimeChange/%s/%s/%s"; //修改问诊时间间隔
    public static final String API_STOP_DATE_DELETE = "mhealth/dhccApi/doctor/roomSetting/stopDateDelete/%s/%s"; //删除休诊日期
    public static final String API_STOP_DATE_ADD = "mhealth/dhccApi/doctor/roomSetting/stopDateSave/%s?stopdate=%s"; //添加休诊日期
    public static final String API_SAVE_STOP_NOTICE = "mhealth/dhccApi/doctorService/saveNotice"; //保存休诊信息
    public static final String API_ORDER_DETAIL = "mhealth/dhccApi/adv/order/"; //查询订单信息
    public static final String API_ADD_DIEASE = "mhealth/dhccApi/doctor/addDocDisease/%s/%s"; //添加擅长疾病
    public static final String API_DELETE_DIEASE = "mhealth/dhccApi/doctor/deleteDocDisease/%s/%s"; //删除擅长疾病
    public static final String API_DIEASE_LIST = "mhealth/dhccApi/doctor/roomsetDisease/"; //擅长疾病
    /**
     * Takes a String then two ints for pageNo and pageSize, e.g. ("u1", 1, 15) gives
     * mhealth/dhccApi/doctor/evaluation/u1?pageNo=1&pageSize=15.
     */
    public static final String API_EVALUTEDOCT = "mhealth/dhccApi/doctor/evaluation/%s?pageNo=%d&pageSize=%d"; //查询评论信息
    public static final String API_MYTOBE_DONE = "mhealth/dhccApi/doc/findIndex/%s/%d"; //首页待完成数据
    public static final String API_GET_DOCT_CARD = "mhealth/dhccApi/doctor/getDoctorCard/"; //获取医师名片
    /**
     * Three path values, the third formatted with %d and so needing an integer argument, followed
     * by typecode as a query value.
     */
    public static final String API_UPDATE_SUPPLY="mhealth/dhccApi/consultation/updateSupplyState/%s/%s/%d?typecode=%s";//改变服务状态
    public static final String API_UPDATE_SERVICE="mhealth/dhccApi/doctorService/updateServiceStatus/%s/%s/%d";//改变私人服务状态
    /**
     * Only the last slot is %d; the first three accept any object, formatted through its toString.
     */
    public static final String API_DELETE_PHONE="mhealth/dhccApi/doctorService/deletePhoneService/%s/%s/%s/%d";//删除私人服务

    public static final String API_GET_MESSAGE_INFO="mhealth/dhccApi/videoCall/getMsgInfo/";//原环迅通话
    public static final String API_SET_VIDEO_STATUS="mhealth/dhccApi/order/updateVideoStatus";//新环迅通话,开始视频通话
    public static final String API_UPDATE_MESSAGE_STA="mhealth/dhccApi/videoCall/updateMsgStatus";//通话结束更新状态--0：拨打中 1：未接听 2：未拨打 3：已接听

    public static final String API_ADVQUESTION="mhealth/dhccApi/consultation/advQuestion/";//疾病问题查询

    public static final String API_RSKPERSON="mhealth/dhccApi/evalute/riskperson";//只能选择

    public static final String API_LIST_RISK_DOCT="mhealth/dhccApi/evalute/listperson/%s/%d/%d";//一键问诊0风险人员列表/1/12 分页

    // 快问快答
    public static final String API_DEPARTMENT_QUICKQUE = "mhealth/dhccApi/quickOrder/getJklDept"; //快问快答科室
    /**
     * One String then two ints, matching the argument order of the other paged templates.
     */
    public static final String GET_ALL_QUICK_ORDER = "mhealth/dhccApi/docQuickOrder/getAllQuickOrder/%s/%d/%d"; //全部快问快答订单
    public static final String GET_DOCT_QUICK_ORDER = "mhealth/dhccApi/docQuickOrder/getDocQuickOrder?doctorId=%s&pageNo=%d&pageSize=%d"; //医师的快问快答订单
    /**
     * uType is fixed at 1 in the template, so only the order number is supplied.
     */
    public static final String GET_REPLY_LIST = "mhealth/dhccApi/quickOrder/replyList?orderNo=%s&uType=1"; //回复列表
    public static final String POST_GRAB_ORDER = "mhealth/dhccApi/docQuickOrder/grabOrder/%s/%s"; //抢单
    public static final String POST_QUICK_REPLY = "mhealth/dhccApi/quickOrder/saveReply"; //保存回复
    public static final String POST_RETURN_ORDER = "mhealth/dhccApi/docQuickOrder/returnOrder/%s"; //退单
    public static final String POST_TURN_ORDER = "mhealth/dhccApi/docQuickOrder/turnOrder/%s/%s"; //转单

    /**
     * Not final: assigning a new value changes the path for all later readers, and since it is not
     * a compile-time constant it is read at run time instead of being copied into callers.
     */
    public static  String API_ARTICLETYPE="mhealth/dhccApi/article/categoryList/%s";// 文章分类列表
    /**
     * Four slots typed String, int, int, String; the segment after the first value is fixed at 1,
     * and API_ARTICLELISTNO below is the same path without the acId query.
     */
    public static  String API_ARTICLELIST="mhealth/dhccApi/article/articleList/%s/1/%d/%d?acId=%s";//文章列表
    public static  String API_ARTICLELISTNO="mhealth/dhccApi/article/articleList/%s/1/%d/%d";//文章列表不带文章分类ID
    /**
     * Three %s slots, the third a query value, e.g. ("a1", "b2", "u1") gives
     * mhealth/dhccApi/article/articleDetail/a1/b2?userId=u1.
     */
    public static  String API_ARTICLEDETAIL="mhealth/dhccApi/article/articleDetail/%s/%s?userId=%s";//详细
    public static  String API_SAVE_ARTICLE="mhealth/dhccApi/article/saveArticle/%s";//文章添加

    // 私人服务接口
    public static final String API_DOCT_PRIV_SERV="mhealth/dhccApi/doctorService/doctorSupply/%s?typeId=%s"; // 查询医师服务列表
    public static final String API_DOCTOR_EVALUTE="mhealth/dhccApi/evalute/doctorevalute/%s/%s/%s";  // 查询医师服务评论列表
    /**
     * Same text as the final API_DOC_INCOMEDETAIL above, but assignable.
     */
    public static  String API_DOC_INCOME_DETAIL="mhealth/dhccApi/doc/incomeDetail/%s/%s";//分月份  T币转换查询
    /**
     * Takes two Strings then two ints; a boxed Integer also satisfies %d, but a numeric String
     * does not.
     */
    public static  String API_DOC_SCORE_DETAIL="mhealth/dhccApi/doc/scoreDetail/%s/%s/%d/%d";//分月份  T币转换查询
  
    public static  String API_DOC_CONVERT_MONEY="mhealth/dhccApi/doc/convertMoney/%s/%s/%s/%s"; //T币转余额
    /**
     * keyWord is a %s query value inserted verbatim; pageNo and pageSize are %d and need integer
     * arguments.
     */
    public static final String API_DOC_CAN_SEL_DIS="mhealth/dhccApi/doctor/doctorCanSelDisease/%s?keyWord=%s&pageNo=%d&pageSize=%d";
    /**
     * Five %s slots for doctorId, serviceId, cost, limitValue and serviceDesc, then typeId as %d;
     * a null in a %s slot becomes the text null.
     */
    public static final String API_SAVE_UPDATE_SERVICE="mhealth/dhccApi/doctorService/saveOrUpdateService?doctorId=%s&serviceId=%s&cost=%s&limitValue=%s&serviceDesc=%s&typeId=%d";
    public static final String API_DOCT_SER_LIST="mhealth/dhccApi/doc/findService/";  // 医生服务列表

    /**
     * Three path segments then supplyId and serviceEndTime as query values, five %s slots in all.
     */
    public static final String API_OPEN_FREE_SERVCE="mhealth/dhccApi/doctorService/openFreeService/%s/%s/%s?supplyId=%s&serviceEndTime=%s";  // 开启免费服务
    /**
     * Eleven %s slots: the first fills the path, then supplyId through serviceDesc in the listed
     * order; a missing argument throws MissingFormatArgumentException, while extra arguments are
     * ignored.
     */
    public static final String API_MODIFY_SUPPLY="mhealth/dhccApi/consultation/updateSupply/%s?supplyId=%s&cost=%s&time=%s&typeCode=%s&personcount=%s&constraintnum=%s&constraintdesc=%s&constraintId=%s&scheduleTypes=%s&serviceDesc=%s"; // 修改开通服务

    // user api
    public static final String API_LIST_ASK_WAY="mhealth/dhccApi/consultation/method/"; //服务方式
    public static final String API_LIST_CITY="mhealth/dhccApi/provinceCity/city/"; //城市
    public static final String API_LIST_DOCT="mhealth/dhccApi/consultation/doctorList/";//医师列表/{cityId}?page=?&size=?'
    public static final String API_LIST_PROVINCE="mhealth/dhccApi/provinceCity/province/"; //省份

    public static final String API_VERSION="mhealth/dhccApi/version/findVersion/1";  //app版本信息查询
    public static final String API_DEPARTMENT="mhealth/dhccApi/consultation/department";//疾病科室
    public static final String API_DEPARTMENTSUB="mhealth/dhccApi/consultation/departmentSub/"; //科室分类" 查询
    public static final String API_DOCTOR_DETAIL="mhealth/dhccApi/consultation/doctorDetail/%s";//医师详细信息
    public static final String API_LIST_RISK="mhealth/dhccApi/evalute/listRiskRecords/";//该用户参与的风险评估与健康计划

    public static final String API_VIDEO_CALL="mhealth/dhccApi/videoCall/save";//提交通话信息
    public static final String API_PERSON_RISK="mhealth/dhccApi/evalute/record/%s";//查询个人参与的风险评估数
    public static final String API_RECORD_DETAIL="mhealth/dhccApi/evalute/recorddetail/";//查询个人评估详情
    public static final String API_PHONEVALIDATE="mhealth/dhccApi/user/validUser/2/";//验证电话号码是否已注册
    public static final String API_CHECK_PHONE="mhealth/dhccApi/user/isRegister/";//检查手机号是否已注册
    public static final String API_VALIDITCODE="mhealth/dhccApi/user/validit";//注册的时候发送短信验证码

    public static final String API_DOCT_REGISTER="mhealth/dhccApi/doctor/register/";//医师注册
    /*医师专属服务*/
    public static final String API_LOGIN_DOCT="mhealth/dhccApi/doctor/login";
    /**
     * Three %s slots, all path segments after doctor1.
     */
    public static final String API_RIGISTER_DOCT="mhealth/dhccApi/doctor/register/doctor1/%s/%s/%s";//医师注册
    // 我的服务
    public static final String API_UPDATE_PSW_DOCT="mhealth/dhccApi/user/update/";//修改密码
    public static final String API_SUB_DOCT_INFO="mhealth/dhccApi/doctor/maintainDocInfo";//提交资料
    public static final String API_QUERY_BANK="mhealth/dhccApi/doctor/banks";//查询银行的
    public static final String API_TITLES ="mhealth/dhccApi/doctor/titles";//查询职称
    /**
     * Three %s slots then two %d slots; name is inserted verbatim, so a name with spaces or &
     * needs escaping before formatting.
     */
    public static final String API_MY_CONSUL_LIST="mhealth/dhccApi/doctor/patient/%s?stype=%s&name=%s&pageNo=%d&pageSize=%d";//咨询列表
    public static final String API_DOC_IS_APPROVED="mhealth/dhccApi/doctor/getDisabled/";  // doc is approveed
    /**
     * All three slots are query values; an empty hospitalName argument leaves hospitalName= with
     * nothing after it.
     */
    public static final String API_LIST_HOSPITAL="mhealth/dhccApi/dict/hospital?provinceId=%s&cityId=%s&hospitalName=%s"; // hospital list
    public static final String API_DOCINFO_SAVE="mhealth/dhccApi/doctor/maintainDocInfo";//补充医师信息
    public static final String API_DETAIL_DOCTOR="mhealth/dhccApi/doc/findDocInfo/%s";//医师信息
    public static final String API_DETAIL_CHECK="mhealth/dhccApi/science/labdictionary/%s";//检查
    public static final String API_DETAIL_DRUG="mhealth/dhccApi/science/drugdictionary/%s";//药物
    public static final String API_SENDSMS="mhealth/dhccApi/user/sendsms";
    public static final String API_FINDPASS="mhealth/dhccApi/user/updatePwdByVeriCode/";//发送要修改的密码
    /**
     * Starts at dhccApi/ without the mhealth/ prefix, like API_FANS_findDoctorHosInfo below.
     */
    public static final String API_GET_NOTICE_LIST="dhccApi/advertise/getNoticeList/2";//查询首页通知

    /**
     * The fan-group paths from here down are assignable static Strings, not final.
     */
    public static String API_FIND_GROUP_LIST = "mhealth/dhccApi/fans/findGroupList/";//获取分组列表
    public static String API_FIND_FANSGROUPDETAIL = "mhealth/dhccApi/fans/findFansGroupDetail/%s/%s";//粉丝分组管理
    public static String API_REMOVE_USER_GROUP = "mhealth/dhccApi/fans/removeUserGroup/%s/%s";//删除分组
    public static String API_FIND_OTHER_GROUPDETAIL = "mhealth/dhccApi/fans/findOtherGroupDetail/%s/%s";//按id查sd分组信息
    public static String API_SAVE_GROUP_FANSDETAIL = "mhealth/dhccApi/fans/saveGroupFansDetail/%s/%s";//移动粉丝分组

    /**
     * Two %s segments then two %d segments, so the last two arguments must be integers.
     */
    public static String API_FANS_HistoryConsultation = "mhealth/dhccApi/fans/fansHistoryConsultation/%s/%s/%d/%d"; //粉丝管理-获取历史咨询
    public static String API_FANS_SENDMSGTOFANS       = "mhealth/dhccApi/fans/sendMsgToFans/";                            //粉丝管理- 群发消息
    public static String API_FANS_findFansGroupInfo   = "mhealth/dhccApi/fans/findFansGroupInfo/%s/%s";                   //粉丝管理-根据id查-这组用户id
    public static String API_FANS_DELETE_GROUP        = "mhealth/dhccApi/fans/deleteGroup/";                              //粉丝管理-删除组
    public static String API_FANS_SAVEGROUP           = "mhealth/dhccApi/fans/saveGroup";                                 //粉丝管理-保存分组
    /**
     * Identical text to API_SAVE_GROUP_FANSDETAIL above.
     */
    public static String API_FANS_saveGroupFansDetail = "mhealth/dhccApi/fans/saveGroupFansDetail/%s/%s";                 //粉丝管理-创建组
    public static String API_FIND_ALL_GROUP_DETAIL   = "mhealth/dhccApi/fans/findAllGroupDetail/";                       //粉丝管理-查询详情
    public static String API_FANS_saveNewName         = "mhealth/dhccApi/fans/updateFansRemark/%s/%s";                    //粉丝管理-设置新姓名

    public static String API_FANS_findDoctorHosInfo="dhccApi/common/findDoctorHosInfo/";//查询医院信息

    /**
     * The first %s is a path segment before the fixed 1 and the second is the token query value,
     * e.g. ("u1", "t9") gives mhealth/dhccApi/apn/register/u1/1?token=t9.
     */
    public static String API_REGISTER_JPUSH="mhealth/dhccApi/apn/register/%s/1?token=%s"; //注册用户的JPush
}
