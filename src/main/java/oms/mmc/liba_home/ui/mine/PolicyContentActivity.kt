/*
 * Shows one of two legal texts, the privacy policy or the user agreement, chosen by an int extra.
 * Callers go through the companion's open methods, which put 1 or 2 under the source key and start
 * the activity. onCreate reads that extra, and bindContent picks the title and four paragraphs
 * from string resources to match it. Any value other than 2, including a missing extra, shows the
 * user agreement.
 */
package oms.mmc.liba_home.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import oms.mmc.liba_base.common2.WindowInsetsHelper
import oms.mmc.liba_base.ui.BaseSimpleActivity
import oms.mmc.liba_home.R

class PolicyContentActivity : BaseSimpleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity_policy_content)
        // A missing extra or a null intent falls back to 1, so the screen then shows the user
        // agreement.
        val source = intent?.getIntExtra(KEY_SOURCE, 1) ?: 1
        bindContent(source)
    }

    /**
     * The title and all four paragraphs are chosen by the same test, source == 2, so they always
     * come from one document. For example, source 1 or 3 gives the user agreement title and
     * paragraphs, and only source 2 gives the privacy policy set.
     */
    private fun bindContent(source: Int) {
        WindowInsetsHelper.applyTo(this)
        val BaseCommonTop_ivBack = findViewById<ImageView>(R.id.BaseCommonTop_ivBack)
        BaseCommonTop_ivBack.visibility = View.VISIBLE
        BaseCommonTop_ivBack.setOnClickListener { finish() }


        val title = if (source == 2) {
            resources.getString(R.string.home_mine_setting_privacy_policy)
        } else {
            resources.getString(R.string.home_mine_setting_user_agreement)
        }
        val BaseCommonTop_tvTitle = findViewById<TextView>(R.id.BaseCommonTop_tvTitle)
        BaseCommonTop_tvTitle.text = title

        val part1 =
            if (source == 2) resources.getString(R.string.home_privacy_policy_content_part1) else resources.getString(
                R.string.home_user_agreement_content_part1
            )
        val part2 =
            if (source == 2) resources.getString(R.string.home_privacy_policy_content_part2) else resources.getString(
                R.string.home_user_agreement_content_part2
            )
        val part3 =
            if (source == 2) resources.getString(R.string.home_privacy_policy_content_part3) else resources.getString(
                R.string.home_user_agreement_content_part3
            )
        val part4 =
            if (source == 2) resources.getString(R.string.home_privacy_policy_content_part4) else resources.getString(
                R.string.home_user_agreement_content_part4
            )

        (findViewById<View>(R.id.Policy_tvContent1) as TextView).text = part1
        (findViewById<View>(R.id.Policy_tvContent2) as TextView).text = part2
        (findViewById<View>(R.id.Policy_tvContent3) as TextView).text = part3
        (findViewById<View>(R.id.Policy_tvContent4) as TextView).text = part4
    }

    companion object PolicyContentLauncher {
        private const val KEY_SOURCE = "source"

        /**
         * Exposes the companion object as a static field, so Java code can reach the open methods
         * through PolicyContentActivity.launcher.
         */
        @JvmField
        val launcher = this

        /**
         * Starts the activity with source 1, which bindContent shows as the user agreement.
         */
        fun openUserAgreement(context: Context) {
            val intent = Intent(context, PolicyContentActivity::class.java)
            intent.putExtra(KEY_SOURCE, 1)
            context.startActivity(intent)
        }

        /**
         * Source 2 is the only value that selects the privacy policy title and paragraphs.
         */
        fun openPrivacyPolicy(context: Context) {
            val intent = Intent(context, PolicyContentActivity::class.java)
            intent.putExtra(KEY_SOURCE, 2)
            context.startActivity(intent)
        }
    }
}
