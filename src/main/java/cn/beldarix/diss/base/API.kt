/*
 * Declares the app's HTTP calls as a Retrofit service interface: each method POSTs a form-encoded
 * body, built from its @Field parameters, to a relative path and returns an rx Observable of
 * BaseResponse wrapping the parsed payload type. The server sees the @Field names, not the Kotlin
 * parameter names, so guanzhuBiaoqian's hisId goes out as "labelId" and guanzhuWenzhang's as
 * "articleId". Several methods share one path and differ only by a defaulted "type" or "way"
 * field: article/publish gets way 0, 1, 2 or 4; user/carelist gets type 0 to 3; redis/search gets
 * way 0, 2 or 4. Kotlin evaluates default arguments at each call, so the defaulted phone =
 * AppUtil.getIMEI() and addHistory's userId from shared preferences are read again on every
 * request. Paged calls take a pageNum and a pageSize that defaults to one of the companion
 * constants below.
 */
package cn.beldarix.diss.base

import cn.beldarix.diss.bean.AreaBean
import cn.beldarix.diss.bean.BaoliaoBean
import cn.beldarix.diss.bean.BaoliaoListBean
import cn.beldarix.diss.bean.BaoliaoMainPageBean
import cn.beldarix.diss.bean.BiaoqianBaoliaoBean
import cn.beldarix.diss.bean.BiaoqianDetailBean
import cn.beldarix.diss.bean.ChangjianwentiBean
import cn.beldarix.diss.bean.ChatListBean
import cn.beldarix.diss.bean.DashangBangBean
import cn.beldarix.diss.bean.DissBottomBean
import cn.beldarix.diss.bean.DissTopBean
import cn.beldarix.diss.bean.DuiHuanSuccessBean
import cn.beldarix.diss.bean.DuihuanHistoryBean
import cn.beldarix.diss.bean.GefangguandianBean
import cn.beldarix.diss.bean.GiftDetailBean
import cn.beldarix.diss.bean.GonggaoDetailBean
import cn.beldarix.diss.bean.GuanZhuPersonBean
import cn.beldarix.diss.bean.GuanzhuDongtaiBean
import cn.beldarix.diss.bean.GuanzhuMorenBean
import cn.beldarix.diss.bean.GuanzhubiaoqianBean
import cn.beldarix.diss.bean.GuanzhujigouBean
import cn.beldarix.diss.bean.GuijiDetailBean
import cn.beldarix.diss.bean.GuijiFenleiBean
import cn.beldarix.diss.bean.GuijiListBean
import cn.beldarix.diss.bean.GuijiPinglunBean
import cn.beldarix.diss.bean.JieHuoPersonBottomBean
import cn.beldarix.diss.bean.JiehuoBean
import cn.beldarix.diss.bean.JiehuoDetailBean
import cn.beldarix.diss.bean.JiehuoResultBean
import cn.beldarix.diss.bean.JifenRenwuBean
import cn.beldarix.diss.bean.JifenShopBean
import cn.beldarix.diss.bean.KuaisuSousuoBean
import cn.beldarix.diss.bean.LoginBean
import cn.beldarix.diss.bean.MyArticleBean
import cn.beldarix.diss.bean.MyBaoliaoBean
import cn.beldarix.diss.bean.MyWenzhangBean
import cn.beldarix.diss.bean.NoArticleBean
import cn.beldarix.diss.bean.PersonDetailBean
import cn.beldarix.diss.bean.RemenMoreBean
import cn.beldarix.diss.bean.RemenwenzhangBaoliaoListBean
import cn.beldarix.diss.bean.RenlingwenzhangBean
import cn.beldarix.diss.bean.SecondCommentBean
import cn.beldarix.diss.bean.ShijianjinzhanBean
import cn.beldarix.diss.bean.ShoucangBean
import cn.beldarix.diss.bean.ShoukuanzhanghaoListBean
import cn.beldarix.diss.bean.SixinListBean
import cn.beldarix.diss.bean.SystemNotifyBean
import cn.beldarix.diss.bean.ToupiaoResultBean
import cn.beldarix.diss.bean.TuijianPersonBean
import cn.beldarix.diss.bean.TuijianTujiBean
import cn.beldarix.diss.bean.TuijianYueduBean
import cn.beldarix.diss.bean.TujiDetailBean
import cn.beldarix.diss.bean.TujiListBean
import cn.beldarix.diss.bean.WenzhangDetailBean
import cn.beldarix.diss.bean.WenzhanggonggaoListBean
import cn.beldarix.diss.bean.WodefankuiBean
import cn.beldarix.diss.bean.XieshoufuliListbean
import cn.beldarix.diss.bean.ZhangdanMingxiBean
import cn.beldarix.diss.util.AppUtil
import cn.beldarix.diss.util.getUserID
import cn.beldarix.diss.util.sharedPreferences

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import rx.Observable

/**
 * -------------------------------------------------------
 * Description : 所有的接口都在这里
 *
 * -------------------------------------------------------
 */
interface API {
    /**
     * Holds values that callers reach as API.PAGE_SIZE and so on, and that the paged methods below
     * also use as their pageSize defaults. They are declared as val, not const val, so each one is
     * a read-only property; Kotlin still accepts it as a default argument because default values
     * are computed when the call is made.
     */
    companion object {
        val DURATION = 100
        val DURATION_BIG = 500
        /**
         * This is the pageSize default for most list calls, such as dissBottom, getReply, tujiList
         * and the user/carelist variants. A caller that passes only pageNum therefore sends
         * pageSize=10, and changing this value changes every such request at once. guijiList and
         * searchGuiji instead use a literal default of 12, so this constant does not affect them.
         */
        val PAGE_SIZE = 10
        /**
         * Only baoliaoLabelList defaults to this value. Each article/labelopinion request from it
         * sends pageSize=5 unless the caller passes another size. shijianjinzhan posts to that
         * same path but uses PAGE_SIZE_BIG.
         */
        val PAGE_SIZE_SMALL = 5
        /**
         * gefangguandian and shijianjinzhan default to this value, so one page of their lists asks
         * for up to 100 entries. Callers that pass only pageNum get that whole batch in a single
         * request instead of pages of 10.
         */
        val PAGE_SIZE_BIG = 100
    }

    /**
     * 我想知道
     */
    @POST("article_detail/wanna_know")
    @FormUrlEncoded
    fun woxzhidao(@Field("user_id") user_id: Int,
                  @Field("article_id") article_id: Int,
                  @Field("action") action: String
    ): Observable<BaseResponse<String>>

    /**
     * 记录阅读历史
     */
    @POST("article/addrecord")
    @FormUrlEncoded
    fun addHistory(@Field("aritcleId") aritcleId: Int,
                   @Field("startTime") startTime: String,
                   @Field("endTime") endTime: String,
                   @Field("userId") userId: Int = getUserID(App.instance().sharedPreferences()),
                   @Field("phone") phone: String = AppUtil.getIMEI()): Observable<BaseResponse<String>>

    /**
     * 写手福利-提交请求
     */
    @POST("user/add_author_gift")
    @FormUrlEncoded
    fun addXieshoufuli(@Field("userId") userId: Int,
                       @Field("content") content: String
    ): Observable<BaseResponse<String>>

    /**
     * 用户积分商城
     */
    @POST("user/allgift")
    @FormUrlEncoded
    fun allGift(@Field("userId") userId: Int,
                @Field("pageNum") pageNum: Int,
                @Field("pageSize") pageSize: Int = PAGE_SIZE,
                @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<JifenShopBean>>

    /**
     * 同城页面
     */
    @POST("homepage/city")
    @FormUrlEncoded
    fun area(@Field("userId") userId: Int,
             @Field("pageNum") pageNum: Int,
             @Field("city") city: String,
             @Field("pageSize") pageSize: Int = PAGE_SIZE,
             @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<AreaBean>>

    /**
     * 爆料页面
     */
    @POST("homepage/burst")
    @FormUrlEncoded
    fun baoliao(@Field("userId") userId: Int,
                @Field("pageNum") pageNum: Int,
                @Field("pageSize") pageSize: Int = PAGE_SIZE,
                @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<BaoliaoBean>>

    /**
     * 所有爆料的列表
     */
    @POST("article/reportlist")
    @FormUrlEncoded
    fun baoliaoAll(@Field("userId") userId: Int,
                   @Field("pageNum") pageNum: Int,
                   @Field("pageSize") pageSize: Int = PAGE_SIZE,
                   @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<GuanzhuDongtaiBean>>

    /**
     * 爆料标签详情
     */
    @POST("article/label")
    @FormUrlEncoded
    fun baoliaoLabelDetail(@Field("labelId") labelId: Int,
                           @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<BiaoqianDetailBean>>

    /**
     * 爆料标签详情下面的列表
     */
    @POST("article/labelopinion")
    @FormUrlEncoded
    fun baoliaoLabelList(@Field("labelId") labelId: Int,
                         @Field("opinion") opinion: Int,
                         @Field("pageNum") pageNum: Int,
                         @Field("pageSize") pageSize: Int = PAGE_SIZE_SMALL,
                         @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<BaoliaoListBean>>

    /**
     * 爆料页面的首页
     */
    @POST("manager_back/report_home_page")
    @FormUrlEncoded
    fun baoliaoMainpage(@Field("userId") userId: Int,
                        @Field("pageNum") pageNum: Int,
                        @Field("pageSize") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<BaoliaoMainPageBean>>

    /**
     * 编辑个人资料
     */
    @POST("user/edit")
    @FormUrlEncoded
    fun bianjiZiliao(@Field("userId") userId: Int,
                     @Field("url") url: String,
                     @Field("name") name: String,
                     @Field("sex") sex: String,
                     @Field("birthdays") birthdays: String,
                     @Field("city") city: String,
                     @Field("introduction") introduction: String
    ): Observable<BaseResponse<String>>

    /**
     * 爆料标签列表
     */
    @POST("homepage/label_list")
    @FormUrlEncoded
    fun biaoqianBaoliaoList(@Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<List<BiaoqianBaoliaoBean>>>

    /**
     * 获取伯乐令数量
     */
    @POST("article_detail/bole")
    @FormUrlEncoded
    fun bolelingNum(@Field("user_id") user_id: Int
    ): Observable<BaseResponse<String>>

    /**
     * 常见问题列表
     */
    @POST("user/problem")
    @FormUrlEncoded
    fun changjianWenti(@Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<List<ChangjianwentiBean>>>

    /**
     * 私信记录
     */
    @POST("user/letter")
    @FormUrlEncoded
    fun chatList(@Field("userId") userId: Int,
                 @Field("hisId") hisId: Int,
                 @Field("pageNum") pageNum: Int,
                 @Field("pageSize") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<ChatListBean>>

    /**
     * 提交验证码
     */
    @POST("user/checkyzm")
    @FormUrlEncoded
    fun checkCode(@Field("phone") phone: String,
                  @Field("yzm") yzm: String
    ): Observable<BaseResponse<String>>

    /**
     * 我的-充值
     */
    @POST("pay/recharge")
    @FormUrlEncoded
    fun chongzhi(@Field("user_id") user_id: Int,
                 @Field("way") way: Int,
                 @Field("num") num: String
    ): Observable<BaseResponse<String>>

    /**
     * 文章详情打赏
     */
    @POST("article_detail/tipping")
    @FormUrlEncoded
    fun dashang(@Field("user_id") user_id: Int,
                @Field("to_user_id") to_user_id: Int,
                @Field("article_id") article_id: Int,
                @Field("gold_num") gold_num: String
    ): Observable<BaseResponse<String>>

    /**
     * 文章详情打赏榜
     */
    @POST("article_detail/tipping_list")
    @FormUrlEncoded
    fun dashangBang(@Field("user_id") user_id: Int,
                    @Field("article_id") article_id: Int
    ): Observable<BaseResponse<DashangBangBean>>

    /**
     * 我的-删除文章
     */
    @POST("article/delete")
    @FormUrlEncoded
    fun deleteArticle(@Field("articleId") articleId: Int
    ): Observable<BaseResponse<String>>

    /**
     * 删除我的爆料文章
     */
    @POST("article/delete_report")
    @FormUrlEncoded
    fun deleteBaoliao(@Field("articleId") articleId: Int
    ): Observable<BaseResponse<String>>

    /**
     * 清空记录
     */
    @POST("article/deleteallrecord")
    @FormUrlEncoded
    fun deleteHistory(@Field("userId") userId: Int,
                      @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 删除我的收藏列表
     */
    @POST("article/deletecollect")
    @FormUrlEncoded
    fun deleteShoucang(@Field("collectId") collectId: String,
                       @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 点赞文章评论
     */
    @POST("article/replyoperate")
    @FormUrlEncoded
    fun dianzanPinglun(@Field("userId") userId: Int,
                       @Field("replyId") replyId: Int,
                       @Field("type") type: Int = 0,
                       @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 点赞文章
     */
    @POST("article/operate")
    @FormUrlEncoded
    fun dianzanWenzhang(@Field("userId") userId: Int,
                        @Field("articleId") articleId: Int,
                        @Field("type") type: Int = 0,
                        @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 热点下面的内容，列表
     */
    @POST("homepage/dissbelow")
    @FormUrlEncoded
    fun dissBottom(@Field("userId") userId: Int,
                   @Field("pageNum") pageNum: Int,
                   @Field("pageSize") pageSize: Int = PAGE_SIZE,
                   @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<DissBottomBean>>

    /**
     * 热点上面的内容
     */
    @POST("homepage/disstop")
    @FormUrlEncoded
    fun dissTop(@Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<DissTopBean>>

    /**
     * 兑换礼物
     */
    @POST("user/exchange")
    @FormUrlEncoded
    fun duihuanGift(@Field("userId") userId: Int,
                    @Field("giftId") giftId: Int,
                    @Field("address") address: String,
                    @Field("details") details: String,
                    @Field("score") score: Int,
                    @Field("phone") phone: String
    ): Observable<BaseResponse<DuiHuanSuccessBean>>

    /**
     * 获取积分兑换历史列表
     */
    @POST("user/exchangerecord")
    @FormUrlEncoded
    fun duihuanHistoryList(@Field("userId") userId: Int,
                           @Field("pageNum") pageNum: Int,
                           @Field("pageSize") pageSize: Int = PAGE_SIZE,
                           @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<DuihuanHistoryBean>>

    /**
     * 发表评论1
     */
    @POST("article/comment")
    @FormUrlEncoded
    fun fabiaopinglun1(@Field("sendId") sendId: Int,
                       @Field("articleId") articleId: Int,
                       @Field("info") info: String,
                       @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 发表评论2
     */
    @POST("article/comment")
    @FormUrlEncoded
    fun fabiaopinglun2(@Field("articleId") articleId: Int,
                       @Field("sendId") sendId: Int,
                       @Field("replyId") replyId: Int,
                       @Field("info") info: String,
                       @Field("toId") toId: Int = 0,
                       @Field("toName") toName: String = "",
                       @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 发表评论3
     */
    @POST("article/comment")
    @FormUrlEncoded
    fun fabiaopinglun3(@Field("replyId") replyId: Int,
                       @Field("articleId") articleId: Int,
                       @Field("sendId") sendId: Int,
                       @Field("threeId") threeId: Int,
                       @Field("info") info: String,
                       @Field("toId") toId: Int,
                       @Field("toName") toName: String,
                       @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 我的-发布爆料
     */
    @POST("article/publish")
    @FormUrlEncoded
    fun fabuBaoliao(@Field("userId") userId: Int,
                    @Field("title") title: String,
                    @Field("article") article: String,
                    @Field("lead") lead: String,
                    @Field("picture") picture: String,
                    @Field("amount") amount: Int,
                    @Field("anonymous") anonymous: Int,
                    @Field("webLink") webLink: String,
                    @Field("voteMsg") voteMsg: String,
                    @Field("way") way: Int = 1,
                    @Field("phone") phone: String = AppUtil.getIMEI()): Observable<BaseResponse<String>>

    /**
     * 我的-发布动态
     */
    @POST("article/publish")
    @FormUrlEncoded
    fun fabuDongtai(@Field("userId") userId: Int,
                    @Field("title") title: String,
                    @Field("article") article: String,
                    @Field("lead") lead: String,
                    @Field("picture") picture: String,
                    @Field("amount") amount: Int,
                    @Field("way") way: Int = 1,
                    @Field("phone") phone: String = AppUtil.getIMEI()): Observable<BaseResponse<String>>

    /**
     * 我的-发布提问
     */
    @POST("article/publish")
    @FormUrlEncoded
    fun fabuTiwen(@Field("userId") userId: Int,
                  @Field("title") title: String,
                  @Field("article") article: String,
                  @Field("lead") lead: String,
                  @Field("picture") picture: String,
                  @Field("amount") amount: Int,
                  @Field("way") way: Int = 2,
                  @Field("phone") phone: String = AppUtil.getIMEI()): Observable<BaseResponse<String>>

    /**
     * 我的-发布图集
     */
    @POST("article/publish")
    @FormUrlEncoded
    fun fabuTuji(@Field("userId") userId: Int,
                 @Field("title") title: String,
                 @Field("article") article: String,
                 @Field("lead") lead: String,
                 @Field("picture") picture: String,
                 @Field("amount") amount: Int,
                 @Field("way") way: Int = 4,
                 @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 我的-发布文章
     */
    @POST("article/publish")
    @FormUrlEncoded
    fun fabuWenzhang(@Field("userId") userId: Int,
                     @Field("title") title: String,
                     @Field("article") article: String,
                     @Field("lead") lead: String,
                     @Field("picture") picture: String,
                     @Field("amount") amount: Int,
                     @Field("way") way: Int = 0,
                     @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 发送私信
     */
    @POST("user/sendletter")
    @FormUrlEncoded
    fun fasongsixin(@Field("userId") userId: Int,
                    @Field("hisId") hisId: Int,
                    @Field("info") info: String,
                    @Field("articleId") articleId: Int = 0,
                    @Field("type") type: Int = 0
    ): Observable<BaseResponse<String>>

    /**
     * 粉丝列表
     */
    @POST("user/carelist")
    @FormUrlEncoded
    fun fensiList(@Field("userId") userId: Int,
                  @Field("pageNum") pageNum: Int,
                  @Field("type") type: Int = 0,
                  @Field("pageSize") pageSize: Int = PAGE_SIZE,
                  @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<GuanZhuPersonBean>>

    /**
     * 各方观点
     */
    @POST("article/opinion")
    @FormUrlEncoded
    fun gefangguandian(@Field("labelId") labelId: Int,
                       @Field("pageNum") pageNum: Int,
                       @Field("pageSize") pageSize: Int = PAGE_SIZE_BIG,
                       @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<GefangguandianBean>>

    /**
     * 发送验证码-登录
     */
    @POST("user/loginyzm")
    @FormUrlEncoded
    fun getCheckCode(@Field("phone") phone: String
    ): Observable<BaseResponse<String>>

    /**
     * 发送验证码-找回密码
     */
    @POST("user/findpwdyzm")
    @FormUrlEncoded
    fun getFindPwdCode(@Field("phone") phone: String
    ): Observable<BaseResponse<String>>

    /**
     * 发送验证码-注册
     */
    @POST("user/registeryzm")
    @FormUrlEncoded
    fun getRegisterCode(@Field("phone") phone: String
    ): Observable<BaseResponse<String>>

    /**
     * 评论列表
     */
    @POST("article/articleReply")
    @FormUrlEncoded
    fun getReply(@Field("userId") userId: Int,
                 @Field("articleId") articleId: Int,
                 @Field("pageNum") pageNum: Int,
                 @Field("pageSize") pageSize: Int = PAGE_SIZE,
                 @Field("phone") phone: String = AppUtil.getIMEI()): Observable<BaseResponse<SecondCommentBean>>

    /**
     * 二级评论列表
     */
    @POST("article/secondreply")
    @FormUrlEncoded
    fun getSecondReply(@Field("userId") userId: Int,
                       @Field("replyId") replyId: Int,
                       @Field("pageNum") pageNum: Int,
                       @Field("type") type: Int = 0,
                       @Field("pageSize") pageSize: Int = PAGE_SIZE,
                       @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<SecondCommentBean>>

    /**
     * 三级评论列表
     */
    @Deprecated(message = "用不到")
    @POST("article/disabusethreereply")
    @FormUrlEncoded
    fun getThreeReply(@Field("userId") userId: Int,
                      @Field("replyId") replyId: Int,
                      @Field("pageNum") pageNum: Int,
                      @Field("pageSize") pageSize: Int = PAGE_SIZE,
                      @Field("phone") phone: String = AppUtil.getIMEI()): Observable<BaseResponse<SecondCommentBean>>

    /**
     * 礼物详情
     */
    @POST("user/getgift")
    @FormUrlEncoded
    fun giftDetail(@Field("giftId") giftId: Int,
                   @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<GiftDetailBean>>

    /**
     * 公告详情
     */
    @POST("disshao_back/notice")
    @FormUrlEncoded
    fun gonggaoDetail(@Field("id") id: Int
    ): Observable<BaseResponse<GonggaoDetailBean>>

    /**
     * 关注标签
     */
    @POST("user/care")
    @FormUrlEncoded
    fun guanzhuBiaoqian(@Field("userId") userId: Int,
                        @Field("labelId") hisId: Int,
                        @Field("type") type: Int = 0,
                        @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 关注标签列表
     */
    @POST("user/carelist")
    @FormUrlEncoded
    fun guanzhuBiaoqianList(@Field("userId") userId: Int,
                            @Field("pageNum") pageNum: Int,
                            @Field("type") type: Int = 3,
                            @Field("pageSize") pageSize: Int = PAGE_SIZE,
                            @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<GuanzhubiaoqianBean>>

    /**
     * 热点的关注列表
     */
    @POST("homepage/care")
    @FormUrlEncoded
    fun guanzhuDongtai(@Field("userId") userId: Int,
                       @Field("pageNum") pageNum: Int,
                       @Field("pageSize") pageSize: Int = PAGE_SIZE,
                       @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<GuanzhuDongtaiBean>>

    /**
     * 默认的关注列表
     */
    @POST("homepage/cares")
    @FormUrlEncoded
    fun guanzhuDongtaiMoren(@Field("userId") userId: Int,
                            @Field("pageNum") pageNum: Int,
                            @Field("pageSize") pageSize: Int = PAGE_SIZE,
                            @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<GuanzhuMorenBean>>

    /**
     * 关注机构列表
     */
    @POST("user/carelist")
    @FormUrlEncoded
    fun guanzhuJigouList(@Field("userId") userId: Int,
                         @Field("pageNum") pageNum: Int,
                         @Field("type") type: Int = 2,
                         @Field("pageSize") pageSize: Int = PAGE_SIZE,
                         @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<GuanzhujigouBean>>

    /**
     * 关注人或者取消关注人
     */
    @POST("user/care")
    @FormUrlEncoded
    fun guanzhuPerson(@Field("userId") userId: Int,
                      @Field("hisId") hisId: Int,
                      @Field("type") type: Int = 0,
                      @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 关注人列表
     */
    @POST("user/carelist")
    @FormUrlEncoded
    fun guanzhuPersonList(@Field("userId") userId: Int,
                          @Field("pageNum") pageNum: Int,
                          @Field("type") type: Int = 1,
                          @Field("pageSize") pageSize: Int = PAGE_SIZE,
                          @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<GuanZhuPersonBean>>

    /**
     * 关注文章或取消关注文章
     */
    @POST("user/care")
    @FormUrlEncoded
    fun guanzhuWenzhang(@Field("userId") userId: Int,
                        @Field("articleId") hisId: Int,
                        @Field("type") type: Int = 0,
                        @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 轨迹详情
     */
    @POST("guiji/guiji_detail")
    @FormUrlEncoded
    fun guijiDetail(@Field("guiji_id") guiji_id: Int,
                    @Field("opinion") opinion: Int,
                    @Field("pageNum") pageNum: Int,
                    @Field("pageSize") pageSize: Int = PAGE_SIZE,
                    @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<GuijiDetailBean>>

    /**
     * 轨迹----分类
     */
    @POST("guiji/guiji_kind_list")
    @FormUrlEncoded
    fun guijiFenlei(@Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<List<GuijiFenleiBean>>>

    /**
     * 轨迹----列表
     */
    @POST("guiji/guiji_list")
    @FormUrlEncoded
    fun guijiList(@Field("kind_id") kind_id: Int,
                  @Field("soft") soft: Int,
                  @Field("pageNum") pageNum: Int,
                  @Field("pageSize") pageSize: Int = 12
    ): Observable<BaseResponse<GuijiListBean>>

    /**
     * 轨迹详情评论
     */
    @POST("guiji/guiji_reply")
    @FormUrlEncoded
    fun guijiPinglun(@Field("article_id") article_id: Int,
                     @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<List<GuijiPinglunBean>>>

    /**
     * 我的-历史阅读列表
     */
    @POST("article/browserecord")
    @FormUrlEncoded
    fun historyYueduList(@Field("userId") userId: Int,
                         @Field("pageNum") pageNum: Int,
                         @Field("pageSize") pageSize: Int = PAGE_SIZE,
                         @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<DissBottomBean>>

    /**
     * 回答文章问题
     */
    @POST("article/comment")
    @FormUrlEncoded
    fun huidawenti(@Field("sendId") sendId: Int,
                   @Field("articleId") articleId: Int,
                   @Field("info") info: String,
                   @Field("picture") picture: String,
                   @Field("opinion") opinion: Int = 3,
                   @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 解惑列表
     */
    @POST("homepage/disabuse")
    @FormUrlEncoded
    fun jiehuo(@Field("userId") userId: Int,
               @Field("pageNum") pageNum: Int,
               @Field("pageSize") pageSize: Int = PAGE_SIZE,
               @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<JiehuoBean>>

    /**
     * 文章解惑详情
     */
    @POST("article/disabuse")
    @FormUrlEncoded
    fun jiehuoDetail(@Field("userId") userId: Int,
                     @Field("articleId") articleId: Int,
                     @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<JiehuoDetailBean>>

    /**
     * 解惑联盟追更文章
     */
    @POST("article/disabusebelow")
    @FormUrlEncoded
    fun jiehuoResult(@Field("userId") userId: Int,
                     @Field("articleId") articleId: Int,
                     @Field("pageNum") pageNum: Int,
                     @Field("type") type: Int,
                     @Field("pageSize") pageSize: Int = PAGE_SIZE,
                     @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<JiehuoResultBean>>

    /**
     * 积分任务列表
     */
    @POST("user/mytask")
    @FormUrlEncoded
    fun jifenrenwuList(@Field("userId") userId: Int,
                       @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<JifenRenwuBean>>

    /**
     * 举报评论
     */
    @POST("article/replyoperate")
    @FormUrlEncoded
    fun jubaoPinglun(@Field("userId") userId: Int,
                     @Field("replyId") replyId: Int,
                     @Field("reason") reason: String,
                     @Field("type") type: Int = 2,
                     @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 举报文章
     */
    @POST("article/operate")
    @FormUrlEncoded
    fun jubaoWenzhang(@Field("userId") userId: Int,
                      @Field("articleId") articleId: Int,
                      @Field("reason") reason: String,
                      @Field("type") type: Int = 2,
                      @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 快速搜索
     */
    @POST("redis/title")
    @FormUrlEncoded
    fun kuaisusousuo(@Field("title") title: String,
                     @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<List<KuaisuSousuoBean>>>

    /**
     * 登录-验证码
     */
    @POST("user/yzmlogin")
    @FormUrlEncoded
    fun loginCheckCode(@Field("phone") phone: String,
                       @Field("yzm") yzm: String
    ): Observable<BaseResponse<LoginBean>>

    /**
     * 登录-密码
     */
    @POST("user/login")
    @FormUrlEncoded
    fun loginPwd(@Field("phone") phone: String,
                 @Field("password") password: String
    ): Observable<BaseResponse<LoginBean>>

    /**
     * 我的-历史消息通知列表
     */
    @POST("user/inform")
    @FormUrlEncoded
    fun messageNotifyList(@Field("userId") userId: Int,
                          @Field("pageNum") pageNum: Int,
                          @Field("type") type: Int = 1,
                          @Field("pageSize") pageSize: Int = PAGE_SIZE,
                          @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<SystemNotifyBean>>

    /**
     * 用户自己的主页的我的文章列表
     */
    @POST("user/user_article")
    @FormUrlEncoded
    fun myArticle(@Field("user_id") user_id: Int,
                  @Field("pageNum") pageNum: Int,
                  @Field("pageSize") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<MyArticleBean>>

    /**
     * 文章置顶与取消置顶
     */
    @POST("user/user_article_top")
    @FormUrlEncoded
    fun myArticleZhiding(@Field("user_id") user_id: Int,
                         @Field("article_id") article_id: Int,
                         @Field("user_top") user_top: Int
    ): Observable<BaseResponse<String>>

    /**
     * 我的-我的爆料列表
     */
    @POST("article/my_report")
    @FormUrlEncoded
    fun myBaoliao(@Field("userId") userId: Int,
                  @Field("pageNum") pageNum: Int,
                  @Field("pageSize") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<MyBaoliaoBean>>

    /**
     * 我的-我的文章列表
     */
    @POST("homepage/my_article")
    @FormUrlEncoded
    fun myWenzhang(@Field("userId") userId: Int,
                   @Field("pageNum") pageNum: Int,
                   @Field("pageSize") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<MyWenzhangBean>>

    /**
     * 没有文章时显示的内容
     */
    @POST("article/article_top_four")
    @FormUrlEncoded
    fun noArticle(@Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<List<NoArticleBean>>>

    /**
     * 人物详情的最新动态列表
     */
    @POST("article/userarticle")
    @FormUrlEncoded
    fun personBottomDongtai(@Field("userId") userId: Int,
                            @Field("hisId") hisId: Int,
                            @Field("pageNum") pageNum: Int,
                            @Field("type") type: Int = 0,
                            @Field("pageSize") pageSize: Int = PAGE_SIZE,
                            @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<GuanzhuDongtaiBean>>

    /**
     * 人物详情的解惑联盟列表
     */
    @POST("article/userarticle")
    @FormUrlEncoded
    fun personBottomJiehuo(@Field("userId") userId: Int,
                           @Field("hisId") hisId: Int,
                           @Field("pageNum") pageNum: Int,
                           @Field("type") type: Int = 2,
                           @Field("pageSize") pageSize: Int = PAGE_SIZE,
                           @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<JieHuoPersonBottomBean>>

    /**
     * 人物详情的文章列表
     */
    @POST("article/userarticle")
    @FormUrlEncoded
    fun personBottomWenzhang(@Field("userId") userId: Int,
                             @Field("hisId") hisId: Int,
                             @Field("pageNum") pageNum: Int,
                             @Field("type") type: Int = 1,
                             @Field("pageSize") pageSize: Int = PAGE_SIZE,
                             @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<DissBottomBean>>

    /**
     * 个人明细
     */
    @POST("user/data")
    @FormUrlEncoded
    fun personDetail(@Field("userId") userId: Int,
                     @Field("hisId") hisId: Int,
                     @Field("phone") phone: String = AppUtil.getIMEI()): Observable<BaseResponse<PersonDetailBean>>

    /**
     * 注册-密码
     */
    @POST("user/register")
    @FormUrlEncoded
    fun registerPwd(@Field("phone") phone: String,
                    @Field("password") password: String
    ): Observable<BaseResponse<String>>

    /**
     * 热点更多列表
     */
    @POST("homepage/disshotmore")
    @FormUrlEncoded
    fun remenMore(@Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<List<RemenMoreBean>>>

    /**
     * 热门文章爆料列表
     */
    @POST("homepage/label_article_list")
    @FormUrlEncoded
    fun remenwenzhangBaoliaoList(@Field("pageNum") pageNum: Int,
                                 @Field("pageSize") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<RemenwenzhangBaoliaoListBean>>

    /**
     * 获取热搜
     */
    @POST("redis/searchword")
    @FormUrlEncoded
    fun resou(@Field("userId") userId: Int,
              @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<List<String>>>

    /**
     * 轨迹搜索
     */
    @POST("guiji/search")
    @FormUrlEncoded
    fun searchGuiji(@Field("keyword") keyword: String,
                    @Field("pageNum") pageNum: Int,
                    @Field("pageSize") pageSize: Int = 12
    ): Observable<BaseResponse<GuijiListBean>>

    /**
     * 搜索文章，解惑
     */
    @POST("redis/search")
    @FormUrlEncoded
    fun searchJiehuo(@Field("userId") userId: Int,
                     @Field("name") name: String,
                     @Field("pageNum") pageNum: Int,
                     @Field("way") way: Int = 2,
                     @Field("pageSize") pageSize: Int = PAGE_SIZE,
                     @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<JiehuoBean>>

    /**
     * 搜索人名
     */
    @POST("redis/searchuser")
    @FormUrlEncoded
    fun searchPerson(@Field("userId") userId: Int,
                     @Field("name") name: String,
                     @Field("pageNum") pageNum: Int,
                     @Field("pageSize") pageSize: Int = PAGE_SIZE,
                     @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<GuanZhuPersonBean>>

    /**
     * 搜索图集
     */
    @POST("redis/search")
    @FormUrlEncoded
    fun searchTuji(@Field("userId") userId: Int,
                   @Field("name") name: String,
                   @Field("pageNum") pageNum: Int,
                   @Field("way") way: Int = 4,
                   @Field("pageSize") pageSize: Int = PAGE_SIZE,
                   @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<TujiListBean>>

    /**
     * 搜索资讯文章
     */
    @POST("redis/search")
    @FormUrlEncoded
    fun searchZixun(@Field("userId") userId: Int,
                    @Field("name") name: String,
                    @Field("pageNum") pageNum: Int,
                    @Field("way") way: Int = 0,
                    @Field("pageSize") pageSize: Int = PAGE_SIZE,
                    @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<DissBottomBean>>

    /**
     * 爆料事件进展和相关文章的列表
     */
    @POST("article/labelopinion")
    @FormUrlEncoded
    fun shijianjinzhan(@Field("labelId") labelId: Int,
                       @Field("pageNum") pageNum: Int,
                       @Field("pageSize") pageSize: Int = PAGE_SIZE_BIG,
                       @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<ShijianjinzhanBean>>

    /**
     * 我的-收藏列表
     */
    @POST("article/collect")
    @FormUrlEncoded
    fun shoucangList(@Field("userId") userId: Int,
                     @Field("pageNum") pageNum: Int,
                     @Field("type") type: Int = 0,
                     @Field("pageSize") pageSize: Int = PAGE_SIZE,
                     @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<ShoucangBean>>

    /**
     * 收藏或取消收藏文章
     */
    @POST("user/care")
    @FormUrlEncoded
    fun shoucangWenzhang(@Field("userId") userId: Int,
                         @Field("articleId") hisId: Int,
                         @Field("type") type: Int = 1,
                         @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<String>>

    /**
     * 收款账号管理列表
     */
    @POST("withdraw/select_account")
    @FormUrlEncoded
    fun shoukuanzhanghaolist(@Field("user_id") user_id: Int): Observable<BaseResponse<List<ShoukuanzhanghaoListBean>>>

    /**
     * 历史私信列表
     */
    @POST("user/letterConverse")
    @FormUrlEncoded
    fun sixinList(@Field("userId") userId: Int,
                  @Field("pageNum") pageNum: Int,
                  @Field("pageSize") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<SixinListBean>>

    /**
     * 我的-系统通知列表
     */
    @POST("user/inform")
    @FormUrlEncoded
    fun systemNotifyList(@Field("userId") userId: Int,
                         @Field("pageNum") pageNum: Int,
                         @Field("type") type: Int = 0,
                         @Field("pageSize") pageSize: Int = PAGE_SIZE,
                         @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<SystemNotifyBean>>

    /**
     * 第三方登录
     */
    @POST("user/thirdlogin")
    @FormUrlEncoded
    fun thirdLogin(@Field("platform") platform: Int,
                   @Field("platformAccount") platformAccount: String,
                   @Field("name") name: String,
                   @Field("url") url: String
    ): Observable<BaseResponse<LoginBean>>

    /**
     * 添加收款账号
     */
    @POST("withdraw/add_account")
    @FormUrlEncoded
    fun tianjiazhanghao(@Field("userId") userId: Int,
                        @Field("accountNum") accountNum: String,
                        @Field("accountType") accountType: Int
    ): Observable<BaseResponse<String>>

    /**
     * 提交反馈
     */
    @POST("user/feedback")
    @FormUrlEncoded
    fun tijiaofankui(@Field("userId") userId: Int,
                     @Field("feedback") feedback: String,
                     @Field("phone") phone: String,
                     @Field("url") url: String): Observable<BaseResponse<String>>

    /**
     * 提现申请
     */
    @POST("withdraw/add_withdraw_cash")
    @FormUrlEncoded
    fun tixianshenqing(@Field("withdrawAccountId") withdrawAccountId: String,
                       @Field("withdrawMoney") withdrawMoney: String,
                       @Field("withdrawType") withdrawType: Int
    ): Observable<BaseResponse<String>>

    /**
     * 投票
     */
    @POST("article/vote")
    @FormUrlEncoded
    fun toupiao(@Field("userId") userId: Int,
                @Field("vote_id") vote_id: Int,
                @Field("article_id") article_id: Int
    ): Observable<BaseResponse<List<ToupiaoResultBean>>>

    /**
     * 热门推荐人列表
     */
    @POST("user/recommenduser")
    @FormUrlEncoded
    fun tuijianPersonList(@Field("userId") userId: Int,
                          @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<List<TuijianPersonBean>>>

    /**
     * 图集精彩推荐
     */
    @POST("homepage/recommendatlas")
    @FormUrlEncoded
    fun tuijiantuji(@Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<List<TuijianTujiBean>>>

    /**
     * 看过此文章，也看了
     */
    @POST("article/recommend")
    @FormUrlEncoded
    fun tuijianyudu(@Field("articleId") articleId: Int,
                    @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<TuijianYueduBean>>

    /**
     * 图集详情
     */
    @POST("article/atlasdetail")
    @FormUrlEncoded
    fun tujiDetail(@Field("userId") userId: Int,
                   @Field("articleId") articleId: Int,
                   @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<TujiDetailBean>>

    /**
     * 图集列表
     */
    @POST("homepage/atlas")
    @FormUrlEncoded
    fun tujiList(@Field("userId") userId: Int,
                 @Field("pageNum") pageNum: Int,
                 @Field("pageSize") pageSize: Int = PAGE_SIZE,
                 @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<TujiListBean>>

    /**
     * 忘记密码-更新密码
     */
    @POST("user/updatepassword")
    @FormUrlEncoded
    fun updatePassword(@Field("phone") phone: String,
                       @Field("password") password: String
    ): Observable<BaseResponse<String>>

    /**
     * 文章详情
     */
    @POST("article/detail")
    @FormUrlEncoded
    fun wenzhangDetail(@Field("userId") userId: Int,
                       @Field("articleId") articleId: Int,
                       @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<WenzhangDetailBean>>

    /**
     * 公告列表
     */
    @POST("disshao_back/homepage")
    @FormUrlEncoded
    fun wenzhangGonggao(@Field("user_id") user_id: Int): Observable<BaseResponse<WenzhanggonggaoListBean>>

    /**
     * 文章认领
     */
    @POST("article_detail/claim_status")
    @FormUrlEncoded
    fun wenzhangrenling(@Field("user_id") user_id: Int,
                        @Field("article_id") article_id: Int
    ): Observable<BaseResponse<RenlingwenzhangBean>>

    /**
     * 我的-我的反馈列表
     */
    @POST("user/feedList")
    @FormUrlEncoded
    fun wodefankui(@Field("userId") userId: Int,
                   @Field("pageNum") pageNum: Int,
                   @Field("pageSize") pageSize: Int = PAGE_SIZE,
                   @Field("phone") phone: String = AppUtil.getIMEI()
    ): Observable<BaseResponse<WodefankuiBean>>

    /**
     * 写手福利列表
     */
    @POST("user/list_author_gift")
    @FormUrlEncoded
    fun xieshoufuliList(@Field("user_id") user_id: Int
    ): Observable<BaseResponse<List<XieshoufuliListbean>>>

    /**
     * 我的明细
     */
    @POST("pay/balance")
    @FormUrlEncoded
    fun zhangdanmingxi(@Field("user_id") user_id: Int,
                       @Field("pageNum") pageNum: Int,
                       @Field("pageSize") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<ZhangdanMingxiBean>>

    /**
     * 文章详情召唤伯乐
     */
    @POST("article_detail/call_bole")
    @FormUrlEncoded
    fun zhbole(@Field("user_id") user_id: Int,
               @Field("article_id") article_id: Int
    ): Observable<BaseResponse<String>>
}
