package com.ralvevex.app13381.db.model.feed

import io.realm.RealmObject

/**
 * The comment count of a feed after its comments screen, handed back to the news feed.
 */
open class RCommentCounterModel(var feedId: Int = 0, var commentCount: Int = 0) : RealmObject()
