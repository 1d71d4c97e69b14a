/*
 * Holds the server base address and the relative route of each backend call as public static final
 * strings, grouped by feature, each with a short Chinese label. The class declares only constants,
 * and callers read them directly. Each route starts with /api/; the next segment names the backend
 * service and the last one names the operation, while routes under /api/system/ sit one level
 * deeper. The values are compile-time constants, so Java copies them into each class that reads
 * them, and changing one here needs those classes rebuilt.
 */
package com.jaldalix.school.net;

public class API {
    /**
     * Every route below begins with a slash and this value ends without one, so joining the two by
     * plain string concatenation gives exactly one separator between host and path.
     */
    public static final String HOST = "https://www.app-host.example";//正式

    //登录模块
    public static final String SENDSMSCODE = "/api/userLogin/sendSmsCode";//发送验证码
    public static final String QUERYUSERISREGISTER = "/api/userLogin/queryUserIsRegister";//用户是否注册
    public static final String WITHOUTCODELOGIN = "/api/userLogin/withoutCodeLogin";//免验证码登录
    public static final String LOGIN = "/api/userLogin/login";//登录
    /**
     * Unlike its neighbours in the login group, this route lives under /api/auth/ rather than
     * /api/userLogin/.
     */
    public static final String USERLOGOUT = "/api/auth/userLogout";//退出登录
    public static final String GETALIPAYSIGN = "/api/userLogin/getAlipaySign";//支付宝授权登录获取签名
    public static final String GETAUTHORIZATIONLOGIN = "/api/userLogin/getAuthorizationLogin";//支付宝授权登录
    public static final String UPDATEPHONE = "/api/userLogin/updatePhone";//更改手机号
    public static final String RETRIEVEPASSWORD = "/api/userLogin/retrievePassword";//找回密码或注册
    /**
     * The path segment is spelled updatePayPasswordsendSms with a lowercase s in send; keep it
     * character for character when editing, since the constant name does not show the casing.
     */
    public static final String UPDATEPAYPASSWORDSENDSMS = "/api/userLogin/updatePayPasswordsendSms";//设置/重置支付密码时的短信

    //好友相关接口
    public static final String SAVEUSERFRIEND = "/api/userFriend/saveUserFriend";//保存好友
    /**
     * All six friend routes share the /api/userFriend/ prefix; the list and page variants differ
     * only in their final segment.
     */
    public static final String QUERYUSERFRIENDLIST = "/api/userFriend/queryUserFriendList";//查询好友列表
    public static final String QUERYUSERFRIENDPAGE = "/api/userFriend/queryUserFriendPage";//分页查询好友
    public static final String DELETEUSERFRIEND = "/api/userFriend/deleteUserFriend";//删除好友
    public static final String UPDATEUSERFRIEND = "/api/userFriend/updateUserFriend";//修改好友
    public static final String CHECKUSERFRIEND = "/api/userFriend/checkUserFriend";//校验好友

    //学问--提问
    public static final String SAVESCHOOLISSUE = "/api/schoolIssue/saveSchoolIssue";//保存提问
    /**
     * This and every other issue route down to QUERYATTENTIONPAGE use the /api/schoolIssue/
     * prefix.
     */
    public static final String DELETESCHOOLISSUE = "/api/schoolIssue/deleteSchoolIssue";//删除提问
    public static final String UPDATESCHOOLISSUE = "/api/schoolIssue/updateSchoolIssue";//修改提问
    public static final String QUERYISSUEINFOLISTPAGE = "/api/schoolIssue/queryIssueInfoListPage";//分页获取问题列表
    public static final String QUERYRECOMMENDUSER = "/api/schoolIssue/queryRecommendUser";//实时推荐
    public static final String QUERYASKLISTPAGE = "/api/schoolIssue/queryAskListPage";//提问我的问题
    public static final String QUERYASKDETAIL = "/api/schoolIssue/queryAskDetail";//提问我的问题详情(提问者)
    public static final String QUERYASKTADETAIL = "/api/schoolIssue/queryAskTaDetail";//提问别人问题详情(回答者、浏览）
    public static final String QUERYASKANDANSWERLIST = "/api/schoolIssue/queryAskAndAnswerList";//提问、回答关系统计
    public static final String QUERYSPECIALIST = "/api/schoolIssue/querySpecialist";//特邀问答
    public static final String QUERYQAHOTLIST = "/api/schoolIssue/queryQaHotList";//热门问答
    public static final String QUERYATTENTIONPAGE = "/api/schoolIssue/queryAttentionPage";//用户关注问题列表

    //提问----评论
    public static final String SAVEISSUECOMMENT = "/api/issueComment/saveIssueComment";//发表评论
    /**
     * Question comments go through /api/issueComment/, a service separate from the article comment
     * routes under /api/essayComment/ further down.
     */
    public static final String QUERYISSUECOMMENTPAGE = "/api/issueComment/queryIssueCommentPage";//分页查询评论

    //学问----回答----评论
    public static final String SAVESCHOOLANSWER = "/api/schoolAnswer/saveSchoolAnswer";//保存回答
    public static final String QUERYSCHOOLANSWERPAGE = "/api/schoolAnswer/querySchoolAnswerPage";//分页查询回答列表
    public static final String QUERYANSWERDETAILINFO = "/api/schoolAnswer/queryAnswerDetailInfo";//查詢該回答詳情

    //问答
    public static final String SAVEQAPRAISE = "/api/essayPraise/saveQaPraise";//点赞
    /**
     * The praise constant just above posts to /api/essayPraise/, while question and answer praise
     * uses SAVEQUESPRAISE at /api/qaPraise/, so choose by path rather than by group heading.
     */
    public static final String SAVEQACOLLECT = "/api/qaCollect/saveQaCollect";//提问/回答收藏
    public static final String QUERYQACOLLECTPAGE = "/api/qaCollect/queryQaCollectPage";//问答我的收藏

    //   学问----文章
    public static final String GETTXYANDQNSIGN = "/api/uploadTXY/getTxyAndQnSign";//获取腾讯云和七牛云签名
    /**
     * GETTXYANDQNSIGN above asks /api/uploadTXY/ for signatures for both storage services, while
     * this route asks /api/uploadQiniu/ only for a Qiniu upload token.
     */
    public static final String GETUPTOKEN = "/api/uploadQiniu/getUpToken";//获取七牛上传token
    public static final String SAVESCHOOLESSAY = "/api/schoolEssay/saveSchoolEssay";//发布文章
    public static final String QUERYESSAYDATAMODEL = "/api/schoolEssay/queryEssayDataModel";//首页发现或者文章列表
    public static final String QUERYESSAYDETAILS = "/api/schoolEssay/queryEssayDetails";//查询文章详情
    /**
     * Though listed with the article routes, this and SAVESCHOOLVIDEO go to the /api/schoolVideo/
     * service.
     */
    public static final String STATISTICSVIDEORELATEDINFO = "/api/schoolVideo/statisticsVideoRelatedInfo";//文章关联统计问答或者视频
    public static final String SAVESCHOOLVIDEO = "/api/schoolVideo/saveSchoolVideo";//保存视频
    public static final String DELETESCHOOLESSAY = "/api/schoolEssay/deleteSchoolEssay";//文章删除
    //   文章关注
    public static final String SAVEESSAYATTENTION = "/api/essayAttention/saveEssayAttention";//保存文章关注
    /**
     * Both article attention routes share /api/essayAttention/, a different service from the user
     * attention routes under /api/userAttention/.
     */
    public static final String QUERYESSAYATTENTIONPAGE = "/api/essayAttention/queryEssayAttentionPage";//分页查询文章关注
    //   文章评论表
    public static final String SAVEESSAYCOMMENT = "/api/essayComment/saveEssayComment";//保存文章评论
    public static final String QUERYESSAYCOMMENTPAGE = "/api/essayComment/queryEssayCommentPage";//用户应用级别-分页查询文章评论
    public static final String QUERYALLCOMMENTPAGE = "/api/essayComment/queryAllCommentPage";//用户应用级别-分页查询文章评论(全评)
    /**
     * This removal and the one below change a comment's data status through an update route; the
     * first serves the commenting user, the second the article side.
     */
    public static final String UPDATECOMMENTDATASTATUS = "/api/essayComment/updateCommentDataStatus";//用户删除评论
    public static final String UPDATEESSAYCOMMENTDATASTATUS = "/api/essayComment/updateEssayCommentDataStatus";//文章移除评论
    //   文章评论回复表
    public static final String SAVEESSAYCOMMENTREPLY = "/api/essayCommentReply/saveEssayCommentReply";//文章评论回复
    /**
     * Replies to article comments have their own /api/essayCommentReply/ service rather than
     * sharing /api/essayComment/.
     */
    public static final String QUERYESSAYCOMMENTREPLYPAGE = "/api/essayCommentReply/queryEssayCommentReplyPage";//分页查询评论回复列表
    //   点赞
    public static final String SAVEQUESPRAISE = "/api/qaPraise/saveQaPraise";//提问/回答点赞
    /**
     * The praise group mixes services: qaPraise just above, then videoNoInterest, videoPraise and
     * two essayPraise routes.
     */
    public static final String SAVEVIDEONOINTEREST = "/api/videoNoInterest/saveVideoNoInterest";//视频不感兴趣
    public static final String SAVEVIDEOPRAISE = "/api/videoPraise/saveVideoPraise";//视频点赞
    /**
     * Removing a praise updates its data status, the same update-style approach the article
     * comment removal routes take.
     */
    public static final String UPDATEPRAISEDATASTATUS = "/api/essayPraise/updatePraiseDataStatus";//文章移除点赞
    public static final String QUERYPRAISEPAGE = "/api/essayPraise/queryPraisePage";//我的点赞
    //   收藏
    public static final String SAVEVIDEOCOLLECT = "/api/videoCollect/saveVideoCollect";//保存视频收藏
    /**
     * Video collections use /api/videoCollect/, apart from the question and answer collections at
     * /api/qaCollect/.
     */
    public static final String QUERYVIDEOCOLLECTPAGE = "/api/videoCollect/queryVideoCollectPage";//我的收藏视频
    //   评论
    public static final String SAVEVIDEOCOMMENT = "/api/videoComment/saveVideoComment";//保存视频评论
    public static final String QUERYVIDEOCOMMENTPAGE = "/api/videoComment/queryVideoCommentPage";//用户应用级别-分页查询视频评论
    /**
     * Video comment replies go through /api/videoCommentReply/, while the comments themselves use
     * /api/videoComment/.
     */
    public static final String QUERYVIDEOCOMMENTREPLYPAGE = "/api/videoCommentReply/queryVideoCommentReplyPage";//查询视频评论的回复
    public static final String SAVEVIDEOCOMMENTREPLY = "/api/videoCommentReply/saveVideoCommentReply";//评论回复
    //   视频
    public static final String DELETESCHOOLVIDEO = "/api/schoolVideo/deleteSchoolVideo";//视频删除
    /**
     * Listing, deleting and detail lookups for videos all sit under /api/schoolVideo/, the same
     * service as the article-video statistics route.
     */
    public static final String QUERYCONCERNEDVIDEO = "/api/schoolVideo/queryConcernedVideo";//用户关注的人的视频列表
    public static final String QUERYSCHOOLVIDEOPAGE = "/api/schoolVideo/querySchoolVideoPage";//分页查询视频
    public static final String QUERYVIDEOANDESSAYANDQA = "/api/schoolVideo/queryVideoAndEssayAndQa";//评论查看视频、文章和问答相关信息
    public static final String QUERYVIDEODETAILSINFO = "/api/schoolVideo/queryVideoDetailsInfo";//视频详情信息
    /**
     * The call record query and update use /api/relationRecord/, whereas saving a connected call
     * uses /api/videoRecord/.
     */
    public static final String QUERYCALLMYRECORDPAGE = "/api/relationRecord/queryCallMyRecordPage";//视频通话记录查询
    public static final String UPDATERELATIONRECORD = "/api/relationRecord/updateRelationRecord";//更新通话记录
    public static final String SAVEVIDEORECORD = "/api/videoRecord/saveVideoRecord";//实时通话保存接通记录
    //   草稿
    public static final String QUERYDRAFTSPAGE = "/api/schoolEssay/queryDraftsPage";//分页查询草稿
    /**
     * Drafts have no service of their own; their three routes sit under /api/schoolEssay/ beside
     * the published article routes.
     */
    public static final String UPDATEDRAFTS = "/api/schoolEssay/updateDrafts";//草稿保存修改
    public static final String DELETEDRAFTS = "/api/schoolEssay/deleteDrafts";//草稿删除

    //用户个人相关接口
    public static final String QUERYUSERATTENTIONPAGE = "/api/userAttention/queryUserListPage";//用户关注列表
    /**
     * The followed-users constant above ends in queryUserListPage, not queryUserAttentionPage; it
     * and this save route share /api/userAttention/.
     */
    public static final String SAVEUSERATTENTION = "/api/userAttention/saveUserAttention";//保存用户关注

    //用户个人相关信息首页
    public static final String QUERYUSERINFOSTATISTICS = "/api/system/schoolUser/queryUserInfoStatistics";//查询用户信息统计信息

    //用户认证相关信息
    public static final String SAVEDATAAUTHENTICATION = "/api/dataAuthentication/saveDataAuthentication";//保存用户认证
    //反馈
    public static final String SAVESYSFEEDBACK = "/api/sysFeedback/saveSysFeedback";//用户反馈建议
    //获取用户信息
    public static final String GETSCHOOLUSER = "/api/system/schoolUser/getSchoolUser";//获取用户信息
    /**
     * The path ends in updateSchoolUser although the constant is named SAVESCHOOLUSER, so search
     * by the path text to find every use of this route.
     */
    public static final String SAVESCHOOLUSER = "/api/system/schoolUser/updateSchoolUser";//修改用户信息
    /**
     * The pay password change goes to /api/system/schoolUser/, while its verification SMS route is
     * UPDATEPAYPASSWORDSENDSMS under /api/userLogin/.
     */
    public static final String UPDATEUSERPAYPASSWORD = "/api/system/schoolUser/updateUserPayPassword";//修改支付密码
    //查询用户收益排行
    public static final String QUERYREWARDRANKINGLIST = "/api/admireRecord/queryRewardRankingList";//查询用户收益排行榜单
    //支付
    public static final String WXPAY = "/api/wxPay/wxPay";//微信支付
    /**
     * Each payment channel has its own service segment; this one is allpay, beside wxPay and
     * balancePay.
     */
    public static final String ALIPAY = "/api/allpay/alipay";//支付宝支付
    public static final String BALANCEPAY = "/api/balancePay/balancePay";//余额支付
    //订单记录
    public static final String QUERYORDERRECORDLIST = "/api/orderRecord/queryOrderRecordList";//查询订单记录列表
    /**
     * These three order routes share /api/orderRecord/: one returns a plain list, and the other
     * two are paged queries differing only in the Info suffix.
     */
    public static final String QUERYORDERRECORDPAGE = "/api/orderRecord/queryOrderRecordPage";//分页查询订单记录
    public static final String QUERYORDERRECORDPAGEINFO = "/api/orderRecord/queryOrderRecordPageInfo";//分页查询订单记录信息
    //邀请
    public static final String QUERYINVITEPAGE = "/api/system/schoolUser/queryInvitePage";//我的邀请列表
    //我的余额
    public static final String QUERYSCHOOLCASHPAGE = "/api/schoolCash/querySchoolCashPage";//查询用户变更记录
    /**
     * These three routes share their final segment with the countWallet, userCurrentProcessState
     * and saveSchoolCash calls of WithDrawPresenter, and they sit under /api/schoolCash/ with the
     * balance history query.
     */
    public static final String COUNTWALLET = "/api/schoolCash/countWallet";//钱包统计
    public static final String USERCURRENTPROCESSSTATE = "/api/schoolCash/userCurrentProcessState";//		用户提现审核当前进度
    public static final String SAVESCHOOLCASH = "/api/schoolCash/saveSchoolCash";//		提现申请
    //规则
    public static final String QUERYSYSVERSIONLIST = "/api/system/sysVersion/querySysVersionList";//查询系统版本列表
    /**
     * Version and agreement lists both sit under /api/system/, one level deeper than most feature
     * routes.
     */
    public static final String QUERYSYSAGREEMENTLIST = "/api/system/sysAgreement/querySysAgreementList";//查询系统协议列表
    //获取系统金额设置
    public static final String QUERYSYSMONEYSETLIST = "/api/sysMoneySet/querySysMoneySetList";//查询系统金额设置
    //获取视频时长
    public static final String GETVIDEODURATIONINFO = "/api/system/videoDurationSet/getVideoDurationInfo";//查询视频时长设置
    //查询品质人生
    public static final String QUERYSYSLABELLIST = "/api/system/sysLabel/querySysLabelPage";//分页模糊查询系统标签
    //查询用户品质人生
    public static final String QUERYUSERLABELSORTLIST = "/api/userLabelSort/queryUserLabelSortList";//查询用户品质人生
    //保存用户品质人生
    public static final String SAVEUSERLABELSORT = "/api/userLabelSort/saveUserLabelSort";//保存用户品质人生
    //查询安全中心
    public static final String QUERYUSERSETLIST = "/api/userSet/queryUserSetList";//查询用户设置列表
    //修改安全设置--黑名单--通知
    public static final String UPDATEUSERSET = "/api/userSet/updateUserSet";//修改用户设置表数据
    //查询点赞分享阅读量数据统计
    public static final String DATAINFOCOUNT = "/api/essayPraise/dataInfoCount";//点赞,分享,阅读量数据统计
    //留言列表
    public static final String QUERYUSERLEAVEMESSAGEPAGE = "/api/userLeaveMessage/queryUserLeaveMessagePage";//我的留言列表
    /**
     * Leaving and listing messages use /api/userLeaveMessage/, while replies to them use
     * /api/leaveMessageReply/.
     */
    public static final String SAVELEAVEMESSAGEREPLY = "/api/leaveMessageReply/saveLeaveMessageReply";//留言回复
    public static final String QUERYLEAVEMESSAGEREPLYPAGE = "/api/leaveMessageReply/queryLeaveMessageReplyPage";//分页查询留言回复列表
    //我的足迹
    public static final String QUERYUSERTRACKLIST = "/api/userTrack/queryUserTrackPage";//我的足迹
    //搜索历史
    public static final String QUERYSEARCHHISTORYPAGE = "/api/searchHistory/querySearchHistoryPage";//分页查询搜索历史
    //留言
    public static final String SAVEUSERLEAVEMESSAGE = "/api/userLeaveMessage/saveUserLeaveMessage";//留言
    //异常日志
    public static final String QUERYSYSLOGPAGE = "/api/system/sysLog/querySysLogPage";//查询异常日志分页
    /**
     * Both log routes are under /api/system/sysLog/; this one updates the logs of given user ids
     * rather than reading them.
     */
    public static final String UPDATEBYUSERIDS = "/api/system/sysLog/updateByUserIds";//按用户id更新日志

    //发现可视化--精品界
    public static final String QUERYBOUTIQUEINFO = "/api/boutique/queryBoutiqueInfo";//查询精品界的展示
    /**
     * The showcase routes from here to the end use /api/boutique/, except SAVERESOURCEPARTNER,
     * SAVESCHOOLADVERTISING, QUERYADVERTISINGPUTINLIST and SAVECOMPLAINT, which have their own
     * services.
     */
    public static final String QUERYHOTLISTPAGE = "/api/boutique/queryHotListPage";//热门列表分页
    public static final String QUERYSPECIALCOLUMN = "/api/boutique/querySpecialColumn";//查询特色专栏
    public static final String QUERYSPECIALCOLUMNMORE = "/api/boutique/querySpecialColumnMore";//特色专栏更多内容 数据进行分页查询
    public static final String QUERYTOPTEACHERWORKDETAILS = "/api/boutique/queryTopTeacherWorkDetails";//获取导师作品
    /**
     * Resource partnership is saved through /api/resourcePartner/, although it is listed among the
     * showcase routes.
     */
    public static final String SAVERESOURCEPARTNER = "/api/resourcePartner/saveResourcePartner";//保存资源合作
    /**
     * The operation segment starts with a lowercase querytop, unlike the camel case of
     * QUERYTOPTEACHERWORKDETAILS; keep it exactly as written when editing.
     */
    public static final String QUERYTOPTEACHERANDCOURSEPAGE = "/api/boutique/querytopTeacherAndCoursePage";//分页查询导师和课程推荐
    //广告
    public static final String SAVESCHOOLADVERTISING = "/api/schoolAdvertising/saveSchoolAdvertising";//保存广告
    //广告投放
    public static final String QUERYADVERTISINGPUTINLIST = "/api/advertisingPutIn/queryAdvertisingPutInList";//广告投放
    //投诉
    public static final String SAVECOMPLAINT = "/api/complaint/saveComplaint";//保存投诉信息表
    //导师
    public static final String QUERYTOPTEACHERMORE = "/api/boutique/queryTopTeacherMore";//导师分页数据查询
}
