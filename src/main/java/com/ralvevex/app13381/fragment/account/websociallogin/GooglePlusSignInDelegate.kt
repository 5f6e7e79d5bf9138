/*
 * Runs Google sign-in for a fragment and reports the outcome through callbacks.
 * startSignInActivityForResult returns at once with a cached account if there is one. Otherwise it
 * keeps both callbacks, starts a silent sign-in and also opens the interactive sign-in screen. The
 * fragment must forward its activity results to onActivityResult, which turns the returned intent
 * into a task handled like the silent one.
 */
package com.ralvevex.app13381.fragment.account.websociallogin

import android.content.Intent

import androidx.fragment.app.Fragment

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GooglePlusSignInDelegate {

    /**
     * Both listeners are assigned only when no cached account exists, and handleSignInResult reads
     * them, so a sign-in must be started before any result is handled.
     */
    private lateinit var onSignInSuccessListener: (GoogleSignInAccount) -> Unit
    private lateinit var onSignInFailedListener: (ApiException) -> Unit

    fun startSignInActivityForResult(fragment: Fragment,
                                     onSuccess: (GoogleSignInAccount) -> Unit,
                                     onFailed: (ApiException) -> Unit) {
        val context = fragment.context!!

        // A cached account skips everything else: onSuccess runs at once, and no listener or
        // client is set up.
        GoogleSignIn.getLastSignedInAccount(context)?.let {
            onSuccess(it)
            return
        }

        onSignInSuccessListener = onSuccess
        onSignInFailedListener = onFailed

        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("default_web_client_id")
            .requestEmail()
            .build()

        val googleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions)
        // The silent attempt and the interactive intent both report through handleSignInResult, so
        // each completion invokes a callback separately.
        val task = googleSignInClient.silentSignIn()
        task.addOnCompleteListener(this::handleSignInResult)
        val signIntent = googleSignInClient.signInIntent
        fragment.startActivityForResult(signIntent, SIGN_IN_REQUEST_CODE)
    }

    fun onActivityResult(requestCode: Int, data: Intent?) {
        // Results with other request codes are ignored, so the fragment can pass every result
        // here.
        if (requestCode == SIGN_IN_REQUEST_CODE) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows a failed task's ApiException, which goes to the failure listener;
            // other exception types are not caught here.
            val account = completedTask.getResult(ApiException::class.java)
            onSignInSuccessListener.invoke(account!!)
        } catch (e: ApiException) {
            onSignInFailedListener.invoke(e)
        }
    }

    companion object {
        private const val SIGN_IN_REQUEST_CODE = 1000
    }
}
