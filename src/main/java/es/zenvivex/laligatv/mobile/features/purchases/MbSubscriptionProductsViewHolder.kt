/*
 * Fills one subscription product card in a list: bindProduct sets the title, promotion headline,
 * recommended badge, logo and footer, and hides each text view whose value is null or empty.
 * initAdapters attaches the package and feature list adapters. refreshAdapter casts the package
 * list's adapter to MbSubscriptionAdapter, so it needs initAdapters to have run first with a
 * non-null subscription list.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import android.util.Log
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import es.zenvivex.laligatvott.localData.entities.OfferDetail
import es.zenvivex.laligatvott.localData.entities.Product
import fg.getOffer
import fg.productTitle
import kg.LogoImageRequest
import kh.SubscriptionProductsBinding
import xe.OfferFeaturesAdapter

class MbSubscriptionProductsViewHolder(
    val binding: SubscriptionProductsBinding,
) : RecyclerView.ViewHolder(binding.root) {
    fun bindProduct(product: Product, isRecommended: Boolean) {
        with(binding) {
            titleSubscription.apply {
                val title = productTitle(product.getTitle())
                isVisible = !title.isNullOrEmpty()
                text = title
            }

            offer.apply {
                // The headline here and the footer text below each call getOffer on the same
                // product offers; a missing offer or promotion leaves the view hidden.
                val mainTitle = getOffer(product.getOffers())?.getPromotion()?.mainTitle()

                text = mainTitle

                isVisible = !mainTitle.isNullOrEmpty()
            }

            recomendado.apply {
                isVisible = isRecommended
            }

            ivSubscriptionLogo.apply {
                LogoImageRequest(this, product.getLogoUrl()).load()
            }

            footerOffer.apply {
                val boughtInText = getOffer(product.getOffers())?.boughtInText()
                // A null value becomes empty text while the view is hidden, so a reused holder
                // keeps no footer text from an earlier product.
                text = boughtInText ?: ""
                isVisible = !boughtInText.isNullOrEmpty()
            }
        }
    }

    fun refreshAdapter() {
        with(binding) {
            (subscriptionPackages.adapter as MbSubscriptionAdapter)
                .refreshItems()
        }
    }

    fun initAdapters(
        features: List<OfferDetail>,
        subscription: List<ProductDetails>?,
        product: es.zenvivex.laligatvott.localData.entities.Product,
        subscriptionSelected: (productDetails: ProductDetails) -> Unit,
    ) {
        // A null list keeps the package list's earlier adapter, while the features adapter is
        // replaced on every call.
        subscription?.let {
            binding.subscriptionPackages.adapter =
                MbSubscriptionAdapter(
                    productDetailsList = it,
                    product = product,
                ) { selectedSubscription ->
                    subscriptionSelected.invoke(selectedSubscription)
                    Log.e("SUBS", selectedSubscription.toString())
                }
        }

        binding.offerFeatures.adapter =
            OfferFeaturesAdapter(
                list = features,
            )
    }
}
