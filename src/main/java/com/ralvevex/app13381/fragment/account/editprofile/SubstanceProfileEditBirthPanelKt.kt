package com.ralvevex.app13381.fragment.account.editprofile
