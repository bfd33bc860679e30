/*
 * Click handler that toggles isPrise on the detail bean, calls the activity's request, and then
 * copies the counter text back into the bean. The new isPrise and prise values go into whichever
 * of the activity's baoliaoMain and baoliaoMy beans exist. Each one is announced in its own
 * DongtaiEvent2 on the default EventBus, carrying pos and type.
 */
package cn.beldarix.diss.module.main.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.beldarix.diss.R
import cn.beldarix.diss.bean.bean2.ArticleDetailMainBean
import cn.beldarix.diss.bean.bean2.DongtaiEvent2

import org.greenrobot.eventbus.EventBus

internal class LikeClickListener(private val parent: RequestWenzhangDetailCallback, private val info: ArticleDetailMainBean) : View.OnClickListener {

    override fun onClick(v: View) {
        if (info.isPrise != 0) {
            info.isPrise = 0
        } else {
            info.isPrise = 1
        }
        parent.activity!!.requestDianzanWenzhang(parent.activity!!.articleId, parent.activity!!.findViewById<View>(R.id.dianzan_img) as ImageView, parent.activity!!.findViewById<View>(R.id.dianzanshu) as TextView, parent.activity!!.findViewById<View>(R.id.dianzan_img_bot) as ImageView)
        // The count is read from the dianzanshu TextView right after the request call, so
        // info.prise holds whatever that view shows at this moment.
        info.prise = parent.activity!!.findViewById<TextView>(R.id.dianzanshu).text.toString()
        if (parent.activity!!.baoliaoMain != null) {
            parent.activity!!.baoliaoMain?.isPrise = info.isPrise
            parent.activity!!.baoliaoMain?.prise = info.prise
            val event = DongtaiEvent2()
            event.position = parent.activity!!.pos
            event.info = parent.activity!!.baoliaoMain
            event.type = parent.activity!!.type
            EventBus.getDefault().post(event)
        }
        // This is checked separately from baoliaoMain. If both beans are set, two events are
        // posted with the same position and type.
        if (parent.activity!!.baoliaoMy != null) {
            parent.activity!!.baoliaoMy?.isPrise = info.isPrise
            parent.activity!!.baoliaoMy?.prise = info.prise
            val event = DongtaiEvent2()
            event.position = parent.activity!!.pos
            event.info = parent.activity!!.baoliaoMy
            event.type = parent.activity!!.type
            EventBus.getDefault().post(event)
        }
    }
}
