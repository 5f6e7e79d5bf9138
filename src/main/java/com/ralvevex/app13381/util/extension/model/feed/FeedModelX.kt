/*
 * Derives display data from a FeedModel: owner fields, first-attachment fields, a description
 * picked by post kind, and an integer layout type chosen from login state, post kind and
 * attachments. Post kinds are found by comparing feedViewType with the private RemoteFeedViewType
 * codes, and type returns one of the TYPE_ constants.
 */
package com.ralvevex.app13381.util.extension.model.feed

import com.ralvevex.app13381.model.account.OwnerType
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.file.mediasize.MediaSize
import com.ralvevex.app13381.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13381.util.extension.notNullNorEmpty
import com.ralvevex.app13381.util.extension.takeIfNotNullNorEmpty

/*
 * Current FeedModel has a single attachment of type VIDEO
 */

internal fun FeedModel.isSingleVideo(): Boolean {
    val noNullAttachments = takeIfNotNullNorEmpty(attachments)
    // singleOrNull gives null for zero or several attachments, so a post with two videos does not
    // count as a single video.
    val singleAttachments = noNullAttachments?.singleOrNull()
    return singleAttachments?.type == ServerAttachmentType.VIDEO
}

fun FeedModel.isClient() = ownerType == OwnerType.CLIENT

fun FeedModel.getFirstAttachment() = attachments?.firstOrNull()

fun FeedModel.firstThumbnail() = getFirstAttachment()?.thumbnail

fun FeedModel.firstFileName() = getFirstAttachment()?.fileName

fun FeedModel.firstMediaSize(): MediaSize? = getFirstAttachment()?.mediaSize

fun FeedModel.userId() = feedOwner?.id

/**
 * Falls back to the literal Unknown when takeIfNotNullNorEmpty yields null for the owner's name.
 */
fun FeedModel.userName(): String = takeIfNotNullNorEmpty(feedOwner?.userName) ?: "Unknown"

fun FeedModel.userImageName() = takeIfNotNullNorEmpty(feedOwner?.imageName)

fun FeedModel.descriptionByType(): String =
        (when (feedViewType) {
            RemoteFeedViewType.EVENT -> eventModel?.description
            RemoteFeedViewType.PRODUCT -> productModel?.descriptions?.firstOrNull()?.text
            RemoteFeedViewType.BOOKING -> booking?.description
            RemoteFeedViewType.COUPON -> couponFeed?.description
            else -> description
        }) ?: ""

const val TYPE_TEXT_ONLY = 0
const val TYPE_IMAGE = 1
const val TYPE_VIDEO = 2
const val TYPE_MULTIPLE = 3
const val TYPE_PRODUCT_IMAGE = 4
const val TYPE_PRODUCT_VIDEO = 5
const val TYPE_POST_UNAVAILABLE = 6
const val TYPE_YOUTUBE = 7
const val TYPE_BOOKING = 8
const val TYPE_EVENT = 9
const val TYPE_COUPON = 10
const val TYPE_YOUKU = 11

fun FeedModel.type(isUserLogged: Boolean): Int =
    if (isOnlyForLoggedUsers && !isUserLogged) {
        TYPE_POST_UNAVAILABLE
    } else {
        when {
            feedViewType == RemoteFeedViewType.COUPON -> TYPE_COUPON
            feedViewType == RemoteFeedViewType.BOOKING -> TYPE_BOOKING
            feedViewType == RemoteFeedViewType.EVENT -> TYPE_EVENT
            feedViewType == RemoteFeedViewType.PRODUCT ->
                if (!isEmptyOrNullCollection(productModel!!.files) &&
                        productModel!!.files.first().type == ServerAttachmentType.VIDEO) {
                    TYPE_PRODUCT_VIDEO
                } else {
                    TYPE_PRODUCT_IMAGE
                }
            notNullNorEmpty(attachments) ->
                if (attachments!!.size == 1) {
                    when (attachments!!.first().type) {
                        ServerAttachmentType.VIDEO -> TYPE_VIDEO
                        ServerAttachmentType.YOUTUBE -> TYPE_YOUTUBE
                        ServerAttachmentType.YOUKU -> TYPE_YOUKU

                        else -> TYPE_IMAGE
                    }
                } else {
                    TYPE_MULTIPLE
                }
            else -> TYPE_TEXT_ONLY
        }
    }

/**
 * Arguments are positional, so this list must follow the FeedModel constructor's parameter order.
 */
fun FeedModel.clone() = FeedModel(feedViewType, createdOn, isOnlyForLoggedUsers, isWithTitle, title,
        visibilityType, pinnedDateTime, imageName, videoName, url, description, location, id, ownerType,
        isFixed, feedOwner, isLiked, likesCount, commentsCount, amountOfReports, openGraph, attachments)

private object RemoteFeedViewType {

    const val COMMON = 0
    const val EVENT = 1
    const val PRODUCT = 2
    const val BOOKING = 3
    const val COUPON = 4
}
