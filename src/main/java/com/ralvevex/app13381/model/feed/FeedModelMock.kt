/*
 * Plain holder of an id and a like count, both non-null Ints, with no JSON mapping.
 */
package com.ralvevex.app13381.model.feed

class FeedModelMock(val id: Int, val likesCount: Int)
