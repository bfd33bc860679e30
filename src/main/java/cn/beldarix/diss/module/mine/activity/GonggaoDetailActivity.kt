/*
 * Shows one record's title, creation time and content, fetched by gonggaoDetail using an Int id
 * passed in the launching intent under KEY. onCreate reads the id before calling initView, because
 * initView starts the request through initData and that request reads id. Retry repeats the same
 * request with the same id.
 */
package cn.beldarix.diss.module.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseActivity
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.GonggaoDetailBean

import kotlinx.android.synthetic.main.activity_gonggao_detail.*

import rx.android.schedulers.AndroidSchedulers

class GonggaoDetailActivity : BaseActivity(){

    /**
     * Stays 0 when the intent has no KEY extra, and 0 is then sent as the id.
     */
    private var id : Int = 0

    companion object {
        /**
         * Name of the intent extra a caller must set. It is read with getIntExtra, so the value
         * has to be stored as an Int.
         */
        val KEY = "gonggaoId"
    }

    /**
     * Returned to BaseActivity as the view used for its empty-layout handling.
     */
    override fun getEmptyLayout(): View = root_layout

    override fun getLayoutId(): Int = R.layout.activity_gonggao_detail

    override fun initView() {
        val headerLayout = findViewById<RelativeLayout>(R.id.header_layout)
        headerLayout.visibility = View.VISIBLE
        headerLayout.findViewById<TextView>(R.id.biaoti_text).text = "公告详情"
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(KEY)) {
            id = intent.getIntExtra(KEY,0)
        }
        initView()
    }

    private fun initData() {
        showLoading()
        requestGonggaoDetail()
    }

    override fun retry() {
        super.retry()
        requestGonggaoDetail()
    }

    private fun requestGonggaoDetail() {
        context.addSub().add(HttpClient.create()
                .gonggaoDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<GonggaoDetailBean>(getContext(), this@GonggaoDetailActivity) {
                    override fun next(t: BaseResponse<GonggaoDetailBean>) {
                        showContentView()
                        // A response without data leaves the three text views unchanged, although
                        // the content view is still shown.
                        t.data?.let {
                            title_article_text.text = it.title
                            gonggao_time_text.text = it.createtime
                            content_text.text = it.content
                        }
                    }

                    override fun error(errorInfo: String) {
                        // Only the base HttpObserver error handling runs, and no view in this
                        // activity is changed.
                        super.error(errorInfo)
                    }
                }))
    }
}
