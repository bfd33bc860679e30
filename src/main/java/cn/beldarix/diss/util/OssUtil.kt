package cn.beldarix.diss.util

import android.content.Context
import android.net.Uri
import cn.beldarix.diss.base.App
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

/**
 * Endpoint of the upload bucket, used as its own domain: an object's URL is OSS_ENDPOINT/key.
 */
const val OSS_ENDPOINT = "http://oss.example"
private const val OSS_BUCKET = "diss"

private var ossClient: OSS? = null

fun Context.app(): App = applicationContext as App

@JvmName("appOf")
fun app(context: Context): App = context.app()

/**
 * The one OSS client of the app, made on first use. ipWithHeader only counts where the SDK takes
 * the endpoint host for an IP (Robolectric, whose InetAddresses.isNumericAddress resolves names):
 * there it sends Host: oss.example and the object path as "//key".
 */
fun App.oss(): OSS = ossClient ?: OSSClient(this, OSS_ENDPOINT,
        OSSPlainTextAKSKCredentialProvider("OSS_ACCESS_KEY_ID_PLACEHOLDER", "OSS_ACCESS_KEY_SECRET_PLACEHOLDER"),
        ClientConfiguration().apply {
            isHttpDnsEnable = false
            ipWithHeader = Uri.parse(OSS_ENDPOINT).host
        }).also { ossClient = it }

@JvmName("ossOf")
fun oss(app: App): OSS = app.oss()

/**
 * Uploads the file at path as dir/<time><random>.<ext> in the background and reports to callback.
 */
fun OSS.upload(path: String, dir: String, callback: OSSUploadProgressCallback) {
    val ext = path.substringAfterLast('/').substringAfterLast('.', "jpg")
    val key = "$dir/${System.currentTimeMillis()}${(1000..9999).random()}.$ext"
    val request = PutObjectRequest(OSS_BUCKET, key, path)
    request.setProgressCallback { _, current, total ->
        callback.onUploading(if (total > 0) (current * 100 / total).toInt() else 0, current.toString(), total.toString())
    }
    asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
            callback.onSuccess("$OSS_ENDPOINT/$key", path)
        }

        override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
            callback.onFail()
        }
    })
}

@JvmName("uploadWith")
fun upload(oss: OSS, path: String, dir: String, callback: OSSUploadProgressCallback) = oss.upload(path, dir, callback)
