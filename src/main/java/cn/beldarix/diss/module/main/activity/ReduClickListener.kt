/*
 * On each click it inflates a popup layout, lets the activity show it, wires its close button,
 * fills three fixed avatar images and hands the popup to the activity to set up and load its list.
 */
package cn.beldarix.diss.module.main.activity

import android.view.LayoutInflater
import android.view.View

import cn.beldarix.diss.R
import cn.beldarix.diss.util.setCircleImageUrl
import cn.beldarix.diss.widget.CircleImageView

/**
 * @Description: 热度列表弹窗
 */
class ReduClickListener(private val activity: WenzhangDetailActivity) : View.OnClickListener {

    override fun onClick(it: View) {
        val view = LayoutInflater.from(activity.context).inflate(R.layout.popup_redu, null)
        // The close listener below captures this window, so it must be obtained before that
        // listener is attached.
        val window = activity.showPopupWindowRedu(view)
        //热度列表关闭按钮
        view.findViewById<View>(R.id.image_close_redu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                window.dismiss()
            }
        })
        //热度列表头像（1、2、3）
        view.findViewById<CircleImageView>(R.id.url_image1_redu).setCircleImageUrl(R.drawable.ic_xuwei1)
        view.findViewById<CircleImageView>(R.id.url_image2_redu).setCircleImageUrl(R.drawable.ic_xuwei2)
        view.findViewById<CircleImageView>(R.id.url_image3_redu).setCircleImageUrl(R.drawable.ic_xuwei3)
        //热度列表
        activity.initRecycler(view.findViewById(R.id.recycler_view_redu))
        activity.requestRedu(view)
    }
}
