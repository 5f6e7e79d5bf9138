package com.ralvevex.app13381.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ralvevex.app13381.R

/**
 * Shown when the server reports that the app is blocked. It replaces the whole task, and back
 * closes the app, since no other screen can work.
 */
class BlockScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_block_screen)
    }

    override fun onBackPressed() {
        finishAffinity()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, BlockScreenActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
