/*
 * Null-tolerant accessors for a like's owner; ownerId returns -1 when no owner is set.
 */
package com.ralvevex.app13381.util.extension.model.feed

import com.ralvevex.app13381.model.account.OwnerType
import com.ralvevex.app13381.model.feed.LikeModel

fun LikeModel.isClient() = ownerType == OwnerType.CLIENT

fun LikeModel.ownerId() = owner?.id ?: -1

fun LikeModel.ownerName() = owner?.userName

fun LikeModel.ownerImageName() = owner?.imageName
