/*
 * Declares the Retrofit service for the app's backend. Each method maps to one relative path,
 * sends its arguments as form-encoded fields and returns an RxJava 1 Observable, which nearly
 * always wraps the payload in BaseResponse. Many server actions share one path and are told apart
 * by a fixed type or action field that a Kotlin default argument supplies, so the method name
 * picks the variant. Default arguments also fill in the device number, Build.MODEL, the stored
 * user id and the page size from PAGE_SIZE at call time. Only upgrade is different: it is a GET on
 * version.json, and its body maps straight to UpgradeInfoBean with no BaseResponse wrapper.
 */
package cn.beldarix.diss.base

import android.os.Build

import cn.beldarix.diss.bean.KuaisuSousuoBean
import cn.beldarix.diss.bean.LoginBean
import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.bean.bean2.AutoRegisterBean
import cn.beldarix.diss.bean.bean2.BaoliaoMainBean
import cn.beldarix.diss.bean.bean2.CaidanDetailBean
import cn.beldarix.diss.bean.bean2.CaidanDetailInfoBean
import cn.beldarix.diss.bean.bean2.CaidanMineBean
import cn.beldarix.diss.bean.bean2.ChatRecordBean
import cn.beldarix.diss.bean.bean2.CommentBean
import cn.beldarix.diss.bean.bean2.DuihuanRecordInfoBean
import cn.beldarix.diss.bean.bean2.GiftDetailInfoBean
import cn.beldarix.diss.bean.bean2.GiftListInfoBean
import cn.beldarix.diss.bean.bean2.GuijiDetailInfoBean
import cn.beldarix.diss.bean.bean2.GuijiKindBean
import cn.beldarix.diss.bean.bean2.GuijiListInfoBean
import cn.beldarix.diss.bean.bean2.HomePageAdBean
import cn.beldarix.diss.bean.bean2.HuihuaListBean
import cn.beldarix.diss.bean.bean2.JifenListInfoBean
import cn.beldarix.diss.bean.bean2.JifenguizeBean
import cn.beldarix.diss.bean.bean2.MainPageBean
import cn.beldarix.diss.bean.bean2.MeirirenwuBean
import cn.beldarix.diss.bean.bean2.MessageNotifyBean
import cn.beldarix.diss.bean.bean2.PersonDetailInfoBean
import cn.beldarix.diss.bean.bean2.UpgradeInfoBean
import cn.beldarix.diss.bean.bean2.UserDetailInfoBean
import cn.beldarix.diss.bean.bean2.UserListInfoBean
import cn.beldarix.diss.bean.bean2.VipListInfoBean
import cn.beldarix.diss.bean.bean2.WenzhangchiBean
import cn.beldarix.diss.bean.bean2.WodeyijianBean
import cn.beldarix.diss.bean.bean2.XingyuncaidanBean
import cn.beldarix.diss.bean.bean2.XinshouRenwuBean
import cn.beldarix.diss.bean.bean2.ZhongjiangRecordBean
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.getUserID
import cn.beldarix.diss.util.sharedPreferences

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

import rx.Observable

interface API2 {

    //登录——手机号密码登录
    @FormUrlEncoded
    @POST("user/login_by_password")
    fun loginPwd(@Field("phone") phone: String, @Field("password") password: String,
                 @Field("deviceNum") deviceNum: String = AppUtil.getPhoneIMEI(),
                 @Field("deviceName") deviceName: String = Build.MODEL): Observable<BaseResponse<LoginBean>>

    //注册——手机号密码注册
    @FormUrlEncoded
    @POST("user/register")
    fun registerPwd(@Field("phone") phone: String, @Field("password") password: String,
                    @Field("deviceNum") deviceNum: String = AppUtil.getPhoneIMEI(),
                    @Field("deviceName") deviceName: String = Build.MODEL): Observable<BaseResponse<LoginBean>>

    //登录——手机号验证码登录
    @FormUrlEncoded
    @POST("user/login_by_phone")
    fun loginCheckCode(@Field("phone") phone: String, @Field("code") code: String,
                       @Field("deviceNum") deviceNum: String = AppUtil.getPhoneIMEI(),
                       @Field("deviceName") deviceName: String = Build.MODEL): Observable<BaseResponse<LoginBean>>
    //登录——手机快捷登录验证码发送
    @FormUrlEncoded
    @POST("user/register_code")
    fun codeLogin(@Field("phone") phone: String, @Field("action") action: Int=1): Observable<BaseResponse<String>>
    //登录——手机号绑定验证码发送
    @FormUrlEncoded
    @POST("user/register_code")
    fun codeRegisterBangd(@Field("phone") phone: String, @Field("action") action: Int=0): Observable<BaseResponse<String>>

    //登录——第三方登录
    @FormUrlEncoded
    @POST("user/third_login")
    fun thirdLogin(@Field("type") type: Int, @Field("account") account: String,
                   @Field("name") name: String, @Field("userUrl") userUrl: String,
                   @Field("deviceNum") deviceNum: String = AppUtil.getPhoneIMEI(),
                   @Field("deviceName") deviceName: String = Build.MODEL): Observable<BaseResponse<LoginBean>>

    //登录——用户退出 登出
    @FormUrlEncoded
    @POST("user/logout")
    fun logout(@Field("userId") userId: Int): Observable<BaseResponse<String>>

    //首页
    @FormUrlEncoded
    @POST("homePage/diss")
    fun diss(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int,
             @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<MainPageBean>>

    //首页的热搜页
    @FormUrlEncoded
    @POST("manager_back/hot_search_list")
    fun resou(@Field("userId") userId: Int): Observable<BaseResponse<MutableList<MainPageBean.HotBean>>>

    //首页点赞/取消点赞
    @FormUrlEncoded
    @POST("article/operate")
    fun dianzanWenzhang(@Field("userId") userId: Int, @Field("articleId") articleId: Int,
                        @Field("type") type: Int = 1): Observable<BaseResponse<String>>
    //评论点赞/取消点赞
    @FormUrlEncoded
    @POST("article/operate")
    fun dianzanPinglun(@Field("userId") userId: Int, @Field("commentId") commentId: Int,
                       @Field("type") type: Int = 2): Observable<BaseResponse<String>>
    //回复点赞/取消点赞
    @FormUrlEncoded
    @POST("article/operate")
    fun dianzanHuifu(@Field("userId") userId: Int, @Field("replyId") replyId: Int,
                     @Field("type") type: Int = 3): Observable<BaseResponse<String>>

    //搜索文章
    @FormUrlEncoded
    @POST("redis/search")
    fun searchZixun(@Field("userId") userId: Int, @Field("name") name: String,
                    @Field("pageNum") pageNum: Int, @Field("type") type: Int = 0,
                    @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<BaoliaoMainBean>>
    //搜索爆料
    @FormUrlEncoded
    @POST("redis/search")
    fun searchBaoliao(@Field("userId") userId: Int, @Field("name") name: String,
                      @Field("pageNum") pageNum: Int, @Field("type") type: Int = 1,
                      @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<BaoliaoMainBean>>
    //搜索人
    @FormUrlEncoded
    @POST("redis/searchuser")
    fun searchPerson(@Field("userId") userId: Int, @Field("name") name: String,
                     @Field("pageNum") pageNum: Int, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<UserListInfoBean>>
    //快速搜索
    @FormUrlEncoded
    @POST("redis/search_fast")
    fun kuaisusousuo(@Field("title") title: String): Observable<BaseResponse<MutableList<KuaisuSousuoBean>>>
    //礼品收货地址
    @FormUrlEncoded
    @POST("gift/address")
    fun giftAddress(@Field("userId") userId: Int, @Field("name") name: String,
                    @Field("phone") phone: String, @Field("province") province: String,
                    @Field("city") city: String, @Field("county") county: String,
                    @Field("detailAddress") detailAddress: String): Observable<BaseResponse<GiftDetailInfoBean.AddressBean>>

    //用户 个人信息
    @FormUrlEncoded
    @POST("personal/mine")
    fun personDetail(@Field("userId") userId: Int, @Field("hisId") hisId: Int): Observable<BaseResponse<UserDetailInfoBean>>
    //用户 个人信息
    @FormUrlEncoded
    @POST("homePage/getInfo")
    fun personDetailInfo(@Field("userId") userId: Int): Observable<BaseResponse<PersonDetailInfoBean>>

    //忘记密码——手机号验证码发送
    @FormUrlEncoded
    @POST("user/register_code")
    fun codeUpdateFindPwd(@Field("phone") phone: String, @Field("action") action: Int = 2): Observable<BaseResponse<String>>
    //忘记密码——修改
    @FormUrlEncoded
    @POST("user/modify_password")
    fun updatePassword(@Field("phone") phone: String, @Field("password") password: String): Observable<BaseResponse<String>>
    //验证码校验
    @FormUrlEncoded
    @POST("user/check")
    fun checkCode(@Field("phone") phone: String, @Field("code") code: String): Observable<BaseResponse<String>>

    //用户 我的

    @FormUrlEncoded
    @POST("personal/logo")
    fun logoNum(@Field("userId") userId: Int): Observable<BaseResponse<String>>
    //我的粉丝列表
    @FormUrlEncoded
    @POST("personal/my_care")
    fun fansPersonList(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int,
                       @Field("type") type: Int = 2, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<UserListInfoBean>>
    //我的关注列表
    @FormUrlEncoded
    @POST("personal/my_care")
    fun guanzhuPersonList(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int,
                          @Field("type") type: Int = 1, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<UserListInfoBean>>
    //取消关注/关注用户
    @FormUrlEncoded
    @POST("personal/care")
    fun guanzhuPerson(@Field("userId") userId: Int, @Field("hisId") hisId: Int,
                      @Field("type") type: Int =1): Observable<BaseResponse<String>>

    //历史文章列表
    @FormUrlEncoded
    @POST("personal/record_list")
    fun historyYueduList(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int,
                         @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<BaoliaoMainBean>>
    //删除历史文章
    @FormUrlEncoded
    @POST("personal/deleteRecord")
    fun deleteHistory(@Field("userId") userId: Int): Observable<BaseResponse<String>>

    //文章收藏列表
    @FormUrlEncoded
    @POST("personal/my_care")
    fun shoucangList(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int,
                     @Field("type") type: Int = 0, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<BaoliaoMainBean>>
    //文章收藏/取消收藏
    @FormUrlEncoded
    @POST("personal/care")
    fun shoucangWenzhang(@Field("userId") userId: Int, @Field("articleId") hisId: Int,
                         @Field("type") type: Int = 0): Observable<BaseResponse<String>>
    //删除收藏
    @FormUrlEncoded
    @POST("personal/cancel_care")
    fun deleteShoucang(@Field("collectIds") collectIds: String): Observable<BaseResponse<String>>
    //文章的评论和回复
    @FormUrlEncoded
    @POST("article/comment_list")
    fun getReply(@Field("userId") userId: Int, @Field("articleId") articleId: Int,
                 @Field("pageNum") pageNum: Int, @Field(("pageSize")) pageSize: Int = PAGE_SIZE): Observable<BaseResponse<CommentBean>>
    //文章评论下的回复
    @FormUrlEncoded
    @POST("article/reply_list")
    fun getSecondReply(@Field("userId") userId: Int, @Field("commentId") commentId: Int,
                       @Field("pageNum") pageNum: Int, @Field("articleId") articleId: Int,
                       @Field(("pageSize")) pageSize: Int = PAGE_SIZE): Observable<BaseResponse<CommentBean>>


    //我的 任务
    //新手任务
    @FormUrlEncoded
    @POST("personal/task")
    fun xinshourenwu(@Field("userId") userId: Int): Observable<BaseResponse<XinshouRenwuBean>>
    //每日任务
    @FormUrlEncoded
    @POST("personal/duty")
    fun meirirenwu(@Field("userId") userId: Int): Observable<BaseResponse<MeirirenwuBean>>
    //判断声望
    @FormUrlEncoded
    @POST("personal/prestige")
    fun panduanshengw(@Field("type") type: Int, @Field("prestige") prestige: Int): Observable<BaseResponse<String>>
    //领取积分
    @FormUrlEncoded
    @POST("personal/recive_score")
    fun lingqujifen(@Field("userId") userId: Int, @Field("score") score: Int,
                    @Field("userTaskId") userTaskId: Int): Observable<BaseResponse<String>>
    //打卡日签
    @FormUrlEncoded
    @POST("personal/click_report")
    fun qiandao(@Field("userId") userId: Int, @Field("identity") identity: Int): Observable<BaseResponse<String>>

    //我的 历史消息
    //删除会话
    @FormUrlEncoded
    @POST("personal/delConversation")
    fun deleteMessage(@Field("userId") userId: Int, @Field("id") id: Int): Observable<BaseResponse<String>>
    //新建对话
    @FormUrlEncoded
    @POST("personal/add_conversation")
    fun addHuihua(@Field("userId") userId: Int, @Field("reciverId") reciverId: Int): Observable<BaseResponse<Int>>
    //对话列表
    @FormUrlEncoded
    @POST("personal/query_conversation")
    fun sixinList(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int, @Field(("pageSize")) pageSize: Int = PAGE_SIZE): Observable<BaseResponse<HuihuaListBean>>
    //发消息
    @FormUrlEncoded
    @POST("personal/add_mail")
    fun addSixin(@Field("userId") userId: Int, @Field("reciverId") reciverId: Int,
                 @Field("conversationId") conversationId: Int, @Field("content") content: String): Observable<BaseResponse<String>>
    //消息列表
    @FormUrlEncoded
    @POST("personal/mail")
    fun chatList(@Field("userId") userId: Int, @Field("reciverId") reciverId: Int,
                 @Field("pageNum") pageNum: Int, @Field(("pageSize")) pageSize: Int = PAGE_SIZE): Observable<BaseResponse<ChatRecordBean>>

    //评论
    @FormUrlEncoded
    @POST("article/comment_insert")
    fun fabiaopinglun1(@Field("userId") userId: Int, @Field("articleId") articleId: Int,
                       @Field("content") content: String, @Field("type") type: Int,
                       @Field("picture") picture: String): Observable<BaseResponse<String>>
    //评论回复
    @FormUrlEncoded
    @POST("article/reply_insert")
    fun fabiaopinglun2(@Field("articleId") articleId: Int, @Field("fromId") fromId: Int,
                       @Field("comId") comId: Int, @Field("content") content: String,
                       @Field("toId") toId: Int, @Field("picture") picture: String): Observable<BaseResponse<String>>
    //发布文章
    @FormUrlEncoded
    @POST("article/publish")
    fun fabuWenzhang(@Field("userId") userId: Int, @Field("title") title: String,
                     @Field("article") article: String, @Field("lead") lead: String,
                     @Field("picture") picture: String, @Field("amount") amount: Int,
                     @Field("type") type: Int = 0): Observable<BaseResponse<String>>
    //删除文章
    @FormUrlEncoded
    @POST("article/delete_article")
    fun deleteArticle(@Field("articleId") articleId: Int): Observable<BaseResponse<String>>
    //发布爆料
    @FormUrlEncoded
    @POST("article/publish")
    fun fabuBaoliao(@Field("userId") userId: Int, @Field("title") title: String,
                    @Field("article") article: String, @Field("lead") lead: String,
                    @Field("picture") picture: String, @Field("amount") amount: Int,
                    @Field("anonymous") anonymous: Int, @Field("webLink") webLink: String,
                    @Field("voteMsg") voteMsg: String, @Field("burstId") burstId: Int = 0,
                    @Field("type") type: Int = 1): Observable<BaseResponse<String>>
    //爆料
    @FormUrlEncoded
    @POST("homePage/report_list")
    fun baoliao(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int,
                @Field("type") type: Int = 0, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<BaoliaoMainBean>>
    //爆料精选分类
    @FormUrlEncoded
    @POST("homePage/burstFenList")
    fun baoliaoJx(@Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<MutableList<BaoliaoMainBean.ListBean.BurstFenBean>>>
    //爆料分类列表
    @FormUrlEncoded
    @POST("article/burstReportList")
    fun baoliaoFenleiList(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int,
                          @Field("burstId") burstId: Int,
                          @Field("category") category: Int,
                          @Field("type") type: Int = 0, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<BaoliaoMainBean>>
    //首页广告
    @FormUrlEncoded
    @POST("homePage/ad")
    fun homepageAd(@Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<HomePageAdBean>>
    //首页广告点击
    @FormUrlEncoded
    @POST("homePage/add_click")
    fun homepageAdClick(@Field("adId") adId: Int): Observable<BaseResponse<String>>

    //提交更改资料
    @FormUrlEncoded
    @POST("personal/modify_user")
    fun bianjiZiliao(@Field("id") id: Int, @Field("headIcon") headIcon: String,
                     @Field("name") name: String, @Field("sex") sex: Int,
                     @Field("birthday") birthday: String, @Field("province") province: String,
                     @Field("city") city: String, @Field("introduction") introduction: String): Observable<BaseResponse<String>>
    //认领文章
    @FormUrlEncoded
    @POST("article/addClaim")
    fun renlingWenzhang(@Field("userId") userId: Int, @Field("articleId") articleId: Int,
                     @Field("articleUrl") articleUrl: String, @Field("name") name: String,
                     @Field("phone") phone: String, @Field("screenshot") screenshot: String): Observable<BaseResponse<String>>
    //举报文章
    @FormUrlEncoded
    @POST("article/complain")
    fun jubaoWenzhang(@Field("userId") userId: Int, @Field("articleId") articleId: Int,
                      @Field("reason") reason: String, @Field("content") content: String): Observable<BaseResponse<String>>

    //投票
    @FormUrlEncoded
    @POST("article/vote")
    fun toupiao(@Field("userId") userId: Int, @Field("vote_id") vote_id: Int, @Field("article_id") article_id: Int):
            Observable<BaseResponse<MutableList<BaoliaoMainBean.ListBean.VoteListBean>>>

    //积分等级规则
    @FormUrlEncoded
    @POST("gift/rule")
    fun jifenGuize(@Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<MutableList<JifenguizeBean>>>
    //文章池 伯乐
    @FormUrlEncoded
    @POST("article_pool/list")
    fun wzcBole(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int, @Field("pageSize") pageSize: Int = PAGE_SIZE, @Field("type") type: Int = 1): Observable<BaseResponse<WenzhangchiBean>>
    //文章池 伯乐记录
    @FormUrlEncoded
    @POST("article_pool/talent_record")
    fun wzcBoleRecord(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<WenzhangchiBean>>

    //文章池 大护法
    @FormUrlEncoded
    @POST("article_pool/list")
    fun wzcDahufa(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int, @Field("pageSize") pageSize: Int = PAGE_SIZE, @Field("type") type: Int = 2): Observable<BaseResponse<WenzhangchiBean>>
    //文章池 大护法记录
    @FormUrlEncoded
    @POST("article_pool/guardian_record")
    fun wzcDahufaRecord(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<WenzhangchiBean>>
    //文章池 审核文章
    @FormUrlEncoded
    @POST("article_pool/audit")
    fun shenheArticle(@Field("userId") userId: Int, @Field("articleId") articleId: Int,
                      @Field("auditState") auditState: Int, @Field("reason") reason: String,
                      @Field("content") content: String = ""): Observable<BaseResponse<String>>

    //提交转职大护法资料
    @FormUrlEncoded
    @POST("personal/change_job")
    fun zhuanzhidahufa(@Field("userId") userId: Int, @Field("trueName") trueName: String,
                       @Field("idCard") idCard: String, @Field("phone") phone: String,
                       @Field("photoFront") photoFront: String, @Field("photoBack") photoBack: String,
                       @Field("type") type: Int): Observable<BaseResponse<String>>

    //文章爆料 转发
    @FormUrlEncoded
    @POST("article/forward")
    fun fenxiangwenzhang(@Field("userId") userId: Int, @Field("articleId") articleId: Int): Observable<BaseResponse<String>>
    //提交用户反馈
    @FormUrlEncoded
    @POST("personal/feedback_insert")
    fun tijiaofankui(@Field("userId") userId: Int, @Field("feedback") feedback: String,
                     @Field("phone") phone: String, @Field("url") url: String): Observable<BaseResponse<String>>
    //我的反馈
    @FormUrlEncoded
    @POST("personal/my_feedback")
    fun wodefankui(@Field("userId") userId: Int): Observable<BaseResponse<MutableList<WodeyijianBean>>>
    //获取更新
    @GET("version.json")
    fun upgrade(): Observable<UpgradeInfoBean>

    //获取推送
    //系统通知
    @FormUrlEncoded
    @POST("personal/systemInform")
    fun systemNotify(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<MessageNotifyBean>>
    //点赞推送
    @FormUrlEncoded
    @POST("personal/priseInform")
    fun dianzanNotify(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<MessageNotifyBean>>
    //回复推送
    @FormUrlEncoded
    @POST("personal/replyInform")
    fun huiufNotify(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<MessageNotifyBean>>
    //评论推送
    @FormUrlEncoded
    @POST("personal/commentInform")
    fun pinglunNotify(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<MessageNotifyBean>>
    //自动注册
    @FormUrlEncoded
    @POST("user/auto_login")
    fun autoRegister(@Field("deviceNum") deviceNum: String = AppUtil.getPhoneIMEI(), @Field("deviceName") deviceName: String =
            Build.MODEL): Observable<BaseResponse<AutoRegisterBean>>
    //绑定手机号
    @FormUrlEncoded
    @POST("user/binding_password")
    fun bangdingPhone(@Field("userId") userId: Int, @Field("phone") phone: String): Observable<BaseResponse<String>>

    //我的爆料
    @FormUrlEncoded
    @POST("article/my_report")
    fun myBaoliao(@Field("userId") userId: Int, @Field("hisId") hisId: Int, @Field("pageNum") pageNum: Int,
                  @Field("type") type: Int = 0, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<BaoliaoMainBean>>
    //我的文章
    @FormUrlEncoded
    @POST("article/my_article")
    fun myWenzhang(@Field("userId") userId: Int, @Field("hisId") hisId: Int, @Field("pageNum") pageNum: Int,
                   @Field("type") type: Int = 0, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<MainPageBean>>
    //积分
    //打赏
    @FormUrlEncoded
    @POST("score/reward")
    fun dashagnjifen(@Field("userId") userId: Int, @Field("hisId") hisId: Int,
                     @Field("score") score: Int): Observable<BaseResponse<String>>
    //积分的明细 全部
    @FormUrlEncoded
    @POST("personal/score_list")
    fun jifenmingxiAll(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int,
                       @Field("pageSize") pageSize: Int = PAGE_SIZE, @Field("type") type: Int = 0): Observable<BaseResponse<JifenListInfoBean>>
    //积分的明细 收入
    @FormUrlEncoded
    @POST("personal/score_list")
    fun jifenmingxiShouru(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int,
                          @Field("pageSize") pageSize: Int = PAGE_SIZE, @Field("type") type: Int = 1): Observable<BaseResponse<JifenListInfoBean>>
    //积分的明细 支出
    @FormUrlEncoded
    @POST("personal/score_list")
    fun jifenmingxiZhic(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int,
                        @Field("pageSize") pageSize: Int = PAGE_SIZE, @Field("type") type: Int = 2): Observable<BaseResponse<JifenListInfoBean>>
    //充话费
    @FormUrlEncoded
    @POST("gift/pay_phone")
    fun chonghuafei(@Field("phoneNum") phoneNum: String, @Field("userId") userId: Int,
                    @Field("giftId") giftId: Int): Observable<BaseResponse<String>>
    //中奖记录
    @FormUrlEncoded
    @POST("score/record")
    fun zhongjiangRecord(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<ZhongjiangRecordBean>>



    //贡献热度
    @FormUrlEncoded
    @POST("article_pool/hot")
    fun gongxianredu(@Field("userId") userId: Int, @Field("articleId") articleId: Int, @Field("hot") hot: Int):
            Observable<BaseResponse<String>>
    //礼品列表
    @FormUrlEncoded
    @POST("gift/list")
    fun giftList(@Field("userId") userId: Int): Observable<BaseResponse<GiftListInfoBean>>
    //礼品的详情
    @FormUrlEncoded
    @POST("gift/detail")
    fun giftDetail(@Field("userId") userId: Int, @Field("giftId") giftId: Int):
            Observable<BaseResponse<GiftDetailInfoBean>>
    //兑换记录
    @FormUrlEncoded
    @POST("gift/buy_record")
    fun duihuanHistoryList(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int,
                           @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<DuihuanRecordInfoBean>>
    //兑换
    @FormUrlEncoded
    @POST("gift/buy")
    fun giftBuy(@Field("userId") userId: Int, @Field("giftId") giftId: Int,
                @Field("price") price: Int): Observable<BaseResponse<String>>
    //轨迹的分类列表
    @FormUrlEncoded
    @POST("guiji/guiji_kind_list")
    fun guijiFenlei(@Field("phone") phone: String = AppUtil.getIMEI()): Observable<BaseResponse<MutableList<GuijiKindBean>>>
    //轨迹的列表
    @FormUrlEncoded
    @POST("guiji/guiji_list")
    fun guijiList(@Field("kind_id") kind_id: Int, @Field("soft") soft: Int,
                  @Field("pageNum") pageNum: Int, @Field("pageSize") pageSize: Int = 12): Observable<BaseResponse<GuijiListInfoBean>>
    //轨迹的详情
    @FormUrlEncoded
    @POST("guiji/guiji_detail")
    fun guijiDetail(@Field("guiji_id") guiji_id: Int, @Field("userId") userId: Int,
                    @Field("pageNum") pageNum: Int, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<GuijiDetailInfoBean>>
    //搜索轨迹
    @FormUrlEncoded
    @POST("guiji/search")
    fun searchGuiji(@Field("keyword") keyword: String, @Field("pageNum") pageNum: Int,
                    @Field("pageSize") pageSize: Int = 12): Observable<BaseResponse<GuijiListInfoBean>>
    //轨迹的关注
    @FormUrlEncoded
    @POST("personal/care")
    fun guanzhuGuiji(@Field("userId") userId: Int, @Field("guijiId") guijiId: Int,
                     @Field("type") type: Int = 2): Observable<BaseResponse<String>>
    //关注的轨迹
    @FormUrlEncoded
    @POST("article/careList")
    fun guijidingyueList(@Field("userId") userId: Int,
                         @Field("pageNum") pageNum: Int, @Field("pageSize") pageSize: Int = 12): Observable<BaseResponse<GuijiListInfoBean>>
    //未读消息数量
    @FormUrlEncoded
    @POST("personal/myUnreadCount")
    fun guijiNotifyNum(@Field("userId") userId: Int): Observable<BaseResponse<Int>>
    //轨迹提醒列表
    @FormUrlEncoded
    @POST("guiji/guijiRemindList")
    fun guijiNotify(@Field("userId") userId: Int, @Field("pageNum") pageNum: Int, @Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<MessageNotifyBean>>

    //幸运彩蛋
    @FormUrlEncoded
    @POST("gift/lucky_egg")
    fun xingyuncaidan(@Field("pageSize")pageSize: Int = PAGE_SIZE): Observable<BaseResponse<XingyuncaidanBean>>
    //彩蛋详情
    @FormUrlEncoded
    @POST("gift/egg_detail")
    fun caidanDetailInfo(@Field("userId")userId: Int,@Field("number")number: String): Observable<BaseResponse<MutableList<CaidanDetailInfoBean>>>
    //我的彩蛋
    @FormUrlEncoded
    @POST("gift/egg")
    fun wodecaidan(@Field("userId")userId: Int,@Field("pageNum")pageNum: Int,@Field("pageSize")pageSize: Int= PAGE_SIZE): Observable<BaseResponse<CaidanMineBean>>
    //购买彩蛋
    @FormUrlEncoded
    @POST("gift/buy_egg")
    fun goumaicaidan(@Field("userId")userId: Int,@Field("giftId")giftId: Int,@Field("number")number: String): Observable<BaseResponse<String>>
    //彩蛋详情
    @FormUrlEncoded
    @POST("gift/gift_egg")
    fun caidanDetail(@Field("userId")userId: Int): Observable<BaseResponse<CaidanDetailBean>>
    //删除彩蛋
    @FormUrlEncoded
    @POST("gift/delEgg")
    fun deleteCaidan(@Field("id")id: Int,@Field("userId")userId: Int): Observable<BaseResponse<String>>

    //写邀请码
    @FormUrlEncoded
    @POST("personal/submit_invite_code")
    fun yaoqingmaTianxie(@Field("userId")userId: Int,@Field("inviteCode")inviteCode: String): Observable<BaseResponse<String>>
    //我的邀请码
    @FormUrlEncoded
    @POST("personal/invite")
    fun yaoqingmaWode(@Field("userId")userId: Int): Observable<BaseResponse<String>>

    //详情页投票
    @FormUrlEncoded
    @POST("article/vote")
    fun toupiaoInDetail(@Field("userId") userId: Int, @Field("vote_id") vote_id: Int, @Field("article_id") article_id: Int):
            Observable<BaseResponse<MutableList<ArticleDetailMainBean.VoteListBean>>>


    //充值
    @FormUrlEncoded
    @POST("vip/buy")
    fun chongzhi(@Field("userId") user_id: Int, @Field("buyerWay") way: Int,
                 @Field("price") price: String, @Field("vipId") vipId: Int, @Field("vipName") vipName: String): Observable<BaseResponse<String>>
    //vip的充值列表
    @FormUrlEncoded
    @POST("vip/list")
    fun vipList(@Field("pageSize") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<MutableList<VipListInfoBean>>>
    //文章详情
    @FormUrlEncoded
    @POST("article/detail")
    fun articleDetail(@Field("userId") userId: Int, @Field("articleId") articleId: Int):
            Observable<BaseResponse<ArticleDetailMainBean>>
    //添加阅读记录
    @FormUrlEncoded
    @POST("personal/addRecord")
    fun addHistory(@Field("articleId") articleId: Int,
                   @Field("startTime") startTime:String,
                   @Field("endTime") endTime:String,
                   @Field("userId") userId: Int = getUserID(App.instance().sharedPreferences())):
            Observable<BaseResponse<String>>

    /**
     * An interface cannot hold its own state, so the shared page size sits in this companion, and
     * callers reach it as API2.PAGE_SIZE. Each default pageSize argument reads it at the moment of
     * the call.
     */
    companion object {
        // This is the default page size for most list calls. For example, diss(userId, 3) sends
        // pageNum=3 and pageSize=10, while vipList and homepageAd send only pageSize=10.
        // guijiList, searchGuiji and guijidingyueList hard-code 12 instead, so changing this value
        // leaves them unchanged. Because it is a plain val and not const, each use reads the
        // companion property; the value is not inlined at compile time.
        val PAGE_SIZE=10
    }
}
