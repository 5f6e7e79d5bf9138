/*
 * Describes one feed post as the app shows it, and is parcelable. Every field has a default, so a
 * bare FeedModel() is a common post with id 0 and no content. The var fields (description,
 * isLiked, likesCount, commentsCount, openGraph and attachments) are the ones that can change in
 * place on an existing instance. likeBlocked sits outside both the constructor and the parcel.
 */
package com.ralvevex.app13381.model.feed

import android.os.Parcelable
import com.ralvevex.app13381.model.Location
import com.ralvevex.app13381.model.OpenGraph
import com.ralvevex.app13381.model.Owner
import com.ralvevex.app13381.model.account.OwnerType
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.model.shop.coupon.CouponFeed
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * A feed post. feedViewType is 0 common, 1 event, 2 product, 3 booking, 4 coupon; the matching
 * eventModel, productModel, booking or couponFeed carries the content of the special kinds.
 * likeBlocked is local state: a like toggle is on its way to the server.
 */
@Parcelize
data class FeedModel(val feedViewType: Int = 0,
                     val createdOn: LocalDateTime? = null,
                     val isOnlyForLoggedUsers: Boolean = false,
                     val isWithTitle: Boolean = false,
                     val title: String? = null,
                     val visibilityType: Int = 0,
                     val pinnedDateTime: LocalDateTime? = null,
                     val imageName: String? = null,
                     val videoName: String? = null,
                     val url: String? = null,
                     var description: String? = null,
                     val location: Location? = null,
                     val id: Int = 0,
                     val ownerType: OwnerType? = null,
                     val isFixed: Boolean = false,
                     val feedOwner: Owner? = null,
                     var isLiked: Boolean = false,
                     var likesCount: Int = 0,
                     var commentsCount: Int = 0,
                     val amountOfReports: Int = 0,
                     var openGraph: OpenGraph? = null,
                     var attachments: List<ServerAttachment>? = null,
                     val eventModel: Event? = null,
                     val productModel: ProductModel? = null,
                     val booking: NewsPostBooking? = null,
                     val couponFeed: CouponFeed? = null) : Parcelable {

    /**
     * Because it is outside the constructor, copy(), equals and hashCode ignore it, and a copy
     * starts at false. The parcel and transient-aware serializers skip it as well, so a rebuilt
     * post is never blocked.
     */
    @IgnoredOnParcel
    @Transient
    var likeBlocked: Boolean = false

    /**
     * Exposes likeBlocked under an is-prefixed name and has no setter of its own.
     */
    val isLikeBlocked: Boolean
        get() = likeBlocked
}
