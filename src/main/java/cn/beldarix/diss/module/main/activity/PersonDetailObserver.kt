/*
 * Handles the person-detail response for a WenzhangDetailActivity. When the returned user has
 * identity 1, it shows bole_gongxian_img and binds a PersonDetailClickListener to it; null data, a
 * null user or any other identity leave the view unchanged.
 */
package cn.beldarix.diss.module.main.activity

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.beldarix.diss.R
import cn.beldarix.diss.base.BaseResponse
import cn.beldarix.diss.base.BaseView
import cn.beldarix.diss.base.HttpObserver
import cn.beldarix.diss.bean.bean2.PersonDetailInfoBean

class PersonDetailObserver(val activity: WenzhangDetailActivity, context: Context, baseView: BaseView) :
    HttpObserver<PersonDetailInfoBean>(context, baseView){
    override fun next(t: BaseResponse<PersonDetailInfoBean>) {
        val data = t.data
        data?.let {
            if (data.user != null && data.user!!.identity == 1) {
                activity.findViewById<TextView>(R.id.bole_gongxian_img).visibility = View.VISIBLE
                // The listener reads the activity's fields on each click, not when it is bound.
                activity.findViewById<TextView>(R.id.bole_gongxian_img).setOnClickListener(PersonDetailClickListener(this, data))
            }
        }
    }

    override fun error(errorInfo: String) {
        // 不提示错误
    }
}
