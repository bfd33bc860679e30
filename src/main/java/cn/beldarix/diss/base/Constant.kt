/*
 * Holds app-wide constants in a companion object: integer type codes, string directory names, URL
 * strings, two emoji lists and a help question-and-answer list. Everything is a read-only val
 * reached as Constant.NAME, so nothing here keeps state between calls except the mutable contents
 * of the emoji lists. The question list is rebuilt by its getter on every read. The getter calls
 * setInfo once per entry to wrap each question and answer in a QuestAnswerBean and append it in
 * order.
 */
package cn.beldarix.diss.base

import cn.beldarix.diss.bean.bean2.QuestAnswerBean

class Constant {
    companion object {
        /**
         * Photo layout codes run from 1 to 4, and TYPE_NO_PHOTO below uses 0 for the case without
         * images.
         */
        val TYPE_SMALL_PHOTO = 1
        val TYPE_BIG_PHOTO = 2
        val TYPE_THREE_PHOTO = 3
        val TYPE_PHOTO_PERSON = 4

        val TYPE_NO_PHOTO = 0
        /**
         * The WAY_ codes run from 0 to 4 with no gaps.
         */
        val WAY_WENZHANG = 0
        val WAY_TUWEN = 1
        val WAY_TIWEN = 2
        val WAY_BAOLIAO = 3
        val WAY_TUJI = 4
        val DIR_ARTICLE = "article"
        val DIR_IMAGE_TEXT = "imagetext"
        val DIR_QUEST = "quest"
        val DIR_HEAD = "head"

        /**
         * These two codes start at 10000, above every other integer code in this object, so they
         * cannot clash with the 1 to 11 codes below.
         */
        val TYPE_DISS_JX = 10000
        val TYPE_DISS_HUODONG = 10001
        /**
         * The three page URLs below share BASE_URL's prefix but are written out in full, so
         * changing BASE_URL alone leaves them unchanged.
         */
        val BASE_URL = "http://www.app.example/"
        val URL_YONGHU_XIEYI = "http://www.app.example/activity/agreements.html"
        val URL_YINSI_XIEYI = "http://www.app.example/activity/privacy.html"
        val URL_DISS_HUODONG = "http://www.app.example/m/activity/burst_hot.html"
        val BASE_IMG_URL = "http://api.img.example:8080/flower/css/img/4ec9718b61914e63ac8474f8967d3625.png"
        /**
         * Codes 1 to 11 are each used once, although they are not declared in numeric order.
         */
        val TYPE_GUANZHU_DONGTAI = 1
        val TYPE_SEARCH_DONGTAI = 4
        val TYPE_BAOLIAO_DONGTAI = 3
        val TYPE_PERSON_DONGTAI = 2
        val TYPE_DELETE_WZC_BOLE = 5
        val TYPE_DELETE_WZC_DAHUFA = 6
        val TYPE_WENZHANG_DISS = 7
        val TYPE_WENZHANG_GUIJI = 8
        val TYPE_DONGTAI_FENLEI_XIN = 9
        val TYPE_DONGTAI_FENLEI_RE = 10
        val TYPE_REFRESH_SHOP = 11

        /**
         * Each emoji list holds 21 entries. Because they are ArrayLists in a shared companion val,
         * an add or remove by any caller changes them for every later reader.
         */
        val mListEmoji1 = arrayListOf("\uD83D\uDE04", "\uD83D\uDE03", "\uD83D\uDE00", "\uD83D\uDE0A", "\u263A", "\uD83D\uDE09", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1A", "\uD83D\uDE17", "\uD83D\uDE19", "\uD83D\uDE1C", "\uD83D\uDE1D", "\uD83D\uDE1B", "\uD83D\uDE33", "\uD83D\uDE01", "\uD83D\uDE14", "\uD83D\uDE0C", "\uD83D\uDE12", "\uD83D\uDE1E", "")
        val mListEmoji2 = arrayListOf("\uD83D\uDE23", "\uD83D\uDE22", "\uD83D\uDE02", "\uD83D\uDE2D", "\uD83D\uDE2A", "\uD83D\uDE25", "\uD83D\uDE30", "\uD83D\uDE05", "\uD83D\uDE13", "\uD83D\uDE29", "\uD83D\uDE2B", "\uD83D\uDE28", "\uD83D\uDE31", "\uD83D\uDE20", "\uD83D\uDE21", "\uD83D\uDE24", "\uD83D\uDE16", "\uD83D\uDE06", "\uD83D\uDE0B", "\uD83D\uDE37", "")

        /**
         * Every read builds a new list of 16 entries, so callers may modify the result without
         * affecting later reads.
         */
        val questList: ArrayList<QuestAnswerBean>
            get() {
                val listQuest = ArrayList<QuestAnswerBean>()
                // Entries appear in the list in the order of these calls.
                setInfo(listQuest, "爆料是什么都可以爆料吗？", "请您确保爆料内容的真实性，以个人亲身经历为主，不可凭空意淫捏造，不可道听途说传播谣言，且内容不得涉黄、涉毒、涉政、涉暴；")
                setInfo(listQuest, "不能刷新加载怎么办？", "请您尝试在个人中心清理缓存，若仍旧无法恢复正常，请将机型型号，系统版本，异常页面截图，用户ID等其他佐证材料以word文档的形式发送到以下邮箱 support@app.example，平台核实后，一个工作日内将回馈您10000积分。")
                setInfo(listQuest, "爆料被抄袭了怎么办？", "请您将证明材料，个人ID，被抄袭的爆料链接以word文档的形式发送到以下邮箱 tips@app.example，平台将在三个工作日内审核并答复，确认属实，工作人员会将该爆料删除，并给予被抄袭者10000积分补偿，同时给予抄袭者“剽窃”警告一次，满两次封号。")
                setInfo(listQuest, "如何举报虚假爆料？", "请您直接拉到爆料底部，会有一个举报按钮，点击进去就可以举报该爆料内容了。")
                setInfo(listQuest, "为什么通知被举报了？", "可能是因为爆料内容存在异议。")
                setInfo(listQuest, "怎样才能获得更多的积分？", "完成新手任务、每日任务，即可获得大量积分，更有海量隐藏任务等待您去探索发现。")
                setInfo(listQuest, "积分兑换的实物什么时候发货？", "由于发货量较大，每月10号之前的订单，当月25号统一发货；25号之后的订单，次月15号安排发货，请注意查看物流信息更新。")
                setInfo(listQuest, "积分兑换话费有限制吗？", "为防范羊毛党，普惠广大用户，每人每日限兑换一次话费。")
                setInfo(listQuest, "升级VIP一定要充钱吗？", "平台内容采用分级制度，会员可查看更多优质爆料，享更多专属福利，充钱收获更多；")
                setInfo(listQuest, "大护法&伯乐权限应该如何获得？", "声望值满足平台要求即可。")
                setInfo(listQuest, "伯乐拥有的每日热度值是固定的吗？", "现阶段是固定的，不排除未来会将伯乐分级，高等级伯乐拥有更多热度值。")
                setInfo(listQuest, "大护法难道就只能审帖吗？", "审帖是一项。")
                setInfo(listQuest, "为什么重复兑换等额话费，需要的积分会翻倍？", "为了平衡新老用户之间的积分总量差异，合理分配平台福利，遏抑马太效应带来的弊端，减少羊毛党的危害。")
                setInfo(listQuest, "爆料的都是真的吗？", "平台对于用户爆料的真实性，特别推出了“声援”、“质疑”与“辟谣”三大甄别方式供用户参考，争议本身就具有两面性，用户需要冷静、客观、理性判断。")
                setInfo(listQuest, "被人恶意举报了怎么办？", "您可以通过后台通知里的“申诉”渠道进行反馈，一经查实，恢复帖子权重及展示，并立即处罚恶意举报人。")
                setInfo(listQuest, "有其他疑问，怎么立即获得帮助？", "添加在线客服QQ 12345678 ，7*24小时获得即时帮助。")
                return listQuest
            }

        /**
         * Appends exactly one bean to the end of the given list and does not check for duplicate
         * questions.
         */
        fun setInfo(list: ArrayList<QuestAnswerBean>, quest: String, answer: String) {
            val info = QuestAnswerBean()
            info.quest = quest
            info.answer = answer
            list.add(info)
        }
    }

}
