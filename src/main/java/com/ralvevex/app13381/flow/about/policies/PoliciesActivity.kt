/*
 * Shows a PDF document on its own screen. start() packs a file name and a title into the launching
 * intent, and onCreate reads them back. It then places a PdfViewFragment built from them into the
 * layout's container.
 */
package com.ralvevex.app13381.flow.about.policies

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseActivity
import com.ralvevex.app13381.fragment.PdfViewFragment

class PoliciesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policies_screen)

        // A missing extra becomes an empty string, so the fragment is built even when the screen
        // is launched without start().
        val pdfFileName = intent.getStringExtra(PDF_FILE_NAME_EXTRA) ?: ""
        val title = intent.getStringExtra(TITLE_EXTRA) ?: ""

        // The fragment is tagged for lookup by PdfViewFragment.TAG, and commitAllowingStateLoss
        // does not throw if the state was already saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, PdfViewFragment.newInstance(pdfFileName, title), PdfViewFragment.TAG).commitAllowingStateLoss()
    }

    /** The action bar's back arrow (its theme shows one) leaves the screen as the back key does. */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"

        fun start(context: Context, pdfFileName: String, title: String) {
            val intent = Intent(context, PoliciesActivity::class.java)
            intent.putExtra(PDF_FILE_NAME_EXTRA, pdfFileName)
            intent.putExtra(TITLE_EXTRA, title)
            context.startActivity(intent)
        }
    }
}
