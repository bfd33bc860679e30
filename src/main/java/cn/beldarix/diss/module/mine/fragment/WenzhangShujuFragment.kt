/*
 * Fetches the same per-user article data as the announcement list, but shows only two counts: fans
 * and cumulative reads. initData shows a loading state and sends the request. On success, next()
 * writes both numbers into TextViews inside mView. There is no adapter or list, so initView has
 * nothing to set up.
 */
package cn.beldarix.diss.module.mine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseFragment
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.HttpClient
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.WenzhanggonggaoListBean

import rx.android.schedulers.AndroidSchedulers

class WenzhangShujuFragment : BaseFragment() {


    override fun getEmptyLayout(): View {
        // The !! throws if mView has not been set yet.
        return mView!!.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wenzhang_shuju
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {}

    companion object {
        fun newInstance(): WenzhangShujuFragment {
            return WenzhangShujuFragment()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun initData() {
        showLoading()
        requestGonggaoList()
    }

    override fun retry() {
        super.retry()
        // A retry reissues the same single request after the base handling.
        requestGonggaoList()
    }

    private fun requestGonggaoList() {
        context.addSub().add(

            HttpClient.create().wenzhangGonggao(context.userID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : HttpObserver<WenzhanggonggaoListBean>(context, this) {
                        override fun next(t: BaseResponse<WenzhanggonggaoListBean>) {
                            showContentView()
                            // A null data payload leaves the previously shown numbers in place.
                            if (t.data != null) {
                                // The count becomes text through toString(), so a fans value of 12
                                // shows as "12". The !! throws if the view is gone when the
                                // response arrives.
                                mView!!.findViewById<TextView>(R.id.fans_num_text).text =
                                    t.data!!.fans.toString() + ""
                                mView!!.findViewById<TextView>(R.id.yuedushu_leiji_num).text =
                                    t.data!!.looks.toString() + ""
                            }
                        }

                        override fun error(errorInfo: String) {
                            super.error(errorInfo)
                        }
                    })

        )
    }
}
