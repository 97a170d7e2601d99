// Stand-in for com.stripe.android.view.PaymentMethodsAdapter: its row holders and the member
// onPaymentMethodLongPress(adapter, holder, view), the long-press on a saved payment method row.
package com.stripe.android.view

import android.view.View

class PaymentMethodsAdapter(private val listener: Listener) {
    fun interface Listener {
        fun onDeletePaymentMethodAction(holder: ViewHolder.PaymentMethodViewHolder, view: View)
    }

    open class ViewHolder {
        class PaymentMethodViewHolder(val paymentMethodId: String) : ViewHolder()
    }

    companion object {
        /** Asks the listener to delete the row's method; the long-press is always consumed. */
        @JvmStatic
        fun onPaymentMethodLongPress(adapter: PaymentMethodsAdapter, holder: ViewHolder.PaymentMethodViewHolder, view: View): Boolean {
            adapter.listener.onDeletePaymentMethodAction(holder, view)
            return true
        }
    }
}
