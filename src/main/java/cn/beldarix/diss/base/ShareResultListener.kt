/*
 * Handles the outcome of a share made through the UMeng share SDK. Each callback logs the
 * platform, and every result except start shows a toast. On success with a non-zero articleId, the
 * share is also reported to the server through fenxiangwenzhang for the current user. The response
 * is observed on the main thread by BaseActivityShareContentResultObserver, and the subscription
 * is registered through addSub(). onStart blanks the web page description when the target is SINA.
 */
package cn.beldarix.diss.base

import android.os.Build
import android.util.Log

import cn.beldarix.diss.util.showToast
import cn.beldarix.diss.util.showToastCenter

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

import rx.android.schedulers.AndroidSchedulers

class ShareResultListener internal constructor(
    private val activity: BaseActivity,
    private val articleId: Int,
    private val web: UMWeb,
) :
    UMShareListener {
    override fun onResult(media: SHARE_MEDIA) {
        Log.e(
            "分享结果",
            media.name + "=====" + Build.MANUFACTURER + "=====" + media.ordinal.toString() + media.getName() + "=====" + media.getsharestyle(true)
                .toString() + "=====" + media.getsharestyle(false)
                .toString() + "=====" + media.getauthstyle(true) + "=====" + media.getauthstyle(false)
        )
        // On OPPO/vivo devices the success toast is skipped for WeChat shares
        if (!(Build.MANUFACTURER.contains("oppo", ignoreCase = true) || Build.MANUFACTURER.contains("vivo", ignoreCase = true))) {
            // For example, a WEIXIN share on a vivo device reaches neither toast, while a QQ share
            // there takes the else-if branch and shows the toast.
            activity.showToastCenter("分享成功")
        } else if (!media.name.contains("WEIXIN", ignoreCase = true)) {
            activity.showToastCenter("分享成功")
        }
        // With articleId 0, the server call is skipped.
        if (articleId != 0) {
            activity.context.addSub().add(
                HttpClient2.create().fenxiangwenzhang(activity.context.getUserID(), articleId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        BaseActivityShareContentResultObserver(
                            this,
                            activity.context,
                            activity.context
                        )
                    )
            )
        }
    }

    override fun onError(media: SHARE_MEDIA, throwable: Throwable) {
        Log.e("分享错误结果", media.name)
        throwable.printStackTrace()
        activity.showToast("分享失败")
    }

    override fun onCancel(media: SHARE_MEDIA) {
        Log.e("分享取消结果", media.name)
        activity.showToast("取消分享")
    }

    override fun onStart(media: SHARE_MEDIA) {
        Log.e("分享开始", media.name)
        if (media == SHARE_MEDIA.SINA) {
            web.setDescription("")
        }
    }
}
