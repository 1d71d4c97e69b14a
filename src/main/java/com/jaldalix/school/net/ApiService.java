/*
 * Declares the app's backend calls as a Retrofit service. Retrofit builds the implementation at
 * runtime from the annotations. Nearly every call posts a caller-built okhttp RequestBody to a
 * fixed /api path. It emits one BaseResponses wrapper whose type argument is the parsed payload: a
 * single bean, a plain List, or a PageBean around a List for paged queries. Each method returns an
 * RxJava 2 Observable, so no request goes out until something subscribes, and the Retrofit
 * instance that creates this interface needs an RxJava 2 call adapter plus a converter able to
 * read BaseResponses. The one GET, downloadFile, takes a complete URL and streams the raw body
 * instead of parsing it.
 */
package com.jaldalix.school.net;

import com.jaldalix.school.bean.AboutUsBean;
import com.jaldalix.school.bean.AdBean;
import com.jaldalix.school.bean.AnswerDetailBean;
import com.jaldalix.school.bean.ArticleBean;
import com.jaldalix.school.bean.ArticleDetailBean;
import com.jaldalix.school.bean.AskHimDetail;
import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.BoutiqueHomeBean;
import com.jaldalix.school.bean.BoutiqueLabelBean;
import com.jaldalix.school.bean.ColumnCourseBean;
import com.jaldalix.school.bean.CommentBean;
import com.jaldalix.school.bean.CountWalletBean;
import com.jaldalix.school.bean.DataInfoCount;
import com.jaldalix.school.bean.DraftBean;
import com.jaldalix.school.bean.GiveRewardUser;
import com.jaldalix.school.bean.InviteBean;
import com.jaldalix.school.bean.LeaveMsgBean;
import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.bean.MineAitBean;
import com.jaldalix.school.bean.MineCommentBean;
import com.jaldalix.school.bean.MineLikeBean;
import com.jaldalix.school.bean.NotifySetBean;
import com.jaldalix.school.bean.OrderBean;
import com.jaldalix.school.bean.OrderNoBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.QuestionBean;
import com.jaldalix.school.bean.QuestionDetailBean;
import com.jaldalix.school.bean.RecomUserBean;
import com.jaldalix.school.bean.RecommendQuestionBean;
import com.jaldalix.school.bean.SchoolAnswerBean;
import com.jaldalix.school.bean.SearchBean;
import com.jaldalix.school.bean.SearchHotBean;
import com.jaldalix.school.bean.StatisticsVideoRelatedInfo;
import com.jaldalix.school.bean.SysVersionBean;
import com.jaldalix.school.bean.SystemBean;
import com.jaldalix.school.bean.TaQuizAndAnswer;
import com.jaldalix.school.bean.TrackBean;
import com.jaldalix.school.bean.UserInfo;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.bean.VideoBean;
import com.jaldalix.school.bean.VideoDetailBean;
import com.jaldalix.school.bean.VideoDurationBean;
import com.jaldalix.school.bean.VipBean;
import com.jaldalix.school.bean.WalletBean;
import com.jaldalix.school.bean.WithdrawResultBean;
import com.jaldalix.school.bean.WxPayBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    //获取Banner轮播图
    Observable<BaseResponses<Object>> getBanner(@Body RequestBody parame);

    //查询敏感字段
    Observable<BaseResponses<String []>> getKeyWorld(@Body String parame);

    //用户登陆-验证码登录
    @POST("/api/userLogin/login")
    Observable<BaseResponses<UserInfoBean>> login(@Body RequestBody parame);

    //查询用户是否已注册
    @POST("/api/userLogin/queryUserIsRegister")
    Observable<BaseResponses<Boolean>> queryUserIsRegister(@Body RequestBody parame);

    //流下载大文件
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * Returns a UserInfo payload, the same type that updateSchoolUser, updatePhone and
     * queryUserInfoStatistics emit. Adding, renaming or retyping a field in UserInfo therefore
     * changes how all four responses are parsed, not just this one. The body is posted unchanged,
     * so whatever identifies the user must already be inside the RequestBody the caller builds.
     */
    @POST("/api/system/schoolUser/getSchoolUser")
    Observable<BaseResponses<UserInfo>> getSchoolUser(@Body RequestBody parame);

    //修改用户信息
    @POST("/api/system/schoolUser/updateSchoolUser")
    Observable<BaseResponses<UserInfo>> updateSchoolUser(@Body RequestBody parame);

    //退出登录
    @POST("/api/auth/userLogout")
    Observable<BaseResponses> userLogout(@Body RequestBody parame);

    //获取腾讯云与七牛上传签名
    @POST("/api/uploadTXY/getTxyAndQnSign")
    Observable<BaseResponses> getTxyAndQnSign(@Body RequestBody parame);

    //获取七牛上传token
    @POST("/api/uploadQiniu/getUpToken")
    Observable<BaseResponses> getUpToken(@Body RequestBody parame);

    //找回密码
    @POST("/api/userLogin/retrievePassword")
    Observable<BaseResponses> retrievePassword(@Body RequestBody parame);

    //发送短信验证码
    @POST("/api/userLogin/sendSmsCode")
    Observable<BaseResponses> sendSmsCode(@Body RequestBody parame);

    //文章评论分页
    @POST("/api/essayComment/queryEssayCommentPage")
    Observable<BaseResponses<PageBean<List<CommentBean>>>> queryEssayCommentPage(@Body RequestBody parame);

    //全部评论分页
    @POST("/api/essayComment/queryAllCommentPage")
    Observable<BaseResponses<PageBean<List<MineCommentBean>>>> queryAllCommentPage(@Body RequestBody parame);

    //保存文章评论
    @POST("/api/essayComment/saveEssayComment")
    Observable<BaseResponses<CommentBean>> saveEssayComment(@Body RequestBody parame);

    //文章评论回复分页
    @POST("/api/essayCommentReply/queryEssayCommentReplyPage")
    Observable<BaseResponses<PageBean<List<CommentBean>>>> queryEssayCommentReplyPage(@Body RequestBody parame);

    //保存文章评论回复
    @POST("/api/essayCommentReply/saveEssayCommentReply")
    Observable<BaseResponses<CommentBean>> saveEssayCommentReply(@Body RequestBody parame);

    //修改评论状态
    @POST("/api/essayComment/updateCommentDataStatus")
    Observable<BaseResponses> updateCommentDataStatus(@Body RequestBody parame);

    //修改文章评论状态
    @POST("/api/essayComment/updateEssayCommentDataStatus")
    Observable<BaseResponses> updateEssayCommentDataStatus(@Body RequestBody parame);

    //文章列表
    @POST("/api/schoolEssay/queryEssayDataModel")
    Observable<BaseResponses<List<ArticleBean>>> queryEssayDataModel(@Body RequestBody parame);

    //文章详情
    @POST("/api/schoolEssay/queryEssayDetails")
    Observable<BaseResponses<ArticleDetailBean>> queryEssayDetails(@Body RequestBody parame);

    //保存文章
    @POST("/api/schoolEssay/saveSchoolEssay")
    Observable<BaseResponses> saveSchoolEssay(@Body RequestBody parame);

    //删除文章
    @POST("/api/schoolEssay/deleteSchoolEssay")
    Observable<BaseResponses> deleteSchoolEssay(@Body RequestBody parame);

    //关注的文章分页
    @POST("/api/essayAttention/queryEssayAttentionPage")
    Observable<BaseResponses<PageBean<List<ArticleBean>>>> queryEssayAttentionPage(@Body RequestBody parame);

    //关注文章
    @POST("/api/essayAttention/saveEssayAttention")
    Observable<BaseResponses> saveEssayAttention(@Body RequestBody parame);

    //文章点赞
    @POST("/api/essayPraise/saveQaPraise")
    Observable<BaseResponses> saveQaPraise(@Body RequestBody parame);

    //修改点赞状态
    @POST("/api/essayPraise/updatePraiseDataStatus")
    Observable<BaseResponses> updatePraiseDataStatus(@Body RequestBody parame);

    //问答 - 问答列表分页
    @POST("/api/schoolIssue/queryIssueInfoListPage")
    Observable<BaseResponses<PageBean<List<RecommendQuestionBean>>>> queryIssueInfoListPage(@Body RequestBody parame);

    //问答 - 查询问吧推荐热门问答列表
    @POST("/api/schoolIssue/queryQaHotList")
    Observable<BaseResponses<List<RecommendQuestionBean>>> queryQaHotList(@Body RequestBody parame);

    //问答 - 查询关注的问答列表
    @POST("/api/schoolIssue/queryAttentionPage")
    Observable<BaseResponses<PageBean<List<RecommendQuestionBean>>>> queryAttentionPage(@Body RequestBody parame);

    //问答 - 查询推荐用户列表
    @POST("/api/schoolIssue/queryRecommendUser")
    Observable<BaseResponses<List<RecomUserBean>>> queryRecommendUser(@Body RequestBody parame);

    //问答 - 查询用户收藏分页
    @POST("/api/qaCollect/queryQaCollectPage")
    Observable<BaseResponses<PageBean<List<QuestionBean>>>> queryQaCollectPage(@Body RequestBody parame);

    //问答 - 收藏问答
    @POST("/api/qaCollect/saveQaCollect")
    Observable<BaseResponses> saveQaCollect(@Body RequestBody parame);

    //问答点赞
    @POST("/api/qaPraise/saveQaPraise")
    Observable<BaseResponses> saveQuestPraise(@Body RequestBody parame);

    //问答 - 学校问答分页方法
    @POST("/api/schoolIssue/queryAskListPage")
    Observable<BaseResponses<List<QuestionBean>>> queryAskListPage(@Body RequestBody parame);

    //问答 - 查询提问问题详情
    @POST("/api/schoolIssue/queryAskDetail")
    Observable<BaseResponses<QuestionDetailBean>> queryAskDetail(@Body RequestBody parame);

    //问答 - 查询向Ta提问详情
    @POST("/api/schoolIssue/queryAskTaDetail")
    Observable<BaseResponses<AskHimDetail>> queryAskTaDetail(@Body RequestBody parame);

    //问答 - 保存学校问答信息
    @POST("/api/schoolIssue/saveSchoolIssue")
    Observable<BaseResponses> saveSchoolIssue(@Body RequestBody parame);

    //问答 - 修改学校问答信息
    @POST("/api/schoolIssue/updateSchoolIssue")
    Observable<BaseResponses<PageBean<List<InviteBean>>>> updateSchoolIssue(@Body RequestBody parame);

    //问答 - 删除学校问答信息
    @POST("/api/schoolIssue/deleteSchoolIssue")
    Observable<BaseResponses> deleteSchoolIssue(@Body RequestBody parame);

    /**
     * Pages the comments on a question. Each page is a PageBean wrapping a List of CommentBean,
     * the same element type as the essay comment, essay reply, video comment and video reply
     * pages. Code that renders one of these lists can therefore consume the others, and a change
     * to CommentBean affects all five. This call uses the issueComment path, separate from the
     * schoolIssue path that serves the questions themselves.
     */
    @POST("/api/issueComment/queryIssueCommentPage")
    Observable<BaseResponses<PageBean<List<CommentBean>>>> queryIssueCommentPage(@Body RequestBody parame);

    /**
     * Saves a comment on a question and emits the stored CommentBean rather than a bare status, as
     * saveEssayComment and saveVideoComment also do. A caller can place the returned object
     * directly into a list already loaded from queryIssueCommentPage, because both share that
     * element type. It does not need to reload the page to show the new comment.
     */
    @POST("/api/issueComment/saveIssueComment")
    Observable<BaseResponses<CommentBean>> saveIssueComment(@Body RequestBody parame);

    //邀请回答列表
    @POST("/api/schoolIssue/querySpecialist")
    Observable<BaseResponses<PageBean<List<RecomUserBean>>>> querySpecialist(@Body RequestBody parame);

    //学校回答分页
    @POST("/api/schoolAnswer/querySchoolAnswerPage")
    Observable<BaseResponses<PageBean<List<SchoolAnswerBean>>>> querySchoolAnswerPage(@Body RequestBody parame);

    //保存学校回答
    @POST("/api/schoolAnswer/saveSchoolAnswer")
    Observable<BaseResponses> saveSchoolAnswer(@Body RequestBody parame);

    //回答详情 - 查询问答回答详细信息
    @POST("/api/schoolAnswer/queryAnswerDetailInfo")
    Observable<BaseResponses<AnswerDetailBean>> queryAnswerDetailInfo(@Body RequestBody parame);

    /**
     * Pages TaQuizAndAnswer entries from the schoolIssue path. Each element is this combined type
     * rather than a QuestionBean or SchoolAnswerBean, even though answers are otherwise saved and
     * paged through the schoolAnswer path. Parsing code written for those other beans cannot be
     * reused for this list. The paging envelope is the same PageBean used by the other paged
     * calls.
     */
    @POST("/api/schoolIssue/queryAskAndAnswerList")
    Observable<BaseResponses<PageBean<List<TaQuizAndAnswer>>>> queryAskAndAnswerList(@Body RequestBody parame);

    //搜索历史分页
    @POST("/api/searchHistory/querySearchHistoryPage")
    Observable<BaseResponses<PageBean<List<SearchHotBean>>>> querySearchHistoryPage(@Body RequestBody parame);

    //关注用户查询
    @POST("/api/userAttention/queryUserListPage")
    Observable<BaseResponses<PageBean<List<AttendBean>>>> queryUserAttentionPage(@Body RequestBody parame);

    /**
     * Saves a follow on a user. The response is a bare BaseResponses, so it tells the caller only
     * whether the request succeeded and carries no updated record. To show the new state of the
     * follow list, callers read it again through queryUserAttentionPage, which pages AttendBean
     * items from the same userAttention path family.
     */
    @POST("/api/userAttention/saveUserAttention")
    Observable<BaseResponses> saveUserAttention(@Body RequestBody parame);

    /**
     * Loads the boutique landing data as one BoutiqueHomeBean object, not a page. The longer lists
     * behind it come from separate paged calls under the same boutique path: queryHotListPage,
     * querySpecialColumn, querySpecialColumnMore, queryTopTeacherMore and
     * querytopTeacherAndCoursePage. Most of these return PageBean wrappers of ColumnCourseBean,
     * while querySpecialColumn pages BoutiqueLabelBean.
     */
    @POST("/api/boutique/queryBoutiqueInfo")
    Observable<BaseResponses<BoutiqueHomeBean>> queryBoutiqueInfo(@Body RequestBody parame);

    //热门查询
    @POST("/api/boutique/queryHotListPage")
    Observable<BaseResponses<PageBean<List<ColumnCourseBean>>>> queryHotListPage(@Body RequestBody parame);

    //专栏查询
    @POST("/api/boutique/querySpecialColumn")
    Observable<BaseResponses<PageBean<List<BoutiqueLabelBean>>>> querySpecialColumn(@Body RequestBody parame);

    /**
     * Submits an advertising record and receives only a status, with no typed payload. The ads
     * shown to users come back through queryAdvertisingPutInList. That call lives under a
     * different path prefix, advertisingPutIn, and returns a plain List of AdBean with no PageBean
     * paging. A saved record is therefore not read back through this same path.
     */
    @POST("/api/schoolAdvertising/saveSchoolAdvertising")
    Observable<BaseResponses> saveSchoolAdvertising(@Body RequestBody parame);

    //广告投放列表
    @POST("/api/advertisingPutIn/queryAdvertisingPutInList")
    Observable<BaseResponses<List<AdBean>>> queryAdvertisingPutInList(@Body RequestBody parame);

    //保存资源方合作信息
    @POST("/api/resourcePartner/saveResourcePartner")
    Observable<BaseResponses> saveResourcePartner(@Body RequestBody parame);

    //更多专栏分页
    @POST("/api/boutique/querySpecialColumnMore")
    Observable<BaseResponses<PageBean<List<ColumnCourseBean>>>> querySpecialColumnMore(@Body RequestBody parame);

    //学问大家查询
    @POST("/api/boutique/queryTopTeacherMore")
    Observable<BaseResponses<PageBean<List<ColumnCourseBean>>>> queryTopTeacherMore(@Body RequestBody parame);

    //名师作品详情
    @POST("/api/boutique/queryTopTeacherWorkDetails")
    Observable<BaseResponses<PageBean<List<ColumnCourseBean>>>> queryTopTeacherWorkDetails(@Body RequestBody parame);

    //绑定或解绑手机号
    @POST("/api/userLogin/updatePhone")
    Observable<BaseResponses<UserInfo>> updatePhone(@Body RequestBody parame);

    //查询系统协议列表
    @POST("/api/system/sysAgreement/querySysAgreementList")
    Observable<BaseResponses<List<AboutUsBean>>> querySysAgreementList(@Body RequestBody parame);

    //查询系统日志分页
    @POST("/api/system/sysLog/querySysLogPage")
    Observable<BaseResponses<PageBean<List<SystemBean>>>> querySysLogPage(@Body RequestBody parame);

    //查询版本信息
    @POST("/api/system/sysVersion/querySysVersionList")
    Observable<BaseResponses<List<SysVersionBean>>> querySysVersionList(@Body RequestBody parame);

    //通知 - 设置首页提示数据
    @POST("/api/system/sysLog/updateByUserIds")
    Observable<BaseResponses<PageBean<List<SystemBean>>>> updateByUserIds(@Body RequestBody parame);

    /**
     * Posts a record to the schoolCash path family. That family also serves countWallet, the
     * withdrawal progress query userCurrentProcessState, and the paged withdrawal list
     * querySchoolCashPage. The reply is a bare BaseResponses, so the resulting balance or progress
     * is not returned here. It has to be fetched afterwards through those sibling calls.
     */
    @POST("/api/schoolCash/saveSchoolCash")
    Observable<BaseResponses> saveSchoolCash(@Body RequestBody parame);

    //账户相关资金查询
    @POST("/api/schoolCash/countWallet")
    Observable<BaseResponses<CountWalletBean>> countWallet(@Body RequestBody parame);

    //获取我的钱包 - 根据用户获取资金流水相关数据
    @POST("/api/orderRecord/queryOrderRecordPageInfo")
    Observable<BaseResponses<PageBean<List<WalletBean>>>> queryOrderRecordPageInfo(@Body RequestBody parame);

    //获取我的钱包 - 获取现金价格
    @POST("/api/sysMoneySet/querySysMoneySetList")
    Observable<BaseResponses<List<VipBean>>> querySysMoneySetList(@Body RequestBody parame);

    //获取我的钱包 - 获取我的进度状态(提现进度条)
    @POST("/api/schoolCash/userCurrentProcessState")
    Observable<BaseResponses<WithdrawResultBean>> userCurrentProcessState(@Body RequestBody parame);

    //提现列表
    @POST("/api/schoolCash/querySchoolCashPage")
    Observable<BaseResponses<PageBean<List<WalletBean>>>> querySchoolCashPage(@Body RequestBody parame);

    /**
     * Returns order records as a plain List of OrderBean with no paging envelope, so a caller
     * receives the whole result in one response. The next method reads the same OrderBean type
     * wrapped in a PageBean for page-by-page loading. queryOrderRecordPageInfo shares the
     * orderRecord prefix but parses WalletBean items, so these three calls cannot share one
     * response type.
     */
    @POST("/api/orderRecord/queryOrderRecordList")
    Observable<BaseResponses<List<OrderBean>>> queryOrderRecordList(@Body RequestBody parame);

    /**
     * Paged form of the order record query. It yields PageBean of a List of OrderBean, whose
     * elements match the unpaged queryOrderRecordList. Switching a screen between the two calls
     * changes only the envelope the caller unwraps; the element type stays the same. Which page is
     * returned depends on fields the caller places in the RequestBody.
     */
    @POST("/api/orderRecord/queryOrderRecordPage")
    Observable<BaseResponses<PageBean<List<OrderBean>>>> queryOrderRecordPage(@Body RequestBody parame);

    //意见反馈
    @POST("/api/sysFeedback/saveSysFeedback")
    Observable<BaseResponses> saveSysFeedback(@Body RequestBody parame);

    //投诉
    @POST("/api/complaint/saveComplaint")
    Observable<BaseResponses> saveComplaint(@Body RequestBody parame);

    //文章草稿箱列表
    @POST("/api/schoolEssay/queryDraftsPage")
    Observable<BaseResponses<PageBean<List<DraftBean>>>> queryDraftsPage(@Body RequestBody parame);

    //打赏排行榜
    @POST("/api/admireRecord/queryRewardRankingList")
    Observable<BaseResponses<PageBean<List<GiveRewardUser>>>> queryRewardRankingList(@Body RequestBody parame);

    //支付宝支付
    @POST("/api/allpay/alipay")
    Observable<BaseResponses<OrderNoBean>> alipay(@Body RequestBody parame);

    //查询用户设置信息
    @POST("/api/userSet/queryUserSetList")
    Observable<BaseResponses<List<NotifySetBean>>> queryUserSetList(@Body RequestBody parame);

    //保存或者修改用户设置信息
    @POST("/api/userSet/updateUserSet")
    Observable<BaseResponses> updateUserSet(@Body RequestBody parame);

    //查询登陆签名-支付宝登录
    @POST("/api/userLogin/getAlipaySign")
    Observable<BaseResponses> getAlipaySign(@Body RequestBody parame);

    //免验证码登录
    @POST("/api/userLogin/withoutCodeLogin")
    Observable<BaseResponses<UserInfoBean>> withoutCodeLogin(@Body RequestBody parame);

    //微信支付
    @POST("/api/wxPay/wxPay")
    Observable<BaseResponses<WxPayBean>> wxPay(@Body RequestBody parame);

    //余额支付
    @POST("/api/balancePay/balancePay")
    Observable<BaseResponses<OrderNoBean>> balancePay(@Body RequestBody parame);

    //统计相关信息
    @POST("/api/essayPraise/dataInfoCount")
    Observable<BaseResponses<DataInfoCount>> dataInfoCount(@Body RequestBody parame);

    //删除草稿
    @POST("/api/schoolEssay/deleteDrafts")
    Observable<BaseResponses> deleteDrafts(@Body RequestBody parame);

    //保存或者修改草稿
    @POST("/api/schoolEssay/updateDrafts")
    Observable<BaseResponses> updateDrafts(@Body RequestBody parame);

    //查询系统标签分页
    @POST("/api/system/sysLabel/querySysLabelPage")
    Observable<BaseResponses<PageBean<List<MenuInfoBean>>>> querySysLabelList(@Body RequestBody parame);

    //保存用户排序标签
    @POST("/api/userLabelSort/saveUserLabelSort")
    Observable<BaseResponses> saveUserLabelSort(@Body RequestBody parame);

    //查询用户自定义标签
    @POST("/api/userLabelSort/queryUserLabelSortList")
    Observable<BaseResponses<List<MenuInfoBean>>> queryUserLabelSortList(@Body RequestBody parame);

    //查询用户信息统计
    @POST("/api/system/schoolUser/queryUserInfoStatistics")
    Observable<BaseResponses<UserInfo>> queryUserInfoStatistics(@Body RequestBody parame);

    //支付-发短信
    @POST("/api/userLogin/updatePayPasswordsendSms")
    Observable<BaseResponses> updatePayPasswordsendSms(@Body RequestBody parame);

    //更新关联记录
    @POST("/api/relationRecord/updateRelationRecord")
    Observable<BaseResponses> updateRelationRecord(@Body RequestBody parame);

    //保存与用户的关联关系
    @POST("/api/userFriend/saveUserFriend")
    Observable<BaseResponses> saveUserFriend(@Body RequestBody parame);

    //查询与用户的关联关系
    @POST("/api/userFriend/queryUserFriendList")
    Observable<BaseResponses<List<AttendBean>>> queryUserFriendList(@Body RequestBody parame);

    //修改与用户的关联关系
    @POST("/api/userFriend/updateUserFriend")
    Observable<BaseResponses> updateUserFriend(@Body RequestBody parame);

    //删除与用户的关联关系
    @POST("/api/userFriend/deleteUserFriend")
    Observable<BaseResponses> deleteUserFriend(@Body RequestBody parame);

    //检查与用户的关联关系
    @POST("/api/userFriend/checkUserFriend")
    Observable<BaseResponses<AttendBean>> checkUserFriend(@Body RequestBody parame);

    //查询与用户的关联关系分页
    @POST("/api/userFriend/queryUserFriendPage")
    Observable<BaseResponses<PageBean<List<AttendBean>>>> queryUserFriendPage(@Body RequestBody parame);

    //修改支付密码
    @POST("/api/system/schoolUser/updateUserPayPassword")
    Observable<BaseResponses> updateUserPayPassword(@Body RequestBody parame);

    //邀请分页
    @POST("/api/system/schoolUser/queryInvitePage")
    Observable<BaseResponses<PageBean<List<InviteBean>>>> queryInvitePage(@Body RequestBody parame);

    //保存留言
    @POST("/api/userLeaveMessage/saveUserLeaveMessage")
    Observable<BaseResponses<LeaveMsgBean>> saveUserLeaveMessage(@Body RequestBody parame);

    //留言分页
    @POST("/api/userLeaveMessage/queryUserLeaveMessagePage")
    Observable<BaseResponses<PageBean<List<LeaveMsgBean>>>> queryUserLeaveMessagePage(@Body RequestBody parame);

    //留言回复分页
    @POST("/api/leaveMessageReply/queryLeaveMessageReplyPage")
    Observable<BaseResponses<PageBean<List<LeaveMsgBean>>>> queryLeaveMessageReplyPage(@Body RequestBody parame);

    //保存留言回复
    @POST("/api/leaveMessageReply/saveLeaveMessageReply")
    Observable<BaseResponses<LeaveMsgBean>> saveLeaveMessageReply(@Body RequestBody parame);

    //@我的记录分页
    @POST("/api/relationRecord/queryCallMyRecordPage")
    Observable<BaseResponses<PageBean<List<MineAitBean>>>> queryCallMyRecordPage(@Body RequestBody parame);

    //保存资料认证
    @POST("/api/dataAuthentication/saveDataAuthentication")
    Observable<BaseResponses> saveDataAuthentication(@Body RequestBody parame);

    //关注的视频
    @POST("/api/schoolVideo/queryConcernedVideo")
    Observable<BaseResponses<PageBean<List<VideoBean>>>> queryConcernedVideo(@Body RequestBody parame);

    //视频分页
    @POST("/api/schoolVideo/querySchoolVideoPage")
    Observable<BaseResponses<PageBean<List<VideoBean>>>> querySchoolVideoPage(@Body RequestBody parame);

    //视频详情
    @POST("/api/schoolVideo/queryVideoDetailsInfo")
    Observable<BaseResponses<VideoDetailBean>> queryVideoDetailsInfo(@Body RequestBody parame);

    //保存视频
    @POST("/api/schoolVideo/saveSchoolVideo")
    Observable<BaseResponses> saveSchoolVideo(@Body RequestBody parame);

    //删除视频
    @POST("/api/schoolVideo/deleteSchoolVideo")
    Observable<BaseResponses> deleteSchoolVideo(@Body RequestBody parame);

    //视频收藏分页
    @POST("/api/videoCollect/queryVideoCollectPage")
    Observable<BaseResponses<PageBean<List<VideoBean>>>> queryVideoCollectPage(@Body RequestBody parame);

    //收藏视频
    @POST("/api/videoCollect/saveVideoCollect")
    Observable<BaseResponses> saveVideoCollect(@Body RequestBody parame);

    //视频评论分页
    @POST("/api/videoComment/queryVideoCommentPage")
    Observable<BaseResponses<PageBean<List<CommentBean>>>> queryVideoCommentPage(@Body RequestBody parame);

    //视频评论回复分页
    @POST("/api/videoCommentReply/queryVideoCommentReplyPage")
    Observable<BaseResponses<PageBean<List<CommentBean>>>> queryVideoCommentReplyPage(@Body RequestBody parame);

    //保存视频评论
    @POST("/api/videoComment/saveVideoComment")
    Observable<BaseResponses<CommentBean>> saveVideoComment(@Body RequestBody parame);

    //保存视频评论回复
    @POST("/api/videoCommentReply/saveVideoCommentReply")
    Observable<BaseResponses<CommentBean>> saveVideoCommentReply(@Body RequestBody parame);

    //视频不感兴趣
    @POST("/api/videoNoInterest/saveVideoNoInterest")
    Observable<BaseResponses> saveVideoNoInterest(@Body RequestBody parame);

    //视频点赞
    @POST("/api/videoPraise/saveVideoPraise")
    Observable<BaseResponses> saveVideoPraise(@Body RequestBody parame);

    //点赞分页
    @POST("/api/essayPraise/queryPraisePage")
    Observable<BaseResponses<PageBean<List<MineLikeBean>>>> queryPraisePage(@Body RequestBody parame);

    //查询视频时长设置
    @POST("/api/system/videoDurationSet/getVideoDurationInfo")
    Observable<BaseResponses<VideoDurationBean>> getVideoDurationInfo(@Body RequestBody parame);

    //查询视频课程相关信息
    @POST("/api/schoolVideo/statisticsVideoRelatedInfo")
    Observable<BaseResponses<StatisticsVideoRelatedInfo>> statisticsVideoRelatedInfo(@Body RequestBody parame);

    //搜索视频、文章和问答
    @POST("/api/schoolVideo/queryVideoAndEssayAndQa")
    Observable<BaseResponses<PageBean<List<SearchBean>>>> queryVideoAndEssayAndQa(@Body RequestBody parame);


    /**
     * The path contains a lowercase "top" where sibling boutique paths such as queryTopTeacherMore
     * use "Top". Retrofit sends the path exactly as written, and the server matches it literally.
     * Changing the letter case here, or making it match the method name in some other casing,
     * would point the call at a different endpoint. Each page holds ColumnCourseBean items, like
     * the other boutique course lists.
     */
    @POST("/api/boutique/querytopTeacherAndCoursePage")
    Observable<BaseResponses<PageBean<List<ColumnCourseBean>>>> querytopTeacherAndCoursePage(@Body RequestBody parame);

    //保存视频记录
    @POST("/api/videoRecord/saveVideoRecord")
    Observable<BaseResponses> saveVideoRecord(@Body RequestBody parame);
    //获取历史记录
    @POST("/api/userTrack/queryUserTrackPage")
    Observable<BaseResponses<PageBean<List<TrackBean>>>> queryUserTrackList(@Body RequestBody parame);

    /**
     * A login call that emits UserInfoBean, the same payload type as login and withoutCodeLogin.
     * All three login routes therefore hand back identically shaped results. Anything that stores
     * or reads UserInfoBean after a login applies to each route, and a field change in that bean
     * alters how all three responses are parsed.
     */
    @POST("/api/userLogin/getAuthorizationLogin")
    Observable<BaseResponses<UserInfoBean>> getAuthorizationLogin(@Body RequestBody parame);

}
