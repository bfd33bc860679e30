/*
 * Handles JPush broadcast intents by first logging every intent's extras and then branching on the
 * action string. Registration, custom-message, notification-received, rich-push and connection
 * actions are only logged. Opening a notification parses its JSON extra with Gson and launches
 * MainActivity with the parsed type. The companion holds the shared log tag, the extras formatter
 * used by onReceive, and a builder that posts a fixed local notification leading to MainActivity.
 */
package cn.beldarix.diss.jpush

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import android.text.TextUtils
import android.util.Log

import cn.beldarix.diss.R
import cn.beldarix.diss.module.main.activity.MainActivity

import com.google.gson.Gson

import org.json.JSONException
import org.json.JSONObject

class MyReceiver : BroadcastReceiver() {

    companion object {

        private var TAG = "JIGUANG-Diss"

        /**
         * Builds one newline-prefixed line per extra. A null bundle throws at the non-null
         * assertion, and onReceive's catch absorbs that exception.
         */
        private fun printBundle(bundle: Bundle?): String {
            Log.d(TAG, "[MyReceiver] 打印所有的 intent extra 数据======")
            val sb = StringBuilder()
            for (key in bundle!!.keySet()) {
                when {
                    // The notification id and connection flag are stored as int and boolean, so
                    // typed getters read them; getString would yield null for these keys.
                    key == "cn.jpush.android.NOTIFICATION_ID" -> sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
                    key == "cn.jpush.android.CONNECTION_CHANGE" -> sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
                    // An empty or missing EXTRA string only logs a note and adds nothing to the
                    // output.
                    key == "cn.jpush.android.EXTRA" -> if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Log.i(TAG, "This message has no Extra data")
                    } else {
                        try {
                            val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                            val it = json.keys()
                            while (it.hasNext()) {
                                val myKey = it.next()
                                // Each JSON key of EXTRA gets its own line. For
                                // {"type":"2","id":"7"}, this appends "value: [type - 2]" and
                                // "value: [id - 7]" under the EXTRA key.
                                sb.append("\nkey:" + key + ", value: [" +
                                        myKey + " - " + json.optString(myKey) + "]")
                            }
                        } catch (e: JSONException) {
                            // Malformed JSON is logged and skipped, while lines already appended
                            // for earlier keys stay in the result.
                            Log.e(TAG, "Get message extra JSON error!")
                        }
                    }
                    else -> sb.append("\nkey:" + key + ", value:" + bundle.getString(key))
                }
            }
            return sb.toString()
        }

        /**
         * Posts a high-priority notification with sound and vibration whose tap opens MainActivity
         * with the JPush action type.
         */
        private fun initNotify(context: Context) {
            val largeBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)//获得拓展栏大图片
            val myManager = context.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
            // Request code 100 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
            // that request, so the tap carries the extras set here.
            val pi = PendingIntent
                    .getActivity(
                            context,
                            100,
                            Intent(context, MainActivity::class.java)
                                    .putExtra(MainActivity.KEY_ACTION_TYPE, MainActivity.ACTION_JPUSH)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
                            PendingIntent.FLAG_CANCEL_CURRENT)
            val myBuilder = NotificationCompat.Builder(context)
            myBuilder
                    .setContentTitle("QQ")//设置标题
                    .setContentText("这是内容")//设置内容
                    .setSubText("这是补充小行内容")//设置补充小内容
                    .setTicker("您收到新的消息")//设置收到通知时在顶部显示的文字信息
                    .setSmallIcon(R.mipmap.ic_launcher)//设置小图标,(只有图片的透明部分会显示。自行处理)
                    .setLargeIcon(largeBitmap)//设置拓展栏大图片
                    .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)//设置铃声和震动
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())//设置时间
                    .setPriority(Notification.PRIORITY_HIGH)//设置消息级别
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setContentIntent(pi)//设置指定动作
            val myNotification: Notification = myBuilder.build()
            // Because the id is fixed at 1, each call replaces the previous notification instead
            // of adding another.
            myManager.notify(1, myNotification)

        }


    }


    override fun onReceive(context: Context, intent: Intent) {
        // Any exception in here is caught and discarded, including failed non-null assertions on
        // missing extras and a failed JSON parse, so such failures end the handling quietly.
        try {
            val bundle = intent.extras
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle))
            Log.d(TAG, "[MyReceiver] 打印结束=====")

            if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
                // A missing registration id throws at the assertion on the next line, which ends
                // handling before anything is logged.
                val regId = bundle!!.getString("cn.jpush.android.REGISTRATION_ID")
                Log.d(TAG, "[MyReceiver] 接收Registration Id====== : " + regId!!)

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息======: " + bundle!!.getString("cn.jpush.android.MESSAGE")!!)
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知======")
                val notificationId = bundle!!.getInt("cn.jpush.android.NOTIFICATION_ID")
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID======: $notificationId")
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
                Log.d(TAG, "[MyReceiver] 打开自定义的Activity======")
                val extra = intent.extras.getString("cn.jpush.android.EXTRA")
                // Gson maps the EXTRA JSON onto JPushBean. For a null EXTRA, fromJson returns
                // null, so reading type throws and the outer catch ends handling without opening
                // any screen.
                val map = Gson().fromJson(extra, JPushBean::class.java)//根据type来分类推送哪个页面
                val type = map.type
                Log.d(TAG, "推送类型：" + type.toString() + "推送id：" + map.id)
                val i = Intent(context, MainActivity::class.java)
                // This activity receives the pushed type, whereas the locally posted notification
                // uses ACTION_JPUSH.
                i.putExtra(MainActivity.KEY_ACTION_TYPE, map.type)
                // NEW_TASK is needed because a receiver context is not an Activity. CLEAR_TOP
                // reuses an existing MainActivity by clearing the activities above it.
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(i)
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle!!.getString("cn.jpush.android.EXTRA")!!)

            } else if ("cn.jpush.android.intent.CONNECTION" == intent.action) {
                Log.d(TAG, "[MyReceiver] ACTION_CONNECTION_CHANGE======")
                val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                Log.w(TAG, "[MyReceiver]" + intent.action + " connected state change to " + connected)
            } else {
                // An intent with a null action reaches this branch and throws at the assertion,
                // which the catch absorbs.
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.action!!)
            }
        } catch (e: Exception) {

        }

    }


}
