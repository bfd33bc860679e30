/*
 * Shows nine notification toggle icons whose selected state is loaded from the first stored
 * settings row, flipped on each tap, and saved again when the screen is destroyed. onCreate calls
 * initView, which opens the DAO, applies the stored row if one exists, sets the header title and
 * attaches a toggle listener to each icon. onDestroy copies every icon's selected state into the
 * shared bean and, on a background thread, deletes all stored rows and inserts that bean. The DAO
 * is only assigned in initView, so onDestroy depends on initView having run first.
 */
package cn.beldarix.diss.module.message.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.bean.MessageSettingTableBean
import cn.beldarix.diss.db.BaseDao
import cn.beldarix.diss.widget.KeyBoardLinearLayout

class MessageSettingActivity : BaseActivity() {
    /**
     * Assigned in initView; onDestroy's worker thread uses it, so reading it before initView would
     * throw.
     */
    private lateinit var baseDao: BaseDao<MessageSettingTableBean>
    /**
     * A single reusable instance filled in onDestroy and handed to insert; the worker thread reads
     * it after onDestroy has returned.
     */
    private val bean = MessageSettingTableBean()

    override fun getLayoutId(): Int {
        return R.layout.activity_message_setting
    }

    override fun getEmptyLayout(): View {
        return findViewById<KeyBoardLinearLayout>(R.id.root_layout)
    }

    /**
     * Flips the icon's selected flag; that flag is the only record of each setting until onDestroy
     * reads it back.
     */
    private fun initImg(img: ImageView) {
        img.isSelected = !img.isSelected
    }

    override fun initView() {
        baseDao = BaseDao(getContext(), MessageSettingTableBean::class.java)
        // queryFirst can return null, for example when the table is empty; the icons then keep
        // whatever selection the layout gives them.
        val mb = baseDao.queryFirst()
        if (mb != null) {
//            关注的人发布的内容
            findViewById<ImageView>(R.id.guanzhu_person_fabiao_img).isSelected = mb.isPerson
//            机构号发布的内容
            findViewById<ImageView>(R.id.guanzhu_jigouhao_fabiao_img).isSelected = mb.isJigouhao
//            发现新问题
            findViewById<ImageView>(R.id.guanzhu_wenti_img).isSelected = mb.isWenti
//            热点推送
            findViewById<ImageView>(R.id.redian_tuosong_img).isSelected = mb.isRedian
//            有人点赞
            findViewById<ImageView>(R.id.youren_dianzan_img).isSelected = mb.isDianzan
//            有人转发
            findViewById<ImageView>(R.id.youren_zhuanfa_img).isSelected = mb.isZhuanfa
//            有人关注
            findViewById<ImageView>(R.id.youren_guanzhu_img).isSelected = mb.isGuanzhu
//            有人私信
            findViewById<ImageView>(R.id.youren_sixin_img).isSelected = mb.isSixin
//            有人评论
            findViewById<ImageView>(R.id.youren_pinglun_img).isSelected = mb.isPinglun
        }

        findViewById<RelativeLayout>(R.id.header_layout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.header_layout).findViewById<TextView>(R.id.biaoti_text).text = "消息设置"

        // Each listener looks its icon up by id again and flips it; a tap on a selected icon sets
        // isSelected to false, which onDestroy later stores as false for that setting.
        findViewById<ImageView>(R.id.guanzhu_person_fabiao_img).setOnClickListener {
            initImg(findViewById(R.id.guanzhu_person_fabiao_img))
        }
        findViewById<ImageView>(R.id.guanzhu_jigouhao_fabiao_img).setOnClickListener {
            initImg(findViewById(R.id.guanzhu_jigouhao_fabiao_img))
        }
        findViewById<ImageView>(R.id.guanzhu_wenti_img).setOnClickListener {
            initImg(findViewById(R.id.guanzhu_wenti_img))
        }
        findViewById<ImageView>(R.id.redian_tuosong_img).setOnClickListener {
            initImg(findViewById(R.id.redian_tuosong_img))
        }
        findViewById<ImageView>(R.id.youren_dianzan_img).setOnClickListener {
            initImg(findViewById(R.id.youren_dianzan_img))
        }
        findViewById<ImageView>(R.id.youren_zhuanfa_img).setOnClickListener {
            initImg(findViewById(R.id.youren_zhuanfa_img))
        }
        findViewById<ImageView>(R.id.youren_guanzhu_img).setOnClickListener {
            initImg(findViewById(R.id.youren_guanzhu_img))
        }
        findViewById<ImageView>(R.id.youren_sixin_img).setOnClickListener {
            initImg(findViewById(R.id.youren_sixin_img))
        }
        findViewById<ImageView>(R.id.youren_pinglun_img).setOnClickListener {
            initImg(findViewById(R.id.youren_pinglun_img))
        }
        initData()
    }

    override fun onDestroy() {
        // Read before super.onDestroy, so the screen's own icons supply the values that get saved.
        bean.isPerson = findViewById<ImageView>(R.id.guanzhu_person_fabiao_img).isSelected
        bean.isJigouhao = findViewById<ImageView>(R.id.guanzhu_jigouhao_fabiao_img).isSelected
        bean.isWenti = findViewById<ImageView>(R.id.guanzhu_wenti_img).isSelected
        bean.isRedian = findViewById<ImageView>(R.id.redian_tuosong_img).isSelected
        bean.isDianzan = findViewById<ImageView>(R.id.youren_dianzan_img).isSelected
        bean.isZhuanfa = findViewById<ImageView>(R.id.youren_zhuanfa_img).isSelected
        bean.isGuanzhu = findViewById<ImageView>(R.id.youren_guanzhu_img).isSelected
        bean.isSixin = findViewById<ImageView>(R.id.youren_sixin_img).isSelected
        bean.isPinglun = findViewById<ImageView>(R.id.youren_pinglun_img).isSelected
        // Replace the stored settings with the current selection off the main thread
        Thread {
            // Clearing the table before the insert keeps an older row from being the one
            // queryFirst returns on the next visit.
            baseDao.deleteAll()
            baseDao.insert(bean)
        }.start()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, because initView's findViewById calls need the layout already
        // in place.
        initView()

    }

    private fun initData() {

    }
}
