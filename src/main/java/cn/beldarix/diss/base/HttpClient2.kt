/*
 * Builds a Retrofit implementation of API2 in the same way as HttpClient: full-body logging,
 * 30-second timeouts and io-scheduler calls. create stores its view in a field of HttpClient2's
 * own companion. A view passed here therefore receives only this client's log lines, and never
 * those from HttpClient.
 */
package cn.beldarix.diss.base

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.schedulers.Schedulers

class HttpClient2 private constructor(){

    private fun get(): API2 {
        val retrofit = Retrofit.Builder()
                .baseUrl(HttpClient.baseURL)
                .client(OkHttpClient.Builder().run {
                    addInterceptor(HttpLoggingInterceptor(HttpLoggingInterceptor.Logger({
                        Log.d("HTTP", it)
                        // Reads HttpClient2's own baseView, so setting the view through
                        // HttpClient.create has no effect here.
                        baseView?.run {
                            httpMessage(it)
                        }
                    })).setLevel(HttpLoggingInterceptor.Level.BODY))
                    connectTimeout(30, TimeUnit.SECONDS)
                    readTimeout(30, TimeUnit.SECONDS)
                    build()
                })
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
        return retrofit.create(API2::class.java)
    }

    companion object {
        const val baseURL:String = "http://backend.example/api_v2/"
        internal var baseView:BaseView? = null
            private set
        private val instance = HttpClient2()
        /**
         * Passing no argument clears the view, which stops log forwarding for every client built
         * by this class.
         */
        fun create(baseView:BaseView? = null):API2{
            this.baseView = baseView
            return instance.get()
        }
    }
}
