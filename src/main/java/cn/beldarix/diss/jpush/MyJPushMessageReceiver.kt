/*
 * Relays the JPush SDK's results for tag, tag-check, alias and mobile-number operations to the
 * shared TagAliasOperatorHelper instance. Each of the four overrides passes its context and
 * message unchanged to the matching helper method, then calls the base receiver's version.
 */
package cn.beldarix.diss.jpush

import android.content.Context

import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver

class MyJPushMessageReceiver : JPushMessageReceiver() {

    override fun onTagOperatorResult(
            context: Context,
            jPushMessage: JPushMessage
    ) {
        // The helper sees the result before the superclass handles it, and the other three
        // overrides keep the same order.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage)
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(
            context: Context,
            jPushMessage: JPushMessage
    ) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage)
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(
            context: Context,
            jPushMessage: JPushMessage
    ) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage)
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(
            context: Context,
            jPushMessage: JPushMessage
    ) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage)
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }


}
