/*
 * Downloads and shows one rule text. showRule starts the screen with the rule number, and init
 * shows a loading dialog and fetches on a plain thread. showPolicy then runs back on the UI thread
 * with the parsed PolicyModel, or with null on any failure.
 */
package com.telrovik.overtime.activity

import android.content.Context
import com.google.gson.Gson
import com.telrovik.overtime.R
import com.telrovik.overtime.base.BaseActivity
import com.telrovik.overtime.entity.ApiConfig
import com.telrovik.overtime.entity.PolicyModel
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity
import java.net.HttpURLConnection
import java.net.URL

/**
 * Shows a rule of the app (0 privacy policy, 1 user agreement) as the app's server returns it.
 */
class PrivacyActivity : BaseActivity() {
    companion object {
        private const val RULE = "RULE"

        /** The system property that points the app at another server than ApiConfig.baseUrl. */
        const val BASE_URL_PROPERTY = "overtime.baseUrl"

        @JvmStatic
        fun showRule(context: Context?, rule: Int) {
            // A null context does nothing.
            context ?: return
            context.startActivity<PrivacyActivity>(RULE to rule)
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_privacy

    override fun init() {
        val rule = intent.getIntExtra(RULE, 0)
        topBar.setTitle(if (rule == 1) "用户协议" else "隐私政策")
        topBar.addLeftImageButton(R.mipmap.icon_back, 0).setOnClickListener { finish() }
        showLoading("加载中...")
        Thread {
            val policy = try {
                fetchPolicy(rule)
            } catch (e: Exception) {
                // Any exception, from connecting, reading or parsing, becomes null and is shown as
                // the generic error tip.
                null
            }
            runOnUiThread { showPolicy(policy) }
        }.start()
    }

    private fun fetchPolicy(rule: Int): PolicyModel? {
        // The system property wins over ApiConfig.baseUrl; for rule 1 the request goes to base URL
        // + getPolicy + "?type=1".
        val baseUrl = System.getProperty(BASE_URL_PROPERTY, ApiConfig.baseUrl)
        val connection = URL(baseUrl + ApiConfig.getPolicy + "?type=" + rule).openConnection() as HttpURLConnection
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        try {
            return connection.inputStream.reader(Charsets.UTF_8).use { Gson().fromJson(it, PolicyModel::class.java) }
        } finally {
            // Disconnect runs whether parsing returns or throws.
            connection.disconnect()
        }
    }

    private fun showPolicy(policy: PolicyModel?) {
        // If the screen is already finishing, the late answer is dropped.
        if (isFinishing) return
        hideLoading()
        if (policy != null && policy.code == PolicyModel.SUCCESSCODE && policy.obj != null) {
            tv_content.text = policy.obj.privContent
        } else {
            // A reply that is not a success shows its msg; only a null msg or no reply at all
            // falls back to the generic text.
            showErrorTip(tv_content, policy?.msg ?: "加载失败，请检查网络")
        }
    }
}
